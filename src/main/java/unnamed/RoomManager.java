package unnamed;

import java.util.Vector;

/**
 * State of the table the local player sits at: room, table, host, stake, players and turn, kept
 * from the lobby packets for the table screen.
 */
public final class RoomManager
{
	/**
	 * These fields are static, so a new RoomManager changes only gameType and mode and keeps the
	 * table state.
	 */
	public static byte roomType;
	public static byte tableId;
	public static boolean joining;
	public static boolean started;
	public static int phase;
	public static int hostId;
	public static int stake;
	public static int activePlayerId = -1;
	public static Vector players = new Vector();
	public static String notice = "";

	public final byte gameType;
	public final int mode;

	RoomManager(int gameType, int mode) {
		this.gameType = (byte) gameType;
		this.mode = mode;
	}

	public final void setRoomInfo(byte room, byte table, int host, int value, Vector roomPlayers) {
		roomType = room;
		tableId = table;
		hostId = host;
		stake = value;
		// The caller's vector is kept by reference, so later changes to it show here.
		players = roomPlayers;
		// Start, phase and turn are reset so a new table never shows the previous table's turn.
		started = false;
		phase = 0;
		activePlayerId = -1;
	}

	// A turn: the game is being played (phase 2), so a player leaving now quits it.
	public final void handleTurn(int playerId) {
		phase = 2;
		setActivePlayer(playerId);
	}

	public final void showNoticeId(int id) {
		// Only id 60 gives the waiting text; any other id gives the ready prompt.
		showNotice(id == 60 ? "Waiting for players" : "Press ready to start");
	}

	public final void showNotice(String text) {
		notice = text;
	}

	public final void refresh() {
		GameScreen.getInstance().dirty = true;
	}

	public final void refreshRooms() {
		RoomRequestSender.getInstance().requestTables(roomType);
	}

	public final void addPlayer(byte seat, Player player) {
		// A seat in range replaces that entry. A negative or out-of-range seat appends, e.g. seat
		// 5 with 3 players lands at index 3.
		if (seat >= 0 && seat < players.size()) {
			players.setElementAt(player, seat);
		} else {
			players.addElement(player);
		}
	}

	public static boolean isCurrentRoom(byte room, byte table) {
		return room == roomType && table == tableId;
	}

	public static void showChat(int playerId, String message) {
		Player player = findPlayer(playerId);
		// Chat from an id not at the table is dropped.
		if (player != null) {
			notice = player.name + ": " + message;
		}
	}

	// The seat stays, emptied, so the others keep their places.
	public static void removePlayer(int playerId) {
		Player player = findPlayer(playerId);
		if (player != null) {
			player.id = -1;
			player.name = "";
			player.ready = false;
		}
		GameScreen.getInstance().dirty = true;
	}

	public static void setActivePlayer(int playerId) {
		activePlayerId = playerId;
		// Id -1 clears the turn and marks the game not started.
		started = playerId != -1;
		GameScreen.getInstance().dirty = true;
	}

	public static void setPlayerReady(int playerId, boolean ready) {
		Player player = findPlayer(playerId);
		if (player != null) {
			player.ready = ready;
		}
		GameScreen.getInstance().dirty = true;
	}

	public static Player findPlayer(int playerId) {
		// The first match wins; emptied seats have id -1, so looking up -1 returns the first empty
		// seat.
		for (int i = 0; i < players.size(); ++i) {
			Player player = (Player) players.elementAt(i);
			if (player.id == playerId) {
				return player;
			}
		}
		return null;
	}

	// The balance itself was already changed by the money packet; the table is drawn again.
	public static void addBalance(int playerId, int amount) {
		GameScreen.getInstance().dirty = true;
	}
}
