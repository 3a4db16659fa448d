/*
 * Decodes each packet the server sends, by its type code, into dialog, screen and game-state
 * updates, with one lazily created instance serving as the network listener. onPacket first runs a
 * switch of packets common to every screen: most cases return once handled, while -63, -54, 50,
 * unknown types and any case whose reads throw fall through, so the current activeHandler receives
 * the packet too. With no activeHandler, a second switch handles only -5 and -4, the login reply.
 * onDisconnected clears activeHandler and cached screens and data, and the static helpers decode
 * player lists for rankings and area entry.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.Dialog;
import main.GameMidlet;

// Dispatches packets received from the server
public final class ServerMessageHandler implements NetworkListener {

    /**
     * Shared context handed to the option, result, retry, choice, confirm and SMS actions built in
     * onPacket.
     */
    private GameContext context = new GameContext();
    /**
     * Singleton slot filled on the first getInstance call.
     */
    public static ServerMessageHandler instance;
    /**
     * Area-specific handler that gets every packet not fully consumed by the shared switch; while
     * null, only -5 and -4 are handled after that switch, and the per-screen setup in packet -1 is
     * skipped.
     */
    public PacketHandler activeHandler;

    public static ServerMessageHandler getInstance() {
        if (instance == null) {
            instance = new ServerMessageHandler();
        }
        return instance;
    }

    @Override
    public void onConnectFailed() {
        Dialog.showMessage("Connecting fail. check connection, choose another city or upadate city list.");
    }

    @Override
    public void onDisconnected() {
        Dialog.clearScreen();
        // GameMidlet.state is the field packet -1 sets to the new screen id, so this leaves the
        // client on screen id 8.
        GameMidlet.state = 8;
        // The DisconnectedAction follow-up is attached only when the disconnect happens away from
        // the login screen.
        if (Dialog.currentScreen != LoginScreen.instance) {
            Dialog.showMessage("Disconnected", new DisconnectedAction());
        } else {
            Dialog.showMessage("Disconnected");
        }
        // Hides the wait form so it is not left showing with no reply to come.
        Dialog.waitForm.visible = false;
        // Reset cached screens and state after disconnecting
        this.activeHandler = null;
        HouseScreen.instance = null;
        ChatWindow.instance = null;
        // Queued dialogs from the lost session are dropped so none of them appears after
        // reconnecting.
        Dialog.pendingDialogs.removeAllElements();
        // the players of the last area are not drawn behind the login screen
        GameState.entities.removeAllElements();
        
        // Farm data, input state and the farm cache are cleared as well, so nothing from the lost
        // session carries over into the next login.
        FarmDataReader.instance.reset();
        InputManager.getInstance().reset();
        FarmData.clear();
    }

    @Override
    public void onPacket(Packet packet) {
        // Declared outside the switch; only case 50 assigns and reads it.
        byte areaId;
        try {
            // Logs the type of every incoming packet.
            System.out.println("cmd: " + packet.type);
            switch (packet.type) {
                // Player state change: the wire byte is stored as 100 minus its value, the same
                // encoding readPlayers uses for facing; e.g. 97 on the wire gives state 3.
                case -70: {
                    int playerId = packet.getDataIn().readInt();
                    byte playerState = (byte) (100 - packet.getDataIn().readByte());
                    SocialScreen.getInstance();
                    SocialScreen.setPlayerState(playerId, playerState);
                    return;
                }
                // Skill list for a target: each entry begins with a type byte that decides the one
                // field that follows, a short amount plus a day byte for type 1, an int for types
                // 2, 3 or 4; any other type reads nothing more, so the next entry starts straight
                // after it.
                case -64: {
                    int targetId = packet.getDataIn().readInt();
                    short magicId = packet.getDataIn().readShort();
                    byte nSkill = packet.getDataIn().readByte();
                    Vector<Skill> skills = new Vector<Skill>();
                    // The count is a signed byte, so a wire value above 127 is negative and gives
                    // an empty list.
                    for (byte i = 0; i < nSkill; ++i) {
                        Skill skill = new Skill();
                        skill.type = packet.getDataIn().readByte();
                        switch (skill.type) {
                            case 1: {
                                skill.amount = packet.getDataIn().readShort();
                                byte day = packet.getDataIn().readByte();
                                // A day value of -1 labels the skill as permanent; otherwise e.g.
                                // 7 gives "(7 Day)".
                                if (day == -1) {
                                    skill.label = "(Forever)";
                                    break;
                                }
                                skill.label = "(" + day + " " + "Day" + ")"; // số ngày chưa hết hạn
                                break;
                            }
                            case 2: {
                                skill.bonus = packet.getDataIn().readInt();
                                break;
                            }
                            case 3: {
                                skill.cost = packet.getDataIn().readInt();
                                break;
                            }
                            case 4: {
                                skill.extra = packet.getDataIn().readInt();
                                break;
                            }
                        }
                        skills.addElement(skill);
                    }
                    SkillListUi.getInstance().show(targetId, magicId, skills);
                    return;
                }
                case -63: {
                    // Only stores the area id; break instead of return lets the active handler see
                    // this packet as well.
                    GameState.areaId = packet.getDataIn().readByte();
                    break;
                }
                // Message tied to an actor: ResultAction is built with the actor id and tag and is
                // attached to the dialog as its follow-up action.
                case -60: {
                    int actorId = packet.getDataIn().readInt();
                    byte tag = packet.getDataIn().readByte();
                    String message = packet.getDataIn().readUTF();
                    byte placement = packet.getDataIn().readByte();
                    Dialog.showMessage(message, new ResultAction(context, actorId, tag));
                    return;
                }
                // Option menu: an id and a type byte, then a byte count of UTF strings, all handed
                // to the context to display.
                case -59: {
                    int id = packet.getDataIn().readInt();
                    byte type = packet.getDataIn().readByte();
                    int count = packet.getDataIn().readByte();
                    String[] options = new String[count];
                    for (int i = 0; i < count; ++i) {
                        options[i] = packet.getDataIn().readUTF();
                    }
                    this.context.showOptions(id, type, options);
                    return;
                }
                // Rich text page: count embedded images, each a short id, a short byte length and
                // that many image bytes, stored in the table under the id as text, e.g. id 12
                // under "12"; the title and body follow the images.
                case -58: {
                    byte count = packet.getDataIn().readByte();
                    Hashtable<String, Image> textures = new Hashtable<String, Image>();

                    for (int i = 0; i < count; ++i) {
                        short textureId = packet.getDataIn().readShort();
                        short textureLength = packet.getDataIn().readShort();
                        byte[] data = new byte[textureLength];
                        packet.getDataIn().read(data);
                        // Image.createImage throws on bytes it cannot decode; the exception ends
                        // this case through the catch below and the packet still reaches the
                        // active handler.
                        Image image = Image.createImage(data, 0, textureLength);
                        textures.put("" + textureId, image);
                    }
                    String title = packet.getDataIn().readUTF();
                    String content = packet.getDataIn().readUTF();
                    // The previous panel is discarded before getInstance supplies the one that
                    // lays out this text, which then takes input through Dialog.activeInput.
                    TextPanel.instance = null;
                    TextPanel.getInstance().layoutText(textures, title, content);
                    Dialog.activeInput = TextPanel.getInstance();
                    return;
                }
                // SMS offer: the second string is the number and the third the text, and
                // MessageSendAction sends them only if the user confirms. Uses break, so the
                // active handler also receives this packet.
                case -54: {
                    String title = packet.getDataIn().readUTF();
                    String phoneNumber = packet.getDataIn().readUTF();
                    String content = packet.getDataIn().readUTF();
                    MessageSendAction action = new MessageSendAction(context, phoneNumber, content);
                    Dialog.showConfirm(title, action);
                    break;
                }
                case -53: {
                    byte errorCode = packet.getDataIn().readByte();
                    String errorMessage = packet.getDataIn().readUTF();
                    // Error code 0 offers a retry through a confirm dialog; any other code only
                    // shows the text.
                    if (errorCode == 0) {
                        Dialog.showConfirm(errorMessage, new RetryAction(this.context));
                    } else {
                        Dialog.showMessage(errorMessage);
                    }
                    return;
                }
                // Stores the hotline number on the login screen; the int after it is consumed
                // without being kept.
                case -52: {
                    String phoneNumber = packet.getDataIn().readUTF();
                    packet.getDataIn().readInt();
                    LoginScreen.getInstance().hotline = phoneNumber;
                    Dialog.closeDialog();
                    return;
                }
                // Raw farm data: every byte left after the world byte is copied, so this block has
                // to end the packet.
                case -51: {
                    byte world = packet.getDataIn().readByte();
                    byte[] data = new byte[packet.getDataIn().available()];
                    packet.getDataIn().read(data);
                    FarmDataReader.instance.loadData(data, world);
                    return;
                }
                // Text data for a world, passed on with the version string read first.
                case -50: {
                    String version = packet.getDataIn().readUTF();
                    byte world = packet.getDataIn().readByte();
                    FarmDataReader.instance.loadText(version, world);
                    return;
                }
                // Shop contents: a count of 0 or less leaves items null, so showShop receives null
                // rather than an empty array.
                case -49: {
                    byte type = packet.getDataIn().readByte();
                    String title = packet.getDataIn().readUTF();
                    short[] items = null;
                    short itemCount = packet.getDataIn().readShort();
                    if (itemCount > 0) {
                        items = new short[itemCount];
                        for (int i = 0; i < itemCount; ++i) {
                            items[i] = packet.getDataIn().readShort();
                        }
                    }
                    SocialScreen.getInstance().showShop(type, title, items);
                    return;
                }
                // Item use by a player, forwarded to the static SocialScreen method; -36 below has
                // the same layout for removal.
                case -48: {
                    int playerId = packet.getDataIn().readInt();
                    short itemId = packet.getDataIn().readShort();
                    SocialScreen.getInstance();
                    SocialScreen.useItem(playerId, itemId);
                    return;
                }
                // Item list: a short id, a wear byte and a name per entry, in wire order.
                case -47: {
                    Vector<Item> items = new Vector<Item>();
                    short itemCount = packet.getDataIn().readShort();
                    for (short i = 0; i < itemCount; ++i) {
                        Item item = new Item();
                        item.id = packet.getDataIn().readShort();
                        item.wear = packet.getDataIn().readByte();
                        item.name = packet.getDataIn().readUTF();
                        items.addElement(item);
                    }
                    SocialScreen.getInstance().onPlayerListUpdate(items);
                    return;
                }
                // Room list in two passes: first every room's fields and its x, y, z offset bytes,
                // then one slot byte per room in the same order, so the second loop needs rooms to
                // hold exactly nRoom entries.
                case -42: {
                    Vector<Room> rooms = new Vector<Room>();
                    byte nRoom = packet.getDataIn().readByte();
                    for (byte i = 0; i < nRoom; ++i) {
                        Room room = new Room();
                        room.roomId = packet.getDataIn().readShort();
                        room.name = packet.getDataIn().readUTF();
                        room.host = packet.getDataIn().readUTF();
                        room.notice = packet.getDataIn().readUTF();
                        room.map = packet.getDataIn().readUTF();
                        room.password = packet.getDataIn().readUTF();
                        room.offsets = new Vector<Offset>();
                        byte nPlayer = packet.getDataIn().readByte();
                        for (byte j = 0; j < nPlayer; ++j) {
                            Offset position = new Offset();
                            position.x = packet.getDataIn().readByte();
                            position.y = packet.getDataIn().readByte();
                            position.z = packet.getDataIn().readByte();
                            room.offsets.addElement(position);
                        }
                        rooms.addElement(room);
                    }
                    for (int i = 0; i < nRoom; ++i) {
                        Room room = rooms.elementAt(i);
                        room.slot = packet.getDataIn().readByte();
                    }
                    ItemDataStore.setRooms(rooms);
                    return;
                }
                case -36: {
                    int playerId = packet.getDataIn().readInt();
                    short itemId = packet.getDataIn().readShort();
                    SocialScreen.getInstance();
                    SocialScreen.removeItem(playerId, itemId);
                    return;
                }
                // Character creation reply: the service is finished and the dialog closed in both
                // outcomes, before success opens the menu or failure shows a message.
                case -35: {
                    boolean success = packet.getDataIn().readBoolean();
                    CharacterService.finish();
                    Dialog.closeDialog();
                    if (success) {
                        MenuScreen.getInstance().enter();
                        return;
                    }
                    Dialog.showMessage("Creating character failed");
                    return;
                }
                // Money change: a nonzero value floats over the local player; type 1 adds it to
                // the main money through setMoney, type 2 to money[2], other types only show the
                // float. E.g. value 50 with type 2 floats "50" and raises money[2] by 50.
                case -33: {
                    int value = packet.getDataIn().readInt();
                    byte type = packet.getDataIn().readByte();
                    if (value != 0) {
                        Dialog.floatText(String.valueOf(value), GameMidlet.localPlayer.posX, GameMidlet.localPlayer.posY, -1, 0, -1);
                    }
                    if (type == 1) {
                        GameMidlet.localPlayer.setMoney(GameMidlet.localPlayer.getMoney() + value);
                        return;
                    }
                    if (type != 2) return;
                    GameMidlet.localPlayer.money[2] += value;
                    return;
                }
                case -30: {
                    String message2 = packet.getDataIn().readUTF();
                    boolean available = packet.getDataIn().readBoolean();
                    String message = packet.getDataIn().readUTF();
                    String phoneNumber = packet.getDataIn().readUTF();
                    GameContext context = this.context;
                    Dialog.closeDialog();
                    if (!available) {
                        Dialog.showMessage("Game ID already in use, please choose another one");
                    } else {
                        SmsSendAction off = new SmsSendAction(context, message, message2, phoneNumber);
                        GameMidlet.sendSms(new StringBuffer(String.valueOf(message)).append(message2).append(" ").append(LoginScreen.getInstance().accountField.getText()).toString(), new StringBuffer("sms://").append(phoneNumber).toString(), off, new SmsFailAction(context));
                        return;
                    }
                    return;
                }
                // Friend entries are read until no bytes remain, so their count comes from the
                // packet length; the current screen is recorded as parent before the dialog
                // closes.
                case -23: {
                    Vector<Friend> friends = new Vector<Friend>();
                    while (packet.getDataIn().available() > 0) {
                        Friend friend = new Friend();
                        friend.name = packet.getDataIn().readUTF();
                        friend.nick = packet.getDataIn().readUTF();
                        friend.note = packet.getDataIn().readUTF();
                        friends.addElement(friend);
                    }
                    FriendManager2.getInstance().setFriends(friends);
                    FriendManager2.getInstance().setParentScreen(Dialog.currentScreen);
                    Dialog.closeDialog();
                    return;
                }
                // Target -1 means no stat bytes follow, so an unfilled PlayerData is passed on.
                case -22: {
                    int targetId = packet.getDataIn().readInt();
                    PlayerData look = new PlayerData();
                    if (targetId != -1) {
                        look.level = packet.getDataIn().readByte();
                        look.score = packet.getDataIn().readByte();
                        look.affection = packet.getDataIn().readByte();
                        look.energy = packet.getDataIn().readByte();
                        look.health = packet.getDataIn().readByte();
                        look.luck = packet.getDataIn().readByte();
                        look.food = packet.getDataIn().readByte();
                    }
                    SocialScreen.getInstance().onPlayerStatus(targetId, look);
                    return;
                }
                // Incoming friend request carrying the sender's id and name.
                case -21: {
                    Player user = new Player();
                    user.id = packet.getDataIn().readInt();
                    user.name = packet.getDataIn().readUTF();
                    SocialScreen.getInstance().showFriendRequest(user);
                    return;
                }
                // Answer to a friend request: the friend's id and name and whether it was
                // accepted.
                case -19: {
                    Player friend = new Player();
                    friend.id = packet.getDataIn().readInt();
                    friend.name = packet.getDataIn().readUTF();
                    boolean accepted = packet.getDataIn().readBoolean();
                    SocialScreen.getInstance();
                    SocialScreen.onFriendResponse(friend, accepted);
                    return;
                }
                // Friend list: per friend an id, name, gender, item ids and a status byte where -2
                // marks offline and any other value online; each friend's skin is applied as soon
                // as it is read.
                case -18: {
                    System.out.println("onFriendList");
                    short nFriend = packet.getDataIn().readShort();
                    Vector<Player> friends = new Vector<Player>();
                    for (int i = 0; i < nFriend; ++i) {
                        Player friend = new Player();
                        friend.id = packet.getDataIn().readInt();
                        friend.name = packet.getDataIn().readUTF();
                        friend.gender = packet.getDataIn().readByte();
                        byte itemCount = packet.getDataIn().readByte();
                        for (int j = 0; j < itemCount; ++j) {
                            Item item = new Item(packet.getDataIn().readShort());
                            friend.addItem(item);
                        }
                        friend.online = packet.getDataIn().readByte() != -2;
                        friends.addElement(friend);
                        SocialScreen.getInstance();
                        SocialScreen.applyPlayerSkin(friend);
                    }
                    Dialog.closeDialog();
                    // Category 2; onRichPlayers uses 0 and onTopPlayers 1.
                    FriendsScreen.getInstance().setFriends(2, friends, Dialog.currentScreen);
                    return;
                }
                // The choice flag is optional: it is read only when bytes remain and otherwise
                // defaults to false, giving a plain message.
                case -10: {
                    boolean hasChoice;
                    String content = packet.getDataIn().readUTF();
                    hasChoice = false;
                    if (packet.getDataIn().available() > 0) {
                        hasChoice = packet.getDataIn().readBoolean();
                    }
                    if (hasChoice) {
                        Dialog.showMessage(content, new ChoiceAction(this.context));
                        return;
                    } else {
                        Dialog.showMessage(content);
                        return;
                    }
                }
                case -9: {
                    String message = packet.getDataIn().readUTF();
                    Dialog.showMessage(message);
                    return;
                }
                // Same as -9 but also written to the log.
                case -8: {
                    String hint = packet.getDataIn().readUTF();
                    System.out.println("info: " + hint);
                    Dialog.showMessage(hint);
                    return;
                }
                // Two-entry OK/Close menu: the alert form is hidden before the menu opens, and
                // GameContext.waiting is set, which packet -1 clears when the previous state was
                // 9.
                case -7: {
                    String title = packet.getDataIn().readUTF();
                    String content = packet.getDataIn().readUTF();
                    ConfirmAction action = new ConfirmAction(this.context, content);
                    Vector<MenuItem> options = new Vector<MenuItem>();
                    options.addElement(new MenuItem("OK", action));
                    options.addElement(new MenuItem("Close", new CloseAction(this.context)));
                    Dialog.alertForm.visible = false;
                    Dialog.showMenu(title, options);
                    GameContext.waiting = true;
                    return;
                }
                // Chat message: the unread counter grows only when the chat window is not the
                // current screen, and the window gets the message either way.
                case -6: {
                    int friendId = packet.getDataIn().readInt();
                    String message = packet.getDataIn().readUTF();
                    String senderName = packet.getDataIn().readUTF();
                    if (Dialog.currentScreen != ChatWindow.getInstance()) {
                        BaseScreen.unreadCount += 1;
                    }
                    ChatWindow.getInstance().onIncomingMessage(friendId, senderName, message);
                    return;
                }
                // Screen change: GameMidlet.state still holds the previous screen id during this
                // case and takes screenId only at the end, so the checks for 9 and 3 below look at
                // the screen the client is leaving.
                case -1: {
                    byte screenId = packet.getDataIn().readByte();
                    if (GameMidlet.state == 9) {
                        GameContext.waiting = false;
                    }
                    // The per-screen setup runs only when a handler is active; otherwise only the
                    // state is updated.
                    if (ServerMessageHandler.getInstance().activeHandler != null) {
                        switch (screenId) {
                            // Screen 9: reset the city handler, then request area change (10, -1)
                            // when coming from state 3; else leave the clothing shop if an action
                            // is pending, or close the menu.
                            case 9: {
                                CityPacketHandler.reset();
                                if (GameMidlet.state == 3) {
                                    CityRequestSender.getInstance().sendAreaChange(10, -1);
                                    break;
                                }
                                if (SocialScreen.pendingAction != -1) {
                                    ClothingShop.getInstance().leaveScreen();
                                } else {
                                    MenuScreen.getInstance().close();
                                }
                                break;
                            }
                            // Screen 10: with no farm loaded (loadedId -1) only request 51 is
                            // sent; otherwise area change (25, 0) is requested and farm images are
                            // loaded.
                            case 10: {
                                FarmPacketHandler.open();
                                if (FarmData.loadedId == -1) {
                                    MessageBuilder builder = FarmRequestSender.getInstance();
                                    builder.begin((byte) 51);
                                    builder.send();
                                    break;
                                }
                                CityRequestSender.getInstance().sendAreaChange(25, 0);
                                FarmScreen.loadImages();
                                break;
                            }
                            // Screen 8: with a pending clothing action the shop reopens straight
                            // into fitting the local player; without one the menu is entered and
                            // the dialog closed.
                            case 8: {
                                ItemDataHandler.register();
                                if (SocialScreen.pendingAction != -1) {
                                    ClothingShop.getInstance().open(SocialScreen.pendingAction, GameMidlet.localPlayer);
                                    ClothingShop.getInstance().exitShop();
                                    ClothingShop.getInstance().enter();
                                    ClothingShop.getInstance().enterFitting(GameMidlet.localPlayer);
                                    break;
                                }
                                MenuScreen.getInstance().enter();
                                Dialog.closeDialog();
                                break;
                            }
                            // Screen 11: areaId is reset to -1 and area change (21, 0) requested;
                            // a house type request with a wait status follows only when a target
                            // player is set.
                            case 11: {
                                HousePacketHandler.open();
                                GameState.areaId = -1;
                                CityRequestSender.getInstance().sendAreaChange(21, 0);
                                if (SocialScreen.targetId != -1) {
                                    Dialog.showStatus("Please wait...");
                                    HouseRequestSender.getInstance().requestHouseType(0);
                                }
                                break;
                            }
                            // Screen 3: registers the lobby handler before SocialScreen opens its
                            // menu.
                            case 3: {
                                LobbyPacketHandler.register();
                                SocialScreen.getInstance().openMenuByChoice();
                                break;
                            }
                        }
                    }
                    GameMidlet.state = screenId;
                    return;
                }
                // Player info: rank -1 means nothing follows. Otherwise one short is skipped and
                // exp becomes level and progress through setExp on a throwaway Player, giving a
                // line such as "Name: abc. Money 100$. Level: 3+40%. Win: 5. ...".
                case 34: {
                    int rank = packet.getDataIn().readInt();
                    if (rank != -1) {
                        String name = packet.getDataIn().readUTF();
                        int money = packet.getDataIn().readInt();
                        packet.getDataIn().readShort();
                        int exp = packet.getDataIn().readInt();
                        int win = packet.getDataIn().readInt();
                        int lose = packet.getDataIn().readInt();
                        int draw = packet.getDataIn().readInt();
                        int giveup = packet.getDataIn().readInt();
                        Player stats = new Player();
                        stats.setExp(exp);
                        String message = new StringBuffer("Name: ").append(name).append(". ").append("Money ").append(money).append("$. Level: ").append(stats.level).append("+").append(stats.levelProgress).append("%. ").append("Win").append(": ").append(win).append(". ").append("Lose").append(": ").append(lose).append(". ").append("Draw").append(": ").append(draw).append(". ").append("Give up").append(": ").append(giveup).toString();
                        Dialog.showMessage(message);
                    } else {
                        Dialog.showMessage("Cannot view informations");
                    }
                    return;
                }
                // Area entry, decoded here only while a farm, city or house handler is active;
                // every path breaks, so the active handler gets the packet afterwards too.
                case 50: {
                    if (!((this.activeHandler instanceof FarmPacketHandler)) && !((this.activeHandler instanceof CityPacketHandler)) && !((this.activeHandler instanceof HousePacketHandler))) break;
                    areaId = packet.getDataIn().readByte();
                    byte zoneId = packet.getDataIn().readByte();
                    short posX = 0;
                    short posY = 0;
                    Vector<Player> players = new Vector<Player>();
                    // Zones -1 and -2 carry no position or player list; the local player keeps its
                    // position and an empty list is used.
                    if (zoneId != -1 && zoneId != -2) {
                        GameMidlet.localPlayer.posX = posX = packet.getDataIn().readShort();
                        GameMidlet.localPlayer.posY = posY = packet.getDataIn().readShort();
                        players = ServerMessageHandler.readPlayers(packet);
                    }
                    // When the stored area id is 57, 58 or 59 the entry is committed through
                    // ClothingShop.commitOutfit instead of SocialScreen.enterArea.
                    if (GameState.areaId != 57 && GameState.areaId != 58 && GameState.areaId != 59) {
                        SocialScreen.getInstance().enterArea(areaId, zoneId, players);
                        // The area just entered: GameState.areaId only follows with -63.
                        if (areaId != 21) break;
                        // Entering area 21 also resets the menu row, opens the house handler and
                        // requests house type 0, as screen 11 does in packet -1.
                        Dialog.menuPanel.selectedRow = 0;
                        HousePacketHandler.open();
                        HouseRequestSender.getInstance().requestHouseType(0);
                        Dialog.showStatus("Please wait...");
                        break;
                    }
                    ClothingShop.getInstance();
                    ClothingShop.commitOutfit(areaId, zoneId, posX, posY, players);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        catch (Exception ex) {
            // A read failure in the shared switch is only printed; execution continues below, so
            // the packet still reaches the active handler.
            ex.printStackTrace();
        }
        // Any packet that did not return above goes to the active handler; without one, only the
        // login-time types -5 and -4 are decoded.
        if (this.activeHandler != null) {
            this.activeHandler.handle(packet);
        } else {
            try {
                switch (packet.type) {
                    case -5: {
                        String hint = packet.getDataIn().readUTF();
                        Dialog.showMessage(hint);
                        return;
                    }
                    // Login reply: builds a new local player named from the login account field,
                    // reads item ids, gender, stats, money, money[2] and state, then one wear byte
                    // and name per item in id order.
                    case -4: {
                        GameMidlet.localPlayer = new Player();
                        GameMidlet.localPlayer.id = packet.getDataIn().readInt();
                        GameMidlet.localPlayer.name = LoginScreen.getInstance().accountField.getText();
                        byte itemCount = packet.getDataIn().readByte();
                        GameMidlet.localPlayer.items = new Vector();
                        for (int i = 0; i < itemCount; ++i) {
                            Item item = new Item();
                            item.id = packet.getDataIn().readShort();
                            GameMidlet.localPlayer.addItem(item);
                        }
                        GameMidlet.localPlayer.gender = packet.getDataIn().readByte();
                        GameMidlet.stats.level = packet.getDataIn().readByte();
                        GameMidlet.stats.score = packet.getDataIn().readByte();
                        GameMidlet.localPlayer.setMoney(packet.getDataIn().readInt());
                        GameMidlet.stats.affection = packet.getDataIn().readByte();
                        GameMidlet.stats.energy = packet.getDataIn().readByte();
                        GameMidlet.stats.health = packet.getDataIn().readByte();
                        GameMidlet.stats.luck = packet.getDataIn().readByte();
                        GameMidlet.stats.food = packet.getDataIn().readByte();
                        GameMidlet.localPlayer.money[2] = packet.getDataIn().readInt();
                        GameMidlet.localPlayer.state = packet.getDataIn().readByte();
                        // Second item pass: its length comes from items.size(), so it runs only
                        // after all ids have been added.
                        for (int i = 0; i < GameMidlet.localPlayer.items.size(); ++i) {
                            Item item = (Item) GameMidlet.localPlayer.items.elementAt(i);
                            item.wear = packet.getDataIn().readByte();
                            item.name = packet.getDataIn().readUTF();
                        }
                        GameMidlet.localPlayer.name = LoginScreen.getInstance().accountField.getText();
                        ++Dialog.loadCount;
                        ItemDataHandler.register();
                        // With ItemDataStore.dataVersion still -1, command -11 is sent instead of
                        // entering the menu; the pet expiry request goes out in both cases.
                        if (ItemDataStore.dataVersion == -1) {
                            MessageBuilder builder = HouseRequestSender.getInstance();
                            builder.begin((byte) -11);
                            builder.send();
                        } else {
                            MenuScreen.getInstance().enter();
                            Dialog.closeDialog();
                        }
                        HouseRequestSender.getInstance().requestPetExpiry(GameMidlet.localPlayer.id);
                        return;
                    }
                }
            }
            catch (Exception ex) {
                // Decode errors in the login-time switch are only printed.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Top-players page: entries run to the end of the packet, each an id, name, money and item
     * ids, then level and progress bytes when GameState.areaId is 25, or otherwise an exp int
     * turned into a level by setExp.
     */
    public static void onTopPlayers(Packet packet) throws IOException {
        byte page = packet.getDataIn().readByte();
        Vector list = new Vector();
        while (packet.getDataIn().available() > 0) {
            Player p = new Player();
            p.id = packet.getDataIn().readInt();
            p.name = packet.getDataIn().readUTF();
            p.setMoney(packet.getDataIn().readInt());
            p.seat = 0;
            byte itemCount = packet.getDataIn().readByte();
            int i = 0;
            while (i < itemCount) {
                p.addItem(new Item(packet.getDataIn().readShort()));
                ++i;
            }
            if (GameState.areaId == 25) {
                p.level = packet.getDataIn().readByte();
                p.levelProgress = packet.getDataIn().readByte();
            } else {
                p.setExp(packet.getDataIn().readInt());
            }
            p.online = true;
            list.addElement(p);
        }
        Dialog.closeDialog();
        FriendsScreen.getInstance().topPlayersPage = page;
        // An empty page other than the first asks for page 0 instead, e.g. an empty page 3
        // triggers requestTopPlayers(0); the page number is stored before this check.
        if (list.size() == 0 && page != 0) {
            RoomRequestSender.getInstance().requestTopPlayers(0);
        } else {
            // Otherwise the list fills category 1 on tab 2, and the friends screen is entered only
            // if it is not already shown.
            FriendsScreen.getInstance().tab = 2;
            FriendsScreen.getInstance().setFriends(1, list, Dialog.currentScreen);
            if (Dialog.currentScreen != FriendsScreen.getInstance()) {
                FriendsScreen.getInstance().enter();
            }
        }
    }

    /**
     * Rich-players page with the same entry layout and empty-page fallback as onTopPlayers, but it
     * stores richPlayersPage, fills category 0 on tab 1 and falls back with requestRichPlayers(0).
     */
    public static void onRichPlayers(Packet packet) throws IOException {
        byte page = packet.getDataIn().readByte();
        Vector list = new Vector();
        while (packet.getDataIn().available() > 0) {
            Player p = new Player();
            p.id = packet.getDataIn().readInt();
            p.name = packet.getDataIn().readUTF();
            p.setMoney(packet.getDataIn().readInt());
            p.seat = 0;
            byte itemCount = packet.getDataIn().readByte();
            for (int i = 0; i < itemCount; ++i) {
                p.addItem(new Item(packet.getDataIn().readShort()));
            }
            if (GameState.areaId == 25) {
                p.level = packet.getDataIn().readByte();
                p.levelProgress = packet.getDataIn().readByte();
            } else {
                p.setExp(packet.getDataIn().readInt());
            }
            p.online = true;
            list.addElement(p);
        }
        Dialog.closeDialog();
        FriendsScreen.getInstance().richPlayersPage = page;
        if (list.size() == 0 && page != 0) {
            RoomRequestSender.getInstance().requestRichPlayers(0);
        } else {
            FriendsScreen.getInstance().tab = 1;
            FriendsScreen.getInstance().setFriends(0, list, Dialog.currentScreen);
            if (Dialog.currentScreen != FriendsScreen.getInstance()) {
                FriendsScreen.getInstance().enter();
            }
        }
    }

    /**
     * Player block in three passes: nPlayer records of id, name, item ids, x, y and state, then a
     * seat byte per player, then a facing byte per player stored as 100 minus its value, e.g. 98
     * gives 2.
     */
    public static Vector readPlayers(Packet packet) {
        Vector<Player> players = new Vector<Player>();
        try {
            // A negative count byte skips all three loops and yields an empty list.
            byte nPlayer = packet.getDataIn().readByte();
            for (int i = 0; i < nPlayer; ++i) {
                Player player = new Player();
                player.id = packet.getDataIn().readInt();
                player.name = packet.getDataIn().readUTF();
                byte itemCount = packet.getDataIn().readByte();
                for (int j = 0; j < itemCount; ++j) {
                    short id = packet.getDataIn().readShort();
                    player.addItem(new Item(id));
                }
                player.posX = packet.getDataIn().readShort();
                player.posY = packet.getDataIn().readShort();
                player.state = packet.getDataIn().readByte();
                players.addElement(player);
            }
            for (int i = 0; i < nPlayer; ++i) {
                Player player = players.elementAt(i);
                player.seat = packet.getDataIn().readByte();
            }
            for (int i = 0; i < nPlayer; ++i) {
                Player player = players.elementAt(i);
                player.facing = (byte) (100 - packet.getDataIn().readByte());
            }
            return players;
        }
        catch (IOException e) {
            // On a read failure the players built so far are returned, possibly still without seat
            // or facing.
            e.printStackTrace();
        }
        return players;
    }
}
