/*
 * Singleton chat screen that keeps a list of tabs, with a system tab first, and one shared input
 * field whose text is saved per tab when switching. onIncomingMessage finds or creates a tab by id
 * and appends a line. sendInput sends the current tab's text through ServerClient and echoes it
 * locally. The shared TitleBar mirrors tab count, selection and icons, but only while this screen
 * is Dialog.currentScreen, so show pushes the full tab geometry on entry. The window paints over
 * the previous screen, so show must set it before painting or leaving.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Dialog;
import main.GameMidlet;

public final class ChatWindow extends BaseScreen {
   /**
    * The constructor puts the system tab at index 0; currentTab indexes this vector.
    */
   private Vector tabs = new Vector();
   /**
    * Screen drawn underneath and told of onLeave; paint and onLeave dereference it without a null
    * check.
    */
   public BaseScreen previous;
   private ChatTab systemTab;
   public int currentTab;
   private InputField input;
   /**
    * Created lazily by getInstance and reused after that.
    */
   public static ChatWindow instance;
   private boolean inputVisible = true;
   /**
    * Panel margins: the panel is the screen size minus twice each margin, so a 240x320 screen
    * gives a 200x280 panel.
    */
   public static int tabX = 20;
   public static int tabY = 20;

   public static ChatWindow getInstance() {
      if (instance == null) {
         instance = new ChatWindow();
      }

      return instance;
   }

   public final void show(BaseScreen screen) {
      this.previous = screen;
      BaseScreen.unreadCount = 0;
      // Selects the last tab, which is the most recently appended one.
      getInstance().currentTab = getInstance().tabs.size() - 1;
      TitleBar.getInstance().setTabs(this.getTab(this.currentTab).icon, Dialog.screenWidth - (tabX << 1), Dialog.screenHeight - (tabY << 1), this.tabs.size());
      TitleBar.getInstance().selected = this.currentTab;
      getInstance().refreshTab();
      this.inputVisible = this.getTab(this.currentTab).showInput;
      super.enter();
   }

   /**
    * Builds the input and its layout before the system tab exists, so layoutInput only updates
    * TitleBar when this screen is already current.
    */
   public ChatWindow() {
      this.input = new InputField();
      this.input.x = tabX + 5;
      this.layoutInput();
      this.input.setFocused(true);
      this.input.setMode(40);
      // Id -1 with no menu items; it is appended first, so it sits at index 0.
      this.systemTab = new ChatTab("You have got message", -1, null, null, false);
      this.systemTab.y += 20;
      this.tabs.addElement(this.systemTab);
      this.currentTab = 0;
      super.leftCommand = new MenuItem("Menu", new TabMenuAction(this));
      this.refreshTab();
   }

   public final void layoutInput() {
      // Places the input above the soft-key bar and the bottom margin; with height 320 and a
      // soft-key height of 20, y = 320-20-20-7 = 273.
      this.input.y = Dialog.screenHeight - BaseScreen.softKeyHeight - tabY - 7;
      // Panel width less 10, for example 240-40-10 = 190.
      this.input.width = Dialog.screenWidth - (tabX << 1) - 10;
      // Tab bar geometry is only pushed to the shared TitleBar while this screen is current.
      if (Dialog.currentScreen == this) {
         TitleBar.getInstance().setTabs(this.getTab(this.currentTab).icon, Dialog.screenWidth - (tabX << 1), Dialog.screenHeight - (tabY << 1), this.tabs.size());
      }

   }

   /**
    * Makes the current tab's state live: it clears the tab's unread flag, installs its menus as
    * the center and right commands, and restores its draft and input visibility.
    */
   private void refreshTab() {
      this.getTab(this.currentTab).unread = false;
      centerCommand = this.getTab(this.currentTab).leftMenu;
      rightCommand = this.getTab(this.currentTab).rightMenu;
      this.input.setText(this.getTab(this.currentTab).savedInput);
      this.inputVisible = this.getTab(this.currentTab).showInput;
      this.getTab(this.currentTab).layout();
      if (Dialog.currentScreen == this) {
         TitleBar.getInstance().selected = this.currentTab;
         TitleBar.getInstance().setTabIcon(this.getTab(this.currentTab).icon, this.currentTab);
      }

   }

   private void saveInput() {
      this.getTab(this.currentTab).savedInput = this.input.getText();
   }

   /**
    * An unknown id gets a new tab through addTab. A known id is marked unread, and its icons are
    * redrawn if this screen is showing.
    */
   public final void onIncomingMessage(int id, String name, String message) {
      ChatTab tab;
      if ((tab = this.findTab(id)) == null) {
         // Each peer tab gets a "Chat" command that submits the input through ChatSubmitAction.
         tab = new ChatTab(name, id, new MenuItem("Chat", new ChatSubmitAction(this)), this.input.font, true);
         this.addTab(tab);
      } else {
         tab.unread = true;
         if (Dialog.currentScreen == this) {
            this.refreshTabIcons();
         }
      }

      tab.unread = true;
      tab.addLine((new StringBuffer()).append(name).append(": ").append(message).toString());
   }

   public final void addTab(ChatTab tab) {
      tab.unread = true;
      this.appendTab(tab);
   }

   /**
    * Empty input is ignored. Otherwise it sends to the tab's id, clears both the field and the
    * tab's saved draft, and echoes "name: text" locally.
    */
   protected final void sendInput() {
      if (!this.input.getText().equals("")) {
         ChatTab tab = this.getTab(this.currentTab);
         String text = this.input.getText();
         ServerClient.getInstance().sendMessage(tab.id, text);
         this.input.setText("");
         tab.savedInput = "";
         tab.addLine((new StringBuffer()).append(GameMidlet.localPlayer.name).append(": ").append(text).toString());
      }

   }

   /**
    * Linear scan that returns the first tab with a matching id, or null.
    */
   private ChatTab findTab(int id) {
      for(int i = 0; i < this.tabs.size(); ++i) {
         if (((ChatTab)this.tabs.elementAt(i)).id == id) {
            return (ChatTab)this.tabs.elementAt(i);
         }
      }

      return null;
   }

   public final ChatTab getTab(int index) {
      return (ChatTab)this.tabs.elementAt(index);
   }

   /**
    * Draws the previous screen, resets the translation to the origin for the title bar, then
    * offsets into the panel below a 22-pixel tab strip; the input is drawn back at absolute
    * coordinates.
    */
   public final void paint(Graphics graphics) {
      this.previous.paint(graphics);
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      TitleBar.getInstance().paint(graphics);
      graphics.translate(tabX, tabY + 22);
      this.getTab(this.currentTab).paint(graphics);
      if (this.inputVisible) {
         graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
         this.input.paint(graphics);
      }

      super.paint(graphics);
   }

   /**
    * Key -3 moves to the previous tab and -4 to the next, each wrapping around; the draft is saved
    * first so every tab keeps its own text.
    */
   public final void onKeyPressed(int key) {
      if (key == -3) {
         this.saveInput();
         --this.currentTab;
         if (this.currentTab < 0) {
            this.currentTab = this.tabs.size() - 1;
         }

         this.refreshTab();
         this.getTab(this.currentTab).scrollToEnd();
      }

      if (key == -4) {
         this.saveInput();
         ++this.currentTab;
         if (this.currentTab >= this.tabs.size()) {
            this.currentTab = 0;
         }

         this.refreshTab();
         this.getTab(this.currentTab).scrollToEnd();
      }

      // The key is still passed to the input after a tab switch, so one press can both switch tabs
      // and reach the field.
      if (this.inputVisible) {
         this.input.onKey(key);
      }

      super.onKeyPressed(key);
   }

   public final void update() {
      this.getTab(this.currentTab).update();
      super.update();
   }

   /**
    * Commits pending input only while it is visible, then lets the previous screen handle leaving.
    */
   public final void onLeave() {
      if (this.inputVisible) {
         this.input.commit();
      }

      this.previous.onLeave();
   }

   public final void setSystemMessage(String text) {
      this.systemTab.addLine(text);
   }

   /**
    * Clamps the selection to the new last index, e.g. removing the third of three tabs while on
    * index 2 selects index 1.
    */
   public final void removeTab(ChatTab tab) {
      this.tabs.removeElement(tab);
      if (this.currentTab >= this.tabs.size()) {
         this.currentTab = this.tabs.size() - 1;
      }

      TitleBar.getInstance().selected = this.currentTab;
      TitleBar.getInstance().setTabCount(this.tabs.size());
      this.refreshTabIcons();
      this.refreshTab();
   }

   /**
    * Reuses an existing tab for the id or creates one with a greeting line, then selects it by
    * identity.
    */
   public final void openTab(int id, String name) {
      ChatTab tab;
      if ((tab = this.findTab(id)) == null) {
         tab = new ChatTab(name, id, new MenuItem("Chat", new ChatSubmitAction(this)), this.input.font, true);
         this.appendTab(tab);
         tab.addLine((new StringBuffer()).append("Begin chat with ").append(name).toString());
      }

      for(int i = 0; i < this.tabs.size(); ++i) {
         if (this.tabs.elementAt(i) == tab) {
            this.currentTab = i;
         }
      }

      this.refreshTab();
   }

   /**
    * Unlike addTab, this does not mark the tab unread; TitleBar is updated only while this screen
    * is current.
    */
   private void appendTab(ChatTab tab) {
      this.tabs.addElement(tab);
      if (Dialog.currentScreen == this) {
         TitleBar.getInstance().setTabCount(this.tabs.size());
         this.refreshTabIcons();
      }

   }

   // unread tabs get icon 4, the others icon 0
   private void refreshTabIcons() {
      for(int i = 0; i < this.tabs.size(); ++i) {
         if (this.getTab(i).unread) {
            TitleBar.getInstance().setTabIcon(4, i);
         } else {
            TitleBar.getInstance().setTabIcon(0, i);
         }
      }

   }
}
