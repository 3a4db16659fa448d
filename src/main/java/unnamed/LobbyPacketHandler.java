/*
 * Turns lobby server packets into screen and room updates. The room list (6) fills and opens
 * RoomScreen, the table list (7) fills BoardScreen, and a room snapshot (8) goes to the shared
 * roomState; later packets then change that room's players, chat, turns and balances. Several
 * cases check RoomManager.isCurrentRoom, so updates for a room or table the client is not in are
 * dropped. Packet 61 sets up a room kind and then requests the room list, whose reply comes back
 * here as type 6. Read failures are printed and end the handling of that packet.
 */
package unnamed;

import java.util.Vector;

import main.Dialog;
import main.GameMidlet;

/**
 * Handles room, table and lobby packets; any type not listed goes to fallbackHandler, the city
 * handler.
 */
public final class LobbyPacketHandler implements PacketHandler
{
    /**
     * This is set only by register; if handle meets an unlisted type before register has run, the
     * call on null throws and is caught and printed below.
     */
    public PacketHandler fallbackHandler;
    public static LobbyPacketHandler instance = new LobbyPacketHandler();
	/**
	 * Shared room model used by the join, turn and quit cases; it is read here but not assigned in
	 * this class.
	 */
	public static RoomManager roomState;
	
	public LobbyPacketHandler() { }
	
	public static void register() {
		// The city handler takes the other packets, as for the farm and houses handlers: the lobby
		// is opened from the main menu, whose handler (ItemDataHandler) knows none of them, and the
		// fishing card (83) answers "View Achievement" on the lobby's rankings.
		instance.fallbackHandler = CityPacketHandler.instance;
		ServerMessageHandler.getInstance().activeHandler = instance;
	}
	
