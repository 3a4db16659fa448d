/*
 * Action that calls the chat window's sendInput, sending the current tab's typed text.
 */
package unnamed;

final class ChatSubmitAction implements Action {
   private ChatWindow chat;

   ChatSubmitAction(ChatWindow chat) {
      this.chat = chat;
   }

   public final void perform() {
      this.chat.sendInput();
   }
}
