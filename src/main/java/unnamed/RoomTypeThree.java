package unnamed;

/**
 * Game type 3 of the lobby.
 */
final class RoomTypeThree
{
	static void setup() {
		// Only game type and mode are replaced; the static table fields of RoomManager remain.
		LobbyPacketHandler.roomState = new RoomManager(3, 0);
		RoomScreen.roomName = MenuText.gameNames[0];
	}
}
