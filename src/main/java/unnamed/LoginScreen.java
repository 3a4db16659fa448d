/*
 * Login screen drawn over the animated world: a form with account, password and, while
 * registering, retype fields, plus a remember-password box; after the first login press, a city
 * list takes its place. Keys and taps move selectedOption among the three form rows, and login()
 * advances in stages from form to city list to a picked sub-server to sending credentials.
 * Settings, and credentials when remembered, live in the "avlogin" record, which enter() reads and
 * login() writes in the same field order. The action classes hold this screen and call its methods
 * or the two static flag clearers.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Dialog;
import main.GameMidlet;

public final class LoginScreen
  extends BaseScreen
{
  /**
   * Shared instance, created on the first getInstance call.
   */
  public static LoginScreen instance;
  public InputField accountField;
  public InputField passwordField;
  private InputField retypeField;
  /**
   * Selected form row: 0 account, 1 password, 2 the remember box (the retype field while
   * registering).
   */
  int selectedOption;
  /**
   * X that the three fields slide toward; set in layout.
   */
  private int targetOffset;
  private int fieldWidth;
  /**
   * Eased toward slideTarget by update; layout and enter restart it at -50.
   */
  private int slideY;
  private int slideTarget;
  private TileSet rememberIcon;
  private MenuItem rememberButton;
  private MenuItem loginMenu;
  private MenuItem accountMenu;
  private MenuItem closeMenu;
  private MenuItem registerMenu;
  private boolean rememberPassword;
  /**
   * Start of the idle period; reset in enter, validateAndRegister and the final login stage.
   */
  private long lastInputTime = 0L;
  MenuItem homeMenu;
  /**
   * True while the city list replaces the form; up and down keys then move serverIndex and
   * subServerIndex instead of the form rows.
   */
  private boolean checking;
  private boolean registering = false;
  private int rememberX = 0;
  private int rememberY = 0;
  /**
   * Stored in the login record, dialled by Support, and hashed into the login request; enter
   * replaces it with the saved value.
   */
  public String hotline = "012 345 678";
  public String pendingPassword = "";
  /**
   * Selected row of GameMidlet.servers; saved in the login record.
   */
  public int serverIndex = 0;
  /**
   * -1 while the city list is collapsed; otherwise a column of the selected city's row starting at
   * 1, since column 0 is drawn as the city row's label.
   */
  public int subServerIndex = -1;
  private Image[] optionIcons = new Image[2];
  private static Image logoImage;
  private static final int buttonHeight = 20;
  
  public static LoginScreen getInstance()
  {
    if (instance == null) {
      instance = new LoginScreen();
    }
    return instance;
  }
  
  public final void enter()
  {
    // Starting the idle clock here gives 300 seconds from entering the screen.
    lastInputTime = System.currentTimeMillis();
    IntroScreen.releaseImages();
    ResourceLoader.open("/effect.av");
    rememberIcon = TileSet.load("check", 12, 12);
    optionIcons[0] = ResourceLoader.loadImage("xs");
    optionIcons[1] = ResourceLoader.loadImage("tp");
    ResourceLoader.close();
    ResourceLoader.open("/main.av");
    

    ResourceLoader.close();
    ResourceLoader.open("/ongame.av");
    msgImage = ResourceLoader.loadImage("msg0");
    ResourceLoader.close();
    try
    {
      // If loading fails, the stack trace is printed and enter carries on.
      logoImage = Image.createImage("/l.png");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // Fields are placed at -targetOffset, off the left edge, and slide in from update.
    this.slideY = -50;
    resetPositions();
    byte[] data;
    // Reads follow the order login writes: version, server byte, hotline, remember flag, then
    // account and password only when remembering. A failure midway keeps the values read so far.
    if ((data = Util.readRecord("avlogin")) != null)
    {
      String savedVersion = "";
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      DataInputStream dis = new DataInputStream(bais);
      try
      {
        savedVersion = dis.readUTF();
        this.serverIndex = dis.readByte();
        this.hotline = dis.readUTF();
        this.rememberPassword = dis.readBoolean();
        this.rememberButton.label = this.rememberPassword ? "Remove" : "Remember";
        if (this.rememberPassword)
        {
          this.accountField.setText(dis.readUTF());
          this.passwordField.setText(dis.readUTF());
        }
        dis.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // saved data of another format version: clear the cache
      if (!"2.0".equals(savedVersion))
      {
        // If the very first read fails, savedVersion stays empty, so the cache is cleared as well.
        Util.deleteRecord("del RMS");
        ItemDataStore.clear();
      }
    }
    Dialog.worldView.playSound(26);
    // Both coordinates get half the map width in pixels plus 30; for example, mapWidth 20 gives
    // 20*24/2+30 = 270.
    GameMidlet.localPlayer.posX = (GameMidlet.localPlayer.posY = GameState.mapWidth * 24 / 2 + 30);
    MapCamera.targetX = (MapCamera.camX = 200);
    updateCityMenu();
    super.enter();
  }
  
  public LoginScreen()
  {
    // Menus and all three fields must exist before layout(), which positions the fields and
    // rebuilds the city menu.
    this.homeMenu = new MenuItem("Menu", new LoginMenuAction(this));
    this.closeMenu = new MenuItem("Close", new BackAction(this));
    this.registerMenu = new MenuItem(MenuText.registerButtons[0], new ValidateAction(this));
    this.accountField = new InputField();
    this.passwordField = new InputField();
    this.retypeField = new InputField();
    layout();
    this.accountField.setFocused(true);
    this.accountField.setMode(InputField.ACCOUNT);
    this.passwordField.setMode(InputField.PASSWORD);
    this.retypeField.y = (Dialog.bottomY + 16 + buttonHeight);
    this.retypeField.width = this.fieldWidth;
    this.retypeField.setMode(InputField.PASSWORD);
    resetPositions();
    this.selectedOption = 0;
    // The label depends on screen width: entry 0 above 200 pixels, entry 1 otherwise.
    this.loginMenu = new MenuItem(Dialog.screenWidth > 200 ? MenuText.loginButtons[0] : MenuText.loginButtons[1], new LoginAction(this));
    this.rememberButton = new MenuItem("Remember", new RememberAction(this));
    this.leftCommand = this.homeMenu;
  }
  
  public final void layout()
  {
    // Screens taller than 200 pixels stop the slide 80 above bottomY, smaller ones 65 above.
    if (Dialog.screenHeight > 200) {
      this.slideTarget = (Dialog.bottomY - 80);
    } else {
      this.slideTarget = (Dialog.bottomY - 65);
    }
    this.slideY = -50;
    this.fieldWidth = (Dialog.screenWidth - 30);
    if (this.fieldWidth < 70) {
      this.fieldWidth = 70;
    }
    if (this.fieldWidth > 99) {
      this.fieldWidth = 99;
    }
    // Field width is the screen width minus 30, clamped to 70..99; the rest x is half the leftover
    // space plus 29. For example, width 176 gives 146, clamped to 99, and targetOffset =
    // (77>>1)+29 = 67.
    this.targetOffset = ((Dialog.screenWidth - this.fieldWidth >> 1) + 29);
    // Screens up to 128 wide use width 80 and margin 20; for 128, (48>>1)+20 = 44.
    if (Dialog.screenWidth <= 128)
    {
      this.fieldWidth = 80;
      this.targetOffset = ((Dialog.screenWidth - this.fieldWidth >> 1) + 20);
    }
    this.accountField.y = (Dialog.bottomY - buttonHeight - 10);
    this.accountField.width = this.fieldWidth;
    this.passwordField.y = (Dialog.bottomY + 4);
    this.passwordField.width = this.fieldWidth;
    this.retypeField.y = (Dialog.bottomY + 16 + buttonHeight);
    this.retypeField.width = this.fieldWidth;
    // A relayout while the city list is showing closes it through the Close command, returning to
    // the form.
    if ((this == Dialog.currentScreen) && (this.checking)) {
      this.closeMenu.action.perform();
    }
    updateCityMenu();
  }
  
  private void updateCityMenu()
  {
    // Sizes the title box for six rows. When this screen is current, the viewport row count is
    // every city plus, when expanded, the whole length of the selected city's row; for example, 3
    // cities with 4 entries in the chosen row gives 7.
    TitleBar.getInstance().show("Select City", 150, rowHeight * 6);
    TitleBar.getInstance().y += 20;
    if (this == Dialog.currentScreen) {
      Dialog.viewport.setLayout(TitleBar.getInstance().x, TitleBar.getInstance().y + 22, TitleBar.getInstance().width, rowHeight, TitleBar.getInstance().width,
          GameMidlet.servers.length * rowHeight + (this.subServerIndex != -1 ? GameMidlet.servers[this.serverIndex].length * rowHeight : 0), TitleBar.getInstance().x, TitleBar.getInstance().height - 32,
          GameMidlet.servers.length + (this.subServerIndex != -1 ? GameMidlet.servers[this.serverIndex].length : 0));
    }
  }
  
  protected final void showMainMenu()
  {
    // Entries in order: register account, or back to login while registering; Option; Support;
    // Delete cache; and Exit, which is built first but appended last.
    Vector menu = new Vector();
    this.accountMenu = new MenuItem(Dialog.screenWidth > 200 ? MenuText.registerButtons[0] : MenuText.registerButtons[1], new AccountNameAction(this));
    if (!this.registering) {
      menu.addElement(this.accountMenu);
    } else {
      menu.addElement(new MenuItem(MenuText.loginButtons[0], new ReturnAction(this)));
    }
    MenuItem exitItem = new MenuItem("Exit", new ExitConfirmAction(this));
    menu.addElement(new MenuItem("Option", new OptionAction(this)));
    menu.addElement(new MenuItem("Support", new SupportAction(this)));
    menu.addElement(new MenuItem(" Delete cache", new DeleteCacheAction(this)));
    
    menu.addElement(exitItem);
    Dialog.menuPanel.show(menu, 0);
  }
  
  protected final void toggleRemember()
  {
    // Only changes what the final login stage saves; the button label mirrors the flag.
    if (!this.rememberPassword)
    {
      this.rememberPassword = true;
      this.rememberButton.label = "Remove";
    }
    else
    {
      this.rememberPassword = false;
      this.rememberButton.label = "Remember";
    }
  }
  
  protected final void validateAndRegister()
  {
    // Checks run in order and stop at the first failure, showing passwordErrors 0 to 3 for empty
    // account, empty password, empty retype, and mismatch.
    if (this.accountField.getText().equals(""))
    {
      Dialog.showMessage(MenuText.passwordErrors[0]);
      return;
    }
    if (this.passwordField.getText().equals(""))
    {
      Dialog.showMessage(MenuText.passwordErrors[1]);
      return;
    }
    if (this.retypeField.getText().equals(""))
    {
      Dialog.showMessage(MenuText.passwordErrors[2]);
      return;
    }
    if (!this.passwordField.getText().equals(this.retypeField.getText()))
    {
      Dialog.showMessage(MenuText.passwordErrors[3]);
      return;
    }
    // Once every check passes, the idle clock resets and the terms menu opens; OK there runs
    // RegisterAction.
    Dialog.closeDialog();
    this.lastInputTime = System.currentTimeMillis();
    Vector choices = new Vector();
    choices.addElement(new MenuItem("OK", new RegisterAction(this)));
    choices.addElement(new MenuItem("Disagree", new DisagreeAction(this)));
    choices.addElement(new MenuItem("View rules ", new TermsAction(this)));
    Dialog.showMenu("You have accepts terms and agreements before going on", choices);
  }
  
  protected final void login()
  {
    String username = this.accountField.getText().toLowerCase().trim();
    String password = this.passwordField.getText();
    // An account name that is empty after lowercasing and trimming makes the press do nothing.
    if (username.equals("")) {
      return;
    }
    // With an empty password, the press moves focus to the password row instead.
    if (password.equals(""))
    {
      this.selectedOption = 1;
      this.accountField.setFocused(false);
      this.passwordField.setFocused(true);
      return;
    }
    // First stage: swap the form for the city list, with Close as the right command and the saved
    // city preselected.
    if (!this.checking)
    {
      this.checking = true;
      this.leftCommand = null;
      this.rightCommand = this.closeMenu;
      updateCityMenu();
      Dialog.viewport.setSelection(this.serverIndex);
    }
    else
    {
      // Second stage: pick a random sub-server of the chosen city and expand its rows; the +1
      // keeps the pick past column 0.
      if (this.subServerIndex == -1)
      {
        this.subServerIndex = (Util.randomInt(GameMidlet.servers[this.serverIndex].length - 1) + 1);
        updateCityMenu();
        Dialog.viewport.setSelection(this.serverIndex + this.subServerIndex);
      }
      else
      {
        // Third stage: save the settings record, then send the credentials.
        Dialog.showStatus("Logging in...");
        this.lastInputTime = System.currentTimeMillis();
        if (this.subServerIndex < 0)
        {
          Dialog.showMessage("Bạn chưa chọn máy chủ.");
          return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try
        {
          // The write order must match enter's reads, since the record carries no field tags.
          dos.writeUTF("2.0");
          dos.writeByte(this.serverIndex);
          dos.writeUTF(this.hotline);
          dos.writeBoolean(this.rememberPassword);
          if (this.rememberPassword)
          {
            dos.writeUTF(getInstance().accountField.getText());
            dos.writeUTF(getInstance().passwordField.getText());
          }
          Util.writeRecord("avlogin", baos.toByteArray());
          dos.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        Dialog.closeOverlay();
        
        // The hotline's hash goes out before the login message; the account is lowercased, and the
        // password is sent as typed.
        ServerClient.getInstance().writeHash(this.hotline.hashCode());
        ServerClient.getInstance().sendLogin(this.accountField.getText().toLowerCase(), this.passwordField.getText(), "2.0");
      }
    }
  }
  
  public final void update()
  {
    // close the application after 300 seconds on this screen
    if ((System.currentTimeMillis() - this.lastInputTime) / 1000L > 300L) {
      GameMidlet.midlet.notifyDestroyed();
    }
    // Each field moves half the remaining gap per frame. With targetOffset 50 and a start at -50,
    // x runs 0, 25, 37, 43, 46, 48, 49 and rests there, because 1 >> 1 is 0.
    if (this.accountField.x != this.targetOffset) {
      this.accountField.x += (this.targetOffset - this.accountField.x >> 1);
    }
    if (this.passwordField.x != this.targetOffset) {
      this.passwordField.x += (this.targetOffset - this.passwordField.x >> 1);
    }
    if (this.retypeField.x != this.targetOffset) {
      this.retypeField.x += (this.targetOffset - this.retypeField.x >> 1);
    }
    // Fields take input only in form mode and while this screen is current; the right command
    // follows the focused field's own menu.
    if ((!this.checking) && (this == Dialog.currentScreen))
    {
      this.accountField.update();
      this.passwordField.update();
      if (this.registering) {
        this.retypeField.update();
      }
      if (this.accountField.isFocused()) {
        this.rightCommand = this.accountField.menu;
      } else if (this.passwordField.isFocused()) {
        this.rightCommand = this.passwordField.menu;
      } else if (this.retypeField.isFocused()) {
        this.rightCommand = this.retypeField.menu;
      }
    }
    if (this.slideY != this.slideTarget) {
      this.slideY += (this.slideTarget - this.slideY >> 1);
    }
    // Center command: register while registering, the remember toggle on row 2, otherwise login.
    if (this.registering) {
      this.centerCommand = this.registerMenu;
    } else if (this.selectedOption == 2) {
      this.centerCommand = this.rememberButton;
    } else {
      this.centerCommand = this.loginMenu;
    }
    Dialog.worldView.update();
    // The remember box sits left of the password field, with offsets chosen by screen width;
    // handleInput uses the same spot for its tap test.
    if (Dialog.screenWidth > 200)
    {
      this.rememberX = (this.passwordField.x - 40);
      this.rememberY = (Dialog.bottomY + 36);
    }
    else
    {
      this.rememberX = (this.passwordField.x - 29);
      this.rememberY = (Dialog.bottomY + 40);
    }
  }
  
  public final void onKeyPressed(int key)
  {
    // Only the focused field gets the key, before the base screen handles it.
    if (this.accountField.isFocused()) {
      this.accountField.onKey(key);
    } else if (this.passwordField.isFocused()) {
      this.passwordField.onKey(key);
    } else if (this.retypeField.isFocused()) {
      this.retypeField.onKey(key);
    }
    super.onKeyPressed(key);
  }
  
  public final void paint(Graphics g)
  {
    paintLogin(g);
    super.paint(g);
  }
  
  public final void paintLogin(Graphics g)
  {
    Dialog.worldView.paint(g);
    Dialog.worldView.paintOverlay(g);
    Dialog.paintFloatingTexts(g);
    // Form and list are drawn only while no input screen is active and this screen is current; the
    // world and floating texts are painted every time.
    if ((Dialog.activeInput == null) && (this == Dialog.currentScreen)) {
      if (this.checking)
      {
        TitleBar.getInstance().paint(g);
        // The origin moves inside the title box and up by the scroll, so rows are drawn at list
        // coordinates and clipped to the box.
        g.translate(TitleBar.getInstance().x + 4, TitleBar.getInstance().y + 23);
        g.setClip(0, 0, TitleBar.getInstance().width - 9, TitleBar.getInstance().height - 28);
        g.translate(0, -Viewport.scrollY);
        
        // The highlight row is serverIndex plus subServerIndex rows, the same index given to the
        // viewport selection.
        TitleBar.drawSelection(g, 0, this.serverIndex * rowHeight + (this.subServerIndex != -1 ? this.subServerIndex * rowHeight : 0), TitleBar.getInstance().width - 8, rowHeight);
        
        // Centers the text vertically inside each row.
        int y = (BaseScreen.rowHeight - Fonts.normal.getHeight()) / 2;
        for (int r = 0; r < GameMidlet.servers.length; r++)
        {
          Fonts.normal.drawString(g, GameMidlet.servers[r][0], 14, y, 0);
          g.drawImage(this.optionIcons[0], 8, y + Fonts.normal.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
          y += BaseScreen.rowHeight;
          // Sub-server rows appear only under the selected city, indented and drawn with the
          // second icon.
          if (this.subServerIndex != -1) {
            if (this.serverIndex == r) {
              for (int c = 1; c < GameMidlet.servers[r].length; c++)
              {
                Fonts.normal.drawString(g, GameMidlet.servers[r][c], 20, y, 0);
                g.drawImage(this.optionIcons[1], 12, y + Fonts.normal.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                y += BaseScreen.rowHeight;
              }
            }
          }
        }
        Dialog.paintFloatingTexts(g);
        drawLogo(g, (TitleBar.getInstance().y + 23) / 2 - 8);
      }
      else
      {
        TitleBar.drawBox(g, this.accountField.x - 67, this.accountField.y - 20, this.accountField.width + 76, Dialog.bottomY + 94 - this.accountField.y);
        if (!this.hotline.equals("")) {
          Fonts.normal.drawString(g, "Hotline: " + this.hotline, this.accountField.x - 75 + this.accountField.width + 78, this.accountField.y - 20 + Dialog.bottomY + 97 - this.accountField.y - 20, 1);
        }
        this.accountField.paint(g);
        g.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        Fonts.normal.drawString(g, "Account", this.accountField.x - 57, this.accountField.y + 4, 0);
        Fonts.normal.drawString(g, "Password", this.passwordField.x - 56, this.passwordField.y + 4, 0);
        if (!this.registering)
        {
          int x = this.rememberX;int y = this.rememberY;
          // Frame 1 marks the box as selected and frame 0 as unselected; frame 2 is drawn over it
          // as the check when remembering.
          this.rememberIcon.drawFrame(this.selectedOption == 2 ? 1 : 0, x, y, 0, 0, g);
          if (this.rememberPassword) {
            this.rememberIcon.drawFrame(2, x, y, 0, 0, g);
          }
          Fonts.normal.drawString(g, "Remember password", x + 15, y, 0);
        }
        else
        {
          Fonts.normal.drawString(g, "Type again", this.retypeField.x - 56, this.retypeField.y - 3, 0);
          Fonts.normal.drawString(g, "Password", this.retypeField.x - 56, this.retypeField.y + 11, 0);
          this.retypeField.paint(g);
        }
        this.passwordField.paint(g);
        Dialog.paintFloatingTexts(g);
        // The logo sits halfway between the screen top and the account field.
        drawLogo(g, this.accountField.y / 2);
      }
    }
  }
  
  private static void drawLogo(Graphics g, int y)
  {
    g.drawImage(logoImage, Dialog.centerX, y, Graphics.HCENTER | Graphics.VCENTER);
  }
  
  public final void handleInput()
  {
    // Taps are ignored in the city list. In the form, a tap in the 70 by 20 remember area selects
    // row 2, a second tap there toggles it, and a tap anywhere else selects row 1.
    if ((Dialog.pointerDown) && (!this.checking)) {
      if (Dialog.pointerIn(0, 0, Dialog.screenWidth, Dialog.screenHeight)) {
        if (Dialog.pointerIn(this.rememberX, this.rememberY, 70, buttonHeight))
        {
          if (this.selectedOption == 2) {
            toggleRemember();
          }
          this.selectedOption = 2;
        }
        else
        {
          this.selectedOption = 1;
        }
      }
    }
    if (Dialog.keys[2]) {
      if (this.checking)
      {
        // Clearing the key here keeps the focus update below from running in list mode.
        Dialog.keys[2] = false;
        if (this.subServerIndex == -1)
        {
          // Moving back from the first city wraps to the last one.
          this.serverIndex -= 1;
          if (this.serverIndex < 0) {
            this.serverIndex = (GameMidlet.servers.length - 1);
          }
        }
        else
        {
          // Moving back from sub-server 1 collapses the list to the city row.
          this.subServerIndex -= 1;
          if (this.subServerIndex <= 0)
          {
            this.subServerIndex = -1;
            updateCityMenu();
          }
        }
        Dialog.viewport.setSelection(this.serverIndex + (this.subServerIndex != -1 ? this.subServerIndex : 0));
      }
      else if (this.selectedOption > 0)
      {
        // Form rows wrap: back from 0 goes to 2, forward from 2 goes to 0.
        this.selectedOption -= 1;
      }
      else {
        this.selectedOption = 2;
      }
    }
    if (Dialog.keys[8]) {
      if (this.checking)
      {
        Dialog.keys[8] = false;
        // Moving past the last sub-server collapses the list and falls through to the next city.
        // For example, with row length 4, sub 3 becomes 4, so sub goes to -1 and serverIndex steps
        // on.
        if (this.subServerIndex != -1)
        {
          this.subServerIndex += 1;
          if (this.subServerIndex >= GameMidlet.servers[this.serverIndex].length)
          {
            this.subServerIndex = -1;
            updateCityMenu();
          }
        }
        if (this.subServerIndex == -1)
        {
          this.serverIndex += 1;
          if (this.serverIndex >= GameMidlet.servers.length) {
            this.serverIndex = 0;
          }
        }
        Dialog.viewport.setSelection(this.serverIndex + (this.subServerIndex != -1 ? this.subServerIndex : 0));
      }
      else if (this.selectedOption < 2)
      {
        this.selectedOption += 1;
      }
      else {
        this.selectedOption = 0;
      }
    }
    // Focus follows selectedOption; row 2 clears the right command and focuses the retype field
    // only while registering.
    if ((!this.checking) && ((Dialog.keys[2]) || (Dialog.keys[8])))
    {
      Dialog.clearKeys();
      if (this.selectedOption == 0)
      {
        this.accountField.setFocused(true);
        this.passwordField.setFocused(false);
        this.retypeField.setFocused(false);
      }
      else if (this.selectedOption == 1)
      {
        this.accountField.setFocused(false);
        this.passwordField.setFocused(true);
        this.retypeField.setFocused(false);
      }
      else
      {
        this.accountField.setFocused(false);
        this.passwordField.setFocused(false);
        this.rightCommand = null;
        if (this.registering) {
          this.retypeField.setFocused(true);
        }
      }
    }
    super.handleInput();
  }
  
  public final void onKeyReleased(int key)
  {
    if ((this.checking) && 
      (key == this.serverIndex)) {
      this.centerCommand.action.perform();
    }
    super.onKeyReleased(key);
  }
  
  /**
   * The server list goes with the screen.
   */
  public final void onLeave()
  {
    Dialog.viewport.active = false;
  }
  
  private void resetPositions()
  {
    // Negative offsets put the fields off the left edge so update can slide them in.
    this.accountField.x = (-this.targetOffset);
    this.passwordField.x = (-this.targetOffset);
    this.retypeField.x = (-this.targetOffset);
  }
  
  static void clearChecking(LoginScreen screen, boolean value)
  {
    // Static so the action classes can clear the private flag.
    screen.checking = false;
  }
  
  static void clearRegistering(LoginScreen screen, boolean value)
  {
    screen.registering = false;
  }
}
