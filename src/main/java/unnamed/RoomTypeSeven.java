package unnamed;

/**
 * Game type 7 of the lobby.
 */
final class RoomTypeSeven
{
	static void setup() {
		// Only game type and mode are replaced; the static table fields of RoomManager remain.
		LobbyPacketHandler.roomState = new RoomManager(7, 0);
		RoomScreen.roomName = MenuText.gameNames[1];
	}
}
