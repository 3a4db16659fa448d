package unnamed;

import main.GameMidlet;

/**
 * Builds and sends login, screen, chat, item and friend requests; each method starts a packet with
 * its type, writes the fields in argument order, then sends.
 */
public final class ServerClient extends MessageBuilder
{
	private static ServerClient instance;
	/**
	 * Holds 0 until writeHash is called; sendLogin sends whatever value is held.
	 */
	private int hash;

	public static ServerClient getInstance() {
		// begin, the writes and send share one packet, so each request must reach send before the
		// next begins.
		if (instance == null) instance = new ServerClient();
		return instance;
	}

	public final void writeHash(int hash) {
		this.hash = hash;
	}

	// Opens the connection unless open: to the chosen server, or the city's first before one is chosen.
	public final void connect() {
		LoginScreen screen = LoginScreen.getInstance();
		// A sub-server index of 0 or below is sent as 1.
		SocketClient.getInstance().connect(GameMidlet.serverUrl(screen.serverIndex, screen.subServerIndex > 0 ? screen.subServerIndex : 1));
	}

	// -4: UTF account, UTF password, UTF version, int hash (set by writeHash); connects first.
	public final void sendLogin(String account, String password, String version) {
		// Only login calls connect here; the other requests go out on the existing connection.
		connect();
		begin((byte)-4);
		writeString(account);
		writeString(password);
		writeString(version);
		// The hash goes last, after the three strings.
		writeInt(hash);
		send();
	}

	// -1: byte screen (the server answers -1 with the screen it opened).
	public final void goToScreen(int screen) {
		begin((byte)-1);
		writeByte(screen);
		send();
	}

	// 61: byte game type (1, 3, 5 or 7; the server answers 61 with it).
	public final void requestScreen(int gameType) {
		begin((byte)61);
		writeByte(gameType);
		send();
	}

	// -6: int playerId, UTF text (private message).
	public final void sendMessage(int playerId, String text) {
		begin((byte)-6);
		writeInt(playerId);
		writeString(text);
		send();
	}

	// -38: short partId, byte action.
	public final void sendItemAction(int partId, int action) {
		begin((byte)-38);
		writeShort(partId);
		writeByte(action);
		send();
	}

	// -47: no fields (the server answers -47 with the container items).
	public final void requestItems() {
		begin((byte)-47);
		send();
	}

	// -54: no fields (the server answers -54 with the message to send to give the game).
	public final void requestGiveGame() {
		begin((byte)-54);
		send();
	}

	// -23: no fields (the server answers -23 with the ways to buy coins).
	public final void requestRecharge() {
		begin((byte)-23);
		send();
	}

	// -39: byte level.
	public final void sendCofferUpgrade(int level) {
		begin((byte)-39);
		writeByte(level);
		send();
	}

	// 34: int playerId (the server answers 34 with the game record).
	public final void requestInfo(int playerId) {
		begin((byte)34);
		writeInt(playerId);
		send();
	}

	// -20: int friendId.
	public final void removeFriend(int friendId) {
		begin((byte)-20);
		writeInt(friendId);
		send();
	}

	// -45: int roomId.
	public final void joinRoom(int roomId) {
		begin((byte)-45);
		writeInt(roomId);
		send();
	}

	// type: the data bytes as they are, when not null.
	public final void sendRequest(byte type, byte[] data) {
		begin(type);
		// Null data sends a packet carrying the type alone.
		if (data != null) {
			try {
				// The bytes follow the type with no length field added here.
				packet.getDataOut().write(data);
			} catch (Exception ex) {
			}
		}
		send();
	}

	// 20: short itemId (the item picked from the lucky draw list).
	public final void pickItem(int itemId) {
		begin((byte)20);
		writeShort(itemId);
		send();
	}
}
