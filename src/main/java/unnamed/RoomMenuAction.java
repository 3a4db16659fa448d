/*
 * Builds the room screen's menu with four entries and shows it with the first entry selected. The
 * Create and Update entries are plain requests, and Other options opens the room screen's second
 * menu.
 */
package unnamed;

import java.util.Vector;

import main.Dialog;

// Room menu action
final class RoomMenuAction
implements Action {
    /**
     * RoomOptionsAction reaches the room screen through this field.
     */
    final RoomScreen roomScreen;

    RoomMenuAction(RoomScreen roomScreen) {
        this.roomScreen = roomScreen;
    }

    public final void perform() {
        Vector options;
        (options = new Vector()).addElement(new MenuItem("Create new game", new CreateRoomAction(this)));
        options.addElement(new MenuItem("Update", new UpdateRoomsAction(this)));
        options.addElement(SocialScreen.getInstance().eventCommand);
        options.addElement(new MenuItem("Other options", new RoomOptionsAction(this)));
        Dialog.menuPanel.show(options, 0);
    }
}
