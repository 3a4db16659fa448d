/*
 * Acts on a message's target: joins the room when it has an id, else opens its url, else launches
 * the named app.
 */
package unnamed;

import main.Dialog;
import main.GameMidlet;

final class ConnectMessageAction implements Action {
    private final Room request;

    ConnectMessageAction(SocialScreen ss, Room msgRoom) {
        request = msgRoom;
    }

    public final void perform() {
        // -1 marks no room. A null or empty url falls through to the launch, whose callback shows
        // "Messaging".
        if (request.roomId != -1) {
            ServerClient.getInstance().joinRoom(request.roomId);
            Dialog.clearScreen();
        } else if (request.url != null && !request.url.equals("")) {
            GameMidlet.openUrl(request.url);
        } else {
            GameMidlet.launch(request.appName, request.appVersion, new ShowMessagingAction(this), null);
        }
    }
}
