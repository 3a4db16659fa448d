/*
 * A confirm-dialog action that shows a status line and requests the tables again for
 * RoomManager.roomType.
 */
package unnamed;

import main.Dialog;

final class TableListCallback implements Action
{

	TableListCallback(LobbyPacketHandler lobbyPacketHandler)
	{
		
	}

	public final void perform() {
		Dialog.showStatus("Getting table list ");
		RoomRequestSender.getInstance().requestTables(RoomManager.roomType);
	}
}
