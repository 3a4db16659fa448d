package unnamed;

/**
 * Game types 1 (mode 1) and 5 (mode 0) of the lobby.
 */
final class RoomTypeOne
{
	static void setMode(int mode) {
		// Mode 1 gives game type 1 and name 3; any other mode gives type 5 and name 2.
		LobbyPacketHandler.roomState = new RoomManager(mode == 1 ? 1 : 5, mode);
		RoomScreen.roomName = MenuText.gameNames[mode == 1 ? 3 : 2];
	}
}
