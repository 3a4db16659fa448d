package unnamed;

/**
 * Same as ChatSubmitAction; used for tabs opened through openTab.
 */
final class ChatSubmitAltAction implements Action {
   private ChatWindow chat;

   ChatSubmitAltAction(ChatWindow chat) {
      this.chat = chat;
   }

   public final void perform() {
      this.chat.sendInput();
   }
}