	public void handle(Packet packet) {
		try {
			switch (packet.type) {
			case 6:
				Vector<RoomRow> rooms = new Vector<>();

				// Rooms are read until the packet is exhausted, four bytes each, with the third
				// byte skipped.
				while (packet.getDataIn().available() > 0) {
					RoomRow seatInfo;
					(seatInfo = new RoomRow()).id = packet.getDataIn().readByte();
					seatInfo.status = packet.getDataIn().readByte();
					packet.getDataIn().readByte();
					seatInfo.tier = packet.getDataIn().readByte();
					rooms.addElement(seatInfo);
				}
				Dialog.closeDialog();
				RoomScreen.getInstance().setRooms(rooms);
				RoomScreen.getInstance().enter();
				break;
			case 7:
				Vector<TableInfo> games = new Vector<>();

				byte boardId = packet.getDataIn().readByte();

				while (packet.getDataIn().available() > 0) {
					TableInfo game;
					(game = new TableInfo()).number = packet.getDataIn().readByte();
					// low nibble holds the level, high nibble the player count
					int packed;
					// E.g. 0x35 gives level 5 and 3 players.
					game.level = (byte) ((packed = packet.getDataIn().readUnsignedByte()) % 16);
					game.playerCount = (byte) (packed / 16);
					int flags;
					// Bit 0 sets locked and bit 1 playing; other bits are ignored.
					game.locked = ((flags = packet.getDataIn().readUnsignedByte()) & 1) != 0;
					game.playing = (flags & 2) != 0;
					game.stake = packet.getDataIn().readInt();
					// The label is the formatted stake followed by the lowercase word coin.
					game.label = (new StringBuffer(String.valueOf(Dialog.formatNumber(game.stake)))).append("Coin".toLowerCase()).toString();
					games.addElement(game);
				}
				Dialog.closeDialog();

				BoardScreen.getInstance().boardId = boardId;
				BoardScreen.getInstance().setGames(games);
				BoardScreen.getInstance().enter();
				break;
			case 8:
				byte roomType = packet.getDataIn().readByte();
				byte variant = packet.getDataIn().readByte();
				int hostId = packet.getDataIn().readInt();
				int stake = packet.getDataIn().readInt();
				Vector<Player> players = new Vector<>();

				while (packet.getDataIn().available() > 0) {
					Player player;
					(player = new Player()).id = packet.getDataIn().readInt();
					// An id of -1 marks an empty seat: no further fields follow for it, and its
					// name is set to empty.
					if (player.id != -1) {
						player.name = packet.getDataIn().readUTF();
						player.setMoney(packet.getDataIn().readInt());
						int itemCount = packet.getDataIn().readByte();

						for (int i = 0; i < itemCount; ++i) {
							player.addItem(new Item(packet.getDataIn().readShort()));
						}

						int exp = packet.getDataIn().readInt();
						player.setExp(exp);
						player.ready = packet.getDataIn().readBoolean();
						// The exp and money the server sends for the local player overwrite the
						// client's own copies.
						if (player.id == GameMidlet.localPlayer.id) {
							GameMidlet.localPlayer.setExp(exp);
							GameMidlet.localPlayer.setMoney(player.getMoney());
						}
					} else {
						player.name = "";
					}

					players.addElement(player);
				}

				Dialog.closeDialog();
				roomState.setRoomInfo(roomType, variant, hostId, stake, players);
				GameScreen.getInstance().dirty = true;
				RoomManager.joining = false;
				int playerCount = players.size();

				// After the room is set, the host is marked ready and the local player's money is
				// synced again.
				for (int i = 0; i < playerCount; ++i) {
					Player roomPlayer;
					if ((roomPlayer = players.elementAt(i)).id == hostId) {
						roomPlayer.ready = true;
					}

					if (roomPlayer.id == GameMidlet.localPlayer.id) {
						GameMidlet.localPlayer.setMoney(roomPlayer.getMoney());
					}
				}

				// The notice id depends on BoardScreen.boardType: 60 when it is 0, and 61 for any
				// other value.
				if (BoardScreen.boardType == 0) {
					roomState.showNoticeId(60);
				} else {
					roomState.showNoticeId(61);
				}

				roomState.refresh();
				GameScreen.getInstance().setLoading(false);
				break;
			case 9:
				byte roomId = packet.getDataIn().readByte();
				byte tableId = packet.getDataIn().readByte();
				int playerId = packet.getDataIn().readInt();
				String message = packet.getDataIn().readUTF();
				if (RoomManager.isCurrentRoom(roomId, tableId)) {
					RoomManager.showChat(playerId, message);
				}
				break;
			case 11:
				roomId = packet.getDataIn().readByte();
				tableId = packet.getDataIn().readByte();
				playerId = packet.getDataIn().readInt();
				if (RoomManager.isCurrentRoom(roomId, tableId)) {
					RoomManager.removePlayer(playerId);
					if (playerId == GameMidlet.localPlayer.id) {
						// Confirming the dialog runs TableListCallback, which requests the table
						// list again for the current room type.
						Dialog.showConfirm("You have been kicked out", new TableListCallback(this));
					}
				}
				break;
			case 12:
				Player joiner = new Player();
				byte seatIndex = packet.getDataIn().readByte();
				joiner.id = packet.getDataIn().readInt();
				joiner.name = packet.getDataIn().readUTF();
				joiner.setMoney(packet.getDataIn().readInt());
				byte joinerItemCount = packet.getDataIn().readByte();

				for (byte i = 0; i < joinerItemCount; ++i) {
					joiner.addItem(new Item(packet.getDataIn().readShort()));
				}

				// seat stays 0 on the object; the actual seat index is passed to
				// roomState.addPlayer.
				joiner.seat = 0;
				joiner.setExp(packet.getDataIn().readInt());
				joiner.ready = false;
				GameScreen.getInstance().dirty = true;
				joiner.ready = false;
				roomState.addPlayer(seatIndex, joiner);
				break;
			case 14:
				playerId = packet.getDataIn().readInt();
				int nextPlayerId = packet.getDataIn().readInt();
				// The quit notice is shown only during a started game in phase 2, but the player
				// is removed and the turn passed in every case.
				if (RoomManager.started && RoomManager.phase == 2) {
					roomState.showNotice("Opponent quits");
				}

				GameScreen.getInstance().dirty = true;
				RoomManager.removePlayer(playerId);
				RoomManager.setActivePlayer(nextPlayerId);
				break;
			case 16:
				int pid = packet.getDataIn().readInt();
				boolean ready = packet.getDataIn().readBoolean();
				// Only the local player's own ready change closes the open dialog.
				if (pid == GameMidlet.localPlayer.id) {
					Dialog.closeDialog();
				}

				RoomManager.setPlayerReady(pid, ready);
				break;
			case 19:
				roomId = packet.getDataIn().readByte();
				tableId = packet.getDataIn().readByte();
				playerId = packet.getDataIn().readInt();
				if (RoomManager.isCurrentRoom(roomId, tableId)) {
					roomState.handleTurn(playerId);
				}
				break;
			case 30:
				ServerMessageHandler.onTopPlayers(packet);
				break;
			case 31:
				ServerMessageHandler.onRichPlayers(packet);
				break;
			case 52:
				// Two leading bytes are skipped without a room check. The change is applied only
				// when the amount is nonzero and the target is found in the room, and only then is
				// the chat text shown.
				packet.getDataIn().readByte();
				packet.getDataIn().readByte();
				int targetId = packet.getDataIn().readInt();
				int amount = packet.getDataIn().readInt();
				String chatText = packet.getDataIn().readUTF();
				Player target = RoomManager.findPlayer(targetId);
				if (amount != 0 && target != null) {
					target.setMoney(target.getMoney() + amount);
					if (GameMidlet.localPlayer.id == targetId) {
						GameMidlet.localPlayer.setMoney(target.getMoney());
					}

					RoomManager.showChat(targetId, chatText);
					RoomManager.addBalance(targetId, amount);
				}
				break;
			case 61:
				// Sub-types 1, 3, 5 and 7 each set up a room kind; any other value returns without
				// requesting the room list.
				switch(packet.getDataIn().readByte()) {
				case 1: 
					RoomTypeOne.setMode(1);
					break;
				case 3:
					RoomTypeThree.setup();
					break;
				case 5:
					RoomTypeOne.setMode(0);
					break;
				case 7:
					RoomTypeSeven.setup();
					break;
				default:
					return;
				}
				Dialog.showStatus("Getting room list");
				RoomRequestSender.getInstance().requestRoomList();
				RoomScreen.getInstance().showOffscreen();
				break;
			default:
				fallbackHandler.handle(packet);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
