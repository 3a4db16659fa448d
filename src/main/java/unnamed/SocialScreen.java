/*
 * Runs the shared social area screen: entering an area, tracking the selected player, building the
 * soft-key and pop-up menus, and applying server events (moves, joins, leaves, chat, trades, item
 * use, status) to the players kept in GameState. Static fields hold state that lasts between
 * calls: the selected player, the pending action and menu choice stored before a goToScreen call
 * and read afterwards, the remembered menu highlights, and the tethers list that updateMenuState
 * advances and paintOverlay draws. Each frame, update refreshes the soft commands and the local
 * player's view, and paint draws the world, tethers and overlays beneath the base screen UI.
 * Several remote handlers ignore events for the local player's id, whose own actions
 * applyLocalAction and applyPlayerAction apply before sending them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Dialog;
import main.GameMidlet;

/**
 * One shared instance is handed out by getInstance; as a StringCallback it receives typed chat
 * text through accept.
 */
public final class SocialScreen extends BaseScreen implements
		StringCallback {
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static SocialScreen instance;
	/**
	 * Put on the left soft key by enterArea; it opens the option menu.
	 */
	public MenuItem menuCommand = new MenuItem("Menu", new BuildOptionMenuAction(this));
	public MenuItem chatCommand;
	/**
	 * Created once with the screen and reused each time buildActionMenu lists it.
	 */
	public MenuItem eventCommand = Dialog.menuPanel.create("Event",
			new EventAction(this), 15);
	public MenuItem exitCommand;
	/**
	 * Area and zone of this screen, written by enterArea; kept apart from GameState.areaId, which
	 * enterArea compares against to decide whether the map must be reloaded.
	 */
	public static byte areaId;
	public static byte zoneId;
	private MenuItem tradeCommand;
	public static Image frameImage;
	public static Image iconImage;
	/**
	 * -1 means no action is waiting; setPendingAction refuses a new one until returnToMainMenu
	 * resets it.
	 */
	public static byte pendingAction = -1;
	/**
	 * The player that player-targeted actions apply to; enterArea clears it, and removePlayer
	 * clears it when that player leaves.
	 */
	public static Player selectedPlayer;
	/**
	 * Written by setMenuChoice before a screen request and read by openMenuByChoice; -1 means no
	 * choice.
	 */
	private static byte menuChoice = -1;
	/**
	 * Remembered highlight positions, passed to menuPanel.show so each menu reopens on the same
	 * entry.
	 */
	public static int mainMenuIndex = 0;
	public static int actionMenuIndex;
	public static int feelingsMenuIndex;
	public static int friendMenuIndex;
	public static Image barImage;
	/**
	 * Tether objects updated each frame and painted in map coordinates; emptied on area entry, and
	 * one is dropped when its player leaves.
	 */
	public static Vector tethers = new Vector();
	/**
	 * Starting at 0, the first kiss always passes the time gap check.
	 */
	private static long lastKissTime = 0;
	/**
	 * -1 until an invitation of type 1 stores the inviting player's id.
	 */
	public static int targetId;
	static byte[] slotSizes;

	static {
		// The images are loaded once, when the class is first used; open and close bracket the
		// reads from the resource pack.
		ResourceLoader.open("/effect.av");
		GameState.markerImage = ResourceLoader.loadImage("arF");
		SocialScreen.frameImage = ResourceLoader.loadImage("ifl");
		SocialScreen.iconImage = ResourceLoader.loadImage("icon2");
		ResourceLoader.close();
		SocialScreen.targetId = -1;
		SocialScreen.slotSizes = new byte[] { 10, 4, 3, 5 };
	}

	/**
	 * Clears the dialog stack first so that enter shows this screen with nothing left on top of
	 * it.
	 */
	public final void resetScreen() {
		Dialog.clearScreen();
		this.enter();
	}

	public static SocialScreen getInstance() {
		if (SocialScreen.instance == null) {
			SocialScreen.instance = new SocialScreen();
		}

		return SocialScreen.instance;
	}

	/**
	 * barImage is static but loaded anew each time an instance is built; getInstance keeps that to
	 * one load.
	 */
	public SocialScreen() {
		super();
		this.chatCommand = new MenuItem("", new ShowActionMenuAction(this));
		// updateMenuState compares rightCommand against this exact object, so it must stay the
		// same instance for as long as the screen is used.
		GameState.pendingOverlay = new MenuItem("Select", new PlayerMenuAction(this));
		// The empty chat item is the fallback soft command. updateMenuState puts it back whenever
		// centerCommand becomes null.
		this.centerCommand = this.chatCommand;
		this.exitCommand = new MenuItem("Exit", new ExitOrMenuAction(this));
		this.tradeCommand = new MenuItem("Trade", new TradeAction(this));
		ResourceLoader.open("/effect.av");
		SocialScreen.barImage = ResourceLoader.loadImage("bar");
		ResourceLoader.close();
	}

	/**
	 * Drops any pending action and menu choice; when GameMidlet.state is already 8 the MenuScreen
	 * refreshes in place, otherwise the client is asked to go to screen 8.
	 */
	protected static void returnToMainMenu() {
		Dialog.closeMenu();
		SocialScreen.pendingAction = -1;
		SocialScreen.menuChoice = -1;
		if (GameMidlet.state == 8) {
			MenuScreen.getInstance().refresh();
		} else {
			ServerClient.getInstance().goToScreen(8);
		}
	}

	protected static void showChatWindow() {
		ChatWindow.getInstance().show(Dialog.currentScreen);
	}

	/**
	 * Nothing happens without a selected player; the items are listed in a different order from
	 * their creation, and the menu opens on friendMenuIndex.
	 */
	protected final void buildPlayerMenu() {
		if (SocialScreen.selectedPlayer == null) {
			return;
		}

		Vector menuItems = new Vector();
		MenuItem addFriendItem = Dialog.menuPanel.create("Add friend", new AddFriendAction(this), 11);
		MenuItem sendGiftItem = Dialog.menuPanel.create("Send gift", new GiftMenuAction(this), 12);
		MenuItem beatItem = Dialog.menuPanel.create("Beat", new BeatAction(this), 13);
		MenuItem kissItem = Dialog.menuPanel.create("Kiss", new KissAction(this), 21);
		MenuItem viewInfoItem = Dialog.menuPanel.create("View infor", new ViewInfoAction(this), 19);
		MenuItem privateMessageItem = Dialog.menuPanel.create("Private message", new PrivateMessageAction(this), 2);
		menuItems.addElement(beatItem);
		menuItems.addElement(privateMessageItem);
		menuItems.addElement(addFriendItem);
		menuItems.addElement(sendGiftItem);
		menuItems.addElement(kissItem);
		menuItems.addElement(viewInfoItem);
		Dialog.menuPanel.show(menuItems, SocialScreen.friendMenuIndex, new PlayerMenuListener(this));
	}

	/**
	 * inviteType 0 means a home invitation, which needs a confirm dialog. 1 goes straight to screen
	 * 11 with targetId remembered. Any other value does nothing, and so does an unknown playerId,
	 * apart from the dismiss.
	 */
	public final void onInviteReply(byte inviteType, int playerId) {
		Dialog.closeDialog();

		Actor inviter;
		if((inviter = GameState.findPlayer(playerId)) == null) {
			return;
		}

		// Type 0 asks first; InviteAcceptAction keeps playerId so the answer can act on the right
		// inviter.
		if (inviteType == 0) {
			Dialog.showConfirm(
					(new 
				StringBuffer("B\u1ea1n \u0111\u01b0\u1ee3c ")).append(inviter.name).append(
					" m\u1eddi v\u1ec1 nh\u00e0. B\u1ea1n c\u00f3 mu\u1ed1n \u0111i kh\u00f4ng ?").toString()
				,new InviteAcceptAction(this,playerId));
		}
		else if (inviteType == 1) {
			SocialScreen.targetId = playerId;
			ServerClient.getInstance().goToScreen(11);
			Dialog.closeMenu();
		}
	}

	/**
	 * Reached from the player menu; nothing when its player has left meanwhile.
	 */
	protected final void openChatWithPlayer() {
		if (SocialScreen.selectedPlayer == null) {
			return;
		}
		ChatWindow.getInstance().show(this);
		ChatWindow.getInstance().openTab(SocialScreen.selectedPlayer.id, SocialScreen.selectedPlayer.name);
	}

	/**
	 * Opening the clothing shop with mode 8 and the selected player fills shopItems, which is then
	 * read back as the gift list.
	 */
	protected final void buildGiftMenu() {
		if (SocialScreen.selectedPlayer == null) {
			return;
		}

		ClothingShop.getInstance().open(8, SocialScreen.selectedPlayer);
		Vector giftEntries = new Vector();
		int i = 0;
		while (i < ClothingShop.getInstance().shopItems.size()) {
			AvatarPart part = ((AvatarPart) ClothingShop.getInstance().shopItems.elementAt(i));
			// Each entry keeps its item and list index, so GiftItemAction sends that exact part.
			giftEntries.addElement(new ItemMenuEntry(this, "Send gift",
					new GiftItemAction(this,part), part, i));
			++i;
		}
		Ui.clearInfo();
		Ui.getInstance().show(new String[] { "Items" }, new Vector[] { giftEntries }, null);
		MenuItem purchaseEntry = new PurchaseEntry(this, "Purchase", new GiveFlowersAction(this));
		MenuItem coinPurchaseEntry = new CoinPurchaseEntry(this, "Purchase", new CoinPurchaseAction(this));
		// The two purchase entries are appended to the active panel after show has built it, so
		// they follow the gift items.
		Ui.getInstance().panels[Ui.activeIndex].addElement(purchaseEntry);
		Ui.getInstance().panels[Ui.activeIndex].addElement(coinPurchaseEntry);
		Ui.getInstance().open();
	}

	/**
	 * Only a local player in state 0 gets this menu; in any other state the call does nothing.
	 */
	protected final void buildActionMenu() {
		if (GameMidlet.localPlayer.state != 0) {
			return;
		}

		Vector menuItems = new Vector();
		MenuItem actionItem = Dialog.menuPanel.create("Aciton", new ActionMenuAction(this), 1);
		MenuItem feelingsItem = Dialog.menuPanel.create("Feelings", new FeelingsAction(this), 0);
		MenuItem tradeItem = Dialog.menuPanel.create("Trade", new TradeMenuAction(this), 20);
		MenuItem myselfItem = Dialog.menuPanel.create("Myself", new MyselfAction(this), 17);
		MenuItem friendItem = Dialog.menuPanel.create("Friend", new FriendMenuAction(this),18);
		menuItems.addElement(friendItem);
		menuItems.addElement(this.eventCommand);
		menuItems.addElement(actionItem);
		menuItems.addElement(feelingsItem);
		menuItems.addElement(tradeItem);
		menuItems.addElement(myselfItem);
		Dialog.menuPanel.show(menuItems, SocialScreen.mainMenuIndex, new ActionMenuListener(this));
	}

	/**
	 * No listener and a fixed index of 0, so this menu always opens on its first entry and
	 * remembers nothing.
	 */
	protected final void buildOptionMenu() {
		Vector menuItems = new Vector();
		MenuItem optionItem = new MenuItem("Option", new OptionAction(this));
		MenuItem giveGameItem = new MenuItem("Give game to..", new GiveGameAction(this));
		MenuItem otherGameItem = new MenuItem("Other game",new OtherGameAction(this));
		menuItems.addElement(optionItem);
		menuItems.addElement(giveGameItem);
		menuItems.addElement(otherGameItem);
		menuItems.addElement(this.exitCommand);
		Dialog.menuPanel.show(menuItems, 0);
	}

	/**
	 * Plain actions are sent with their own id, which applyRemoteAction treats as below 100.
	 */
	public static void applyLocalAction(byte actionId) {
		GameMidlet.localPlayer.applyAction(actionId);
		HouseRequestSender.getInstance().requestRoomAction(actionId);
	}

	/**
	 * Animations are sent as actionId + 100 so receivers can tell them from plain actions:
	 * animation 3 goes out as 103 and applyRemoteAction turns it back into 3.
	 */
	public static void applyPlayerAction(int actionId) {
		GameMidlet.localPlayer.setAction(actionId);
		// Setting lastFrame to the new action and frameIndex to 0 restarts the animation from its
		// first frame.
		GameMidlet.localPlayer.lastFrame = GameMidlet.localPlayer.actionState;
		GameMidlet.localPlayer.frameIndex = 0;
		HouseRequestSender.getInstance().requestRoomAction(actionId + 100);
	}

	/**
	 * The local player's own echo is skipped, since applyLocalAction or applyPlayerAction has
	 * already applied it.
	 */
	public static void applyRemoteAction(int playerId, byte actionId) {
		if (playerId == GameMidlet.localPlayer.id) {
			return;
		}

		Player player;
		if ((player = GameState.findPlayer(playerId)) != null) {
			// values from 100 up are animation actions, lower ones are plain actions
			if (actionId >= 100) {
				player.setAction(actionId - 100);
				player.lastFrame = player.actionState;
				player.frameIndex = 0;
			} else {
				player.applyAction(actionId);
			}
		}
	}

	/**
	 * Lists the four pose names with menu ids 7 to 10, each PoseAction carrying its index 0 to 3.
	 */
	protected final void buildEmotionMenu() {
		Vector menuItems = new Vector();
		int i;
		for (i = 0; i < 4; ++i) {
			menuItems.addElement(Dialog.menuPanel.create(MenuText.poseNames[i],
					new PoseAction(this,i), i + 7));
		}

		Dialog.menuPanel.show(menuItems, SocialScreen.actionMenuIndex, new PoseMenuListener(this));
	}

	/**
	 * Nine feeling entries with empty labels, each carrying its index 0 to 8; the menu opens on
	 * feelingsMenuIndex.
	 */
	protected final void buildGiftSelectMenu() {
		Vector menuItems = new Vector();

		for (int i = 0; i < 9; i++) {
			menuItems.addElement(new FeelingEntry(this, "",new ShowFeelingAction(this,i),i));
		}

		Dialog.menuPanel.show(menuItems, SocialScreen.feelingsMenuIndex, new FeelingsMenuListener(this));
	}

	/**
	 * Sets the soft commands by priority. A selected player with an id above 2,000,000,000 puts
	 * Trade in the centre, any other selected player clears it, and either way the right key
	 * becomes Select. With no selected item, a right Select clears both keys. An empty centre then
	 * falls back to chat. Example: selected id 5 and selectedItem null give centre null and right
	 * Select, then both are cleared, leaving chat in the centre.
	 */
	public final void updateMenuState() {
		if (GameState.areaId != -1) {
			Dialog.worldView.update();
		}

		if (SocialScreen.selectedPlayer != null) {
			if (SocialScreen.selectedPlayer.id > 2000000000) {
				this.centerCommand = this.tradeCommand;
			} else {
				this.centerCommand = null;
			}

			this.rightCommand = GameState.pendingOverlay;
		}

		if (GameState.selectedItem == null && this.rightCommand == GameState.pendingOverlay) {
			this.rightCommand = null;
			this.centerCommand = null;
		}

		if (this.centerCommand == null) {
			this.centerCommand = this.chatCommand;
		}

		if (SocialScreen.tethers.size() > 0) {
			int i;
			for (i = 0; i < SocialScreen.tethers.size(); ++i) {
				Tether tether = ((Tether) SocialScreen.tethers.elementAt(i));
				tether.update();
			}
		}
	}

	/**
	 * The base update runs first; the door check is made only in areas 21, 9 and 12.
	 */
	public final void update() {
		super.update();
		this.updateMenuState();
		GameMidlet.localPlayer.updateView();
		if (GameState.areaId == 21 || GameState.areaId == 9 || GameState.areaId == 12) {
			HouseScreen.checkDoor();
		}
	}

	/**
	 * The world is drawn before the base screen so that the soft keys and dialogs appear on top of
	 * it.
	 */
	public final void paint(Graphics g) {
		this.paintOverlay(g);
		super.paint(g);
		// unread messages: their icon on the centre key, which then opens the chat window
		if (BaseScreen.unreadCount > 0 && this.centerCommand == this.chatCommand) {
			g.drawImage(BaseScreen.msgImage, Dialog.centerX, Dialog.screenHeight - softKeyHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Translating by the negated current offset puts the origin back at the screen corner before
	 * the world is drawn.
	 */
	public final void paintOverlay(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		Dialog.worldView.paint(g);
		
		if (SocialScreen.tethers.size() > 0) {	
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			// Tethers use map coordinates, so the camera offset is applied; when there are tethers
			// this offset stays in effect for the rest of the method.
			g.translate(-MapCamera.camX, -MapCamera.camY);
			
			for (int i = 0; i < SocialScreen.tethers.size(); ++i) {
				Tether tether = ((Tether) SocialScreen.tethers.elementAt(i));
				tether.paint(g);
			}
		}

		if (GameState.areaId == 10) {
			// In area 10 the game names from index 2 onwards are drawn 48 pixels apart; index 2
			// lands at x 275 and y 57.
			for (int i = 2; i < MenuText.gameNames.length; ++i) {
				Fonts.normal.drawString(g, MenuText.gameNames[i], 179 + i * 48, 57, 2);
			}
		}

		Dialog.worldView.paintOverlay(g);
		Dialog.paintFloatingTexts(g);
	}

	/**
	 * Sets up a newly joined area from the server's player list. zoneId -1 means the area is full:
	 * only a message is shown and no state changes.
	 */
	public final void enterArea(byte areaId, byte zoneId,
			Vector localPlayers) {
		if (zoneId == -1) {
			Dialog.showMessage("Full area", new FullAreaAction(this));
			return;
		}
		
		Dialog.clearScreen();
		
		SocialScreen.areaId = areaId;
		SocialScreen.zoneId = zoneId;
		SocialScreen.tethers.removeAllElements();
		SocialScreen.selectedPlayer = null;
		GameState.selectedItem = null;

		// Re-entering the same area keeps the loaded map and only disposes the old players; a
		// different area loads map areaId + 1 and its camera.
		if (GameState.areaId == areaId) {
			int i = 0;
			while (i < GameState.entities.size()) {
				Object entity = GameState.entities.elementAt(i);
				if ((entity instanceof Player)) {
					((Player) entity).dispose();
				}

				++i;
			}
		} else {
			Dialog.worldView.loadMap(areaId + 1);
			MapCamera.updateCamera(areaId + 1);
		}
		// The entity list is rebuilt from scratch with the local player added first, so the loop
		// below skips that player's own id.
		GameState.entities.removeAllElements();
		GameState.addPlayer(GameMidlet.localPlayer);

		if (Dialog.currentScreen != this) {
			// Reset and show this screen only when it is not already current, so calling again while
			// inside the area does not clear the UI.
			this.resetScreen();
		}

		int i = 0;
		while (i < localPlayers.size()) {
			Player player = ((Player) localPlayers.elementAt(i));
			// Last position and facing are set equal to the current ones, so each player starts
			// from the spot the server reported.
			player.lastX = player.posX;
			player.lastY = player.posY;
			player.lastFacing = player.facing;
			player.refresh();
			if (player.id != GameMidlet.localPlayer.id) {
				SocialScreen.applyPlayerSkin(player);
				GameState.addPlayer(player);
			}
			++i;
		}

		// While the bus animation runs, the position sent is 33 pixels above the bus point;
		// otherwise posY is nudged down by one before the current position is sent.
		if (BusAnimation.moving) {
			SocialScreen.sendMoveTo(BusAnimation.busPosition.x, BusAnimation.busPosition.y - 33, GameMidlet.localPlayer.facing);
		} else {
			++GameMidlet.localPlayer.posY;
			this.refreshPosition();
		}

		// Sends the local player's current action again as an animation, so the others in the new
		// area see it.
		SocialScreen.applyPlayerAction(GameMidlet.localPlayer.actionState);
		if (GameState.areaId == 10) {
			MapCamera.applyCamera();
		}

		this.leftCommand = this.menuCommand;
		SocialScreen.selectedPlayer = null;
		// In area 25 MenuScreen is entered instead of closing the dialog.
		if (GameState.areaId != 25) {
			Dialog.closeDialog();
		} else {
			MenuScreen.getInstance().enter();
		}
	}

	/**
	 * The choice is stored before the screen request, and openMenuByChoice reads it when the
	 * screen arrives. Cast to byte, so only small values survive.
	 */
	public final void setMenuChoice(int choice) {
		Dialog.closeMenu();
		// The current position is sent before the screen request, while sendMoveTo still accepts
		// it in this state.
		this.refreshPosition();
		SocialScreen.menuChoice = ((byte) choice);
		ServerClient.getInstance().goToScreen(3);
	}

	/**
	 * Asks for area 10 with zone -1.
	 */
	public static void requestAreaRefresh() {
		CityRequestSender.getInstance().sendAreaChange(10, -1);
	}

	/**
	 * Maps the stored choice to a screen request: 0 to 3, 1 to 7, 2 to 5, 3 to 1. -1 or any other
	 * value sends nothing; the choice is not reset here.
	 */
	public final void openMenuByChoice() {
		switch (SocialScreen.menuChoice) {
		case 0: {
			ServerClient.getInstance().requestScreen(3);
			return;
		}
		case 1: {
			ServerClient.getInstance().requestScreen(7);
			return;
		}
		case 2: {
			ServerClient.getInstance().requestScreen(5);
			return;
		}
		case 3: {
			ServerClient.getInstance().requestScreen(1);
		}
		}
	}

	/**
	 * Only one pending action at a time: a second call is ignored until returnToMainMenu sets it
	 * back to -1.
	 */
	public final void setPendingAction(byte action) {
		if (SocialScreen.pendingAction != -1) {
			return;
		}

		this.refreshPosition();
		Dialog.closeMenu();
		SocialScreen.pendingAction = action;
		ServerClient.getInstance().goToScreen(8);
	}

	/**
	 * Only sends while GameMidlet.state is 9 or 11; in any other state neither the stored target
	 * nor the server is touched.
	 */
	public static void sendMoveTo(int targetX, int targetY, int direction) {
		if (GameMidlet.state != 9 && GameMidlet.state != 11) {
			return;
		}

		// The target is recorded as the last position before the request goes out.
		GameMidlet.localPlayer.lastX = targetX;
		GameMidlet.localPlayer.lastY = targetY;
		CityRequestSender.getInstance().sendMove(targetX, targetY, direction);
	}

	public final void refreshPosition() {
		SocialScreen.sendMoveTo(GameMidlet.localPlayer.posX, GameMidlet.localPlayer.posY,
				GameMidlet.localPlayer.facing);
	}

	/**
	 * Queues a server move for a remote player; unknown players and the local player's own moves
	 * are ignored.
	 */
	public static void addPlayerMove(int playerId, int destX, int destY,
			int steps) {
		Player player = GameState.findPlayer(playerId);

		if (playerId == GameMidlet.localPlayer.id) {
			return;
		}
		if (player != null) {
			// needsMove is set by onPlayerJoin, so an idle player's first move after joining jumps
			// straight to the target instead of walking there.
			if (player.needsMove && player.state == 0) {
				player.needsMove = false;
				player.moveTo(destX, destY);
			}

			if (player.actionState == -3) {
				player.actionState = 0;
			}

			// The new step goes on the end of the move queue, and moveTarget -1 stops any pending
			// walk towards a trade partner.
			player.moveTarget = -1;
			player.moves.addElement(new Offset(destX, destY, steps));
		}
	}

	/**
	 * Any entity with the same id is removed before the new one is added, so a rejoin never leaves
	 * two copies.
	 */
	public final void onPlayerJoin(Player joined) {
		SocialScreen.applyPlayerSkin(joined);
		joined.refresh();
		joined.needsMove = true;

		Player player = GameState.findPlayer(joined.id);

		if (player != null) {
			GameState.entities.removeElement(player);
		}
		
		System.out.println("PLAYER JOIN");
		GameState.addPlayer(joined);
	}

	/**
	 * Copies gender from the animated part with id 50 among the player's items; without one the
	 * gender stays as it was, and kiss relies on this value.
	 */
	public static void applyPlayerSkin(Player player) {
		AvatarPartAnimated part = ItemDataStore.findAnimated(player.items, 50);

		if (part != null) {
			player.gender = part.gender;
		}
	}

	/**
	 * The player is disposed and flagged as removed, along with any tether found for that id; the
	 * selection is cleared whenever it held this id, even when the player was not in GameState.
	 */
	public static void removePlayer(int id) {
		Player player = GameState.findPlayer(id);

		if (player != null) {
			Tether tether;

			player.dispose();
			player.removed = true;
			if ((tether = TossGame.findHook(id)) != null) {
				SocialScreen.tethers.removeElement(tether);
			}
		}

		if (SocialScreen.selectedPlayer == null
				|| SocialScreen.selectedPlayer.id != id) {
			return;
		}

		SocialScreen.selectedPlayer = null;
		GameState.selectedItem = null;
	}

	/**
	 * InputManager sees the key before the base screen handles it.
	 */
	public final void onKeyPressed(int keyCode) {
		InputManager.getInstance().dispatchKey(keyCode, this);
		super.onKeyPressed(keyCode);
	}

	/**
	 * Text that is empty or only whitespace is dropped; everything else goes to area chat unless
	 * one of the branches below takes it.
	 */
	public final void accept(String text) {
		if (text.trim().equals("")) {
			return;
		}

		// When this marker appears anywhere in the text, the text goes privately to the selected
		// player and never to area chat; without a selected player it is dropped.
		if (text.indexOf("dmw") != -1) {
			if (SocialScreen.selectedPlayer != null) {
				ServerClient.getInstance().sendMessage(
						SocialScreen.selectedPlayer.id, text);
			}

			return;
		} else if ((text.indexOf("ptw") == 0 || (text.indexOf("gjm") == 0))
				&& SocialScreen.selectedPlayer != null) {
			String message = text;

			// With either prefix, the selected player's bubble lines are appended in brackets and
			// the result is sent privately. Example: text "X" with lines "a" and "b" becomes "X (
			// a b).". Without bubble lines the text falls through to area chat.
			if (SocialScreen.selectedPlayer.chat != null
					&& SocialScreen.selectedPlayer.chat.lines != null) {
				message = new StringBuffer(String.valueOf(message)).append(" (")
						.toString();
				int i = 0;

				while (i < SocialScreen.selectedPlayer.chat.lines.length) {
					message = new StringBuffer(String.valueOf(message)).append(" ")
							.append(SocialScreen.selectedPlayer.chat.lines[i])
							.toString();
					++i;
				}

				message = new StringBuffer(String.valueOf(message)).append(").")
						.toString();
				System.out.println(new StringBuffer("KICK : ").append(
						SocialScreen.selectedPlayer.name).append("  ").append(
						message).toString());
				ServerClient.getInstance().sendMessage(
						SocialScreen.selectedPlayer.id, message);
				return;
			}
		}

		CityRequestSender.getInstance().sendChat(text);
	}

	/**
	 * Shows a remote chat line as a speech bubble; it is ignored in area 24 and for unknown ids.
	 */
	public static void sendChatMessage(int playerId, String text) {
		if (GameState.areaId == 24) {
			return;
		}

		Actor actor;
		if((actor = GameState.findPlayer(playerId)) == null) {
			return;
		}

		// A first line creates the bubble and later lines are added to it.
		if (actor.chat == null) {
			actor.chat = new Bubble(100, text);
		} else {
			actor.chat.addLine(100, text);
		}

		// Only ids below 2,000,000,000 are also copied into the chat window as "name: text".
		if (playerId < 2000000000) {
			ChatWindow.getInstance().setSystemMessage(
					new StringBuffer(String.valueOf(actor.name)).append(": ")
							.append(text).toString());
		}
	}

	/**
	 * Requires a selected player in state 0 whose gender differs from the local player's, and a
	 * five-second gap; code 101 is also the tradeState that applyTradeEffect turns into state 11.
	 */
	protected static void kiss() {
		if (SocialScreen.selectedPlayer == null
				|| SocialScreen.selectedPlayer.state != 0) {
			return;
		}

		if (GameMidlet.localPlayer.gender == SocialScreen.selectedPlayer.gender) {
			Dialog.showMessage(
					"You cannot kiss players have the same gender with you.");

			return;
		}

		// Kisses are measured in tenths of a second, so the gap of 50 means 5 seconds between
		// kisses.
		if (System.currentTimeMillis() / 100 - SocialScreen.lastKissTime < 50) {
			Dialog.showMessage("You kiss so much");

			return;
		}

		// The time is stored only when the request is sent, so refused attempts do not restart the
		// gap.
		SocialScreen.lastKissTime = System.currentTimeMillis() / 100;
		CityRequestSender.getInstance().sendTargetAction(SocialScreen.selectedPlayer.id, 101);
	}

	/**
	 * Refused when food is below 10 or affection is 80 or more; otherwise sends code 100, the
	 * state applyTradeEffect handles for a hit.
	 */
	protected static void beatPlayer() {
		if (SocialScreen.selectedPlayer == null) {
			return;
		}
		if (GameMidlet.stats.food < 10) {
			Dialog.showMessage(
					"You are being hungry, find something to eat.");

			return;
		}

		if (GameMidlet.stats.affection >= 80) {
			Dialog.showMessage("Do not be so crazy.");

			return;
		}

		CityRequestSender.getInstance().sendTargetAction(SocialScreen.selectedPlayer.id, 100);
	}

	/**
	 * With both prices positive the buyer picks the currency; otherwise there is a "Yes" for each
	 * priced currency. Example: prices {0, 5} give a single Yes paying in gold, and prices {0, 0}
	 * leave only Cancel.
	 */
	public final void buildBuyMenu(int typeId) {
		if (SocialScreen.selectedPlayer == null) {
			return;
		}

		AvatarPartAnimated part = (AvatarPartAnimated) ItemDataStore.getPart(typeId);
		BuyCoinAction coinAction = new BuyCoinAction(this,part);
		BuyGoldAction goldAction = new BuyGoldAction(this,part);
		Vector options = new Vector();
		String question;
		if (part.prices[0] > 0 && part.prices[1] > 0) {
			options.addElement(new MenuItem("Coin(s)",coinAction));
			options.addElement(new MenuItem("Gold",goldAction));
			question = "Choose kind of money you want to buy?";
		} else {
			question = "Do you want to buy?";

			if (part.prices[0] > 0) {
				options.addElement(new MenuItem("Yes",coinAction));
			}

			if (part.prices[1] > 0) {
				options.addElement(new MenuItem("Yes",goldAction));
			}
		}

		options.addElement(Dialog.cancelItem);
		Dialog.showMenu(question, options);
	}

	/**
	 * Only the coin balance is checked; the item id itself is sent as the action code for the
	 * selected player.
	 */
	protected static void buyItem(int itemId) {
		if (GameMidlet.localPlayer.getMoney() <= 0) {
			Dialog.showMessage("Not enough money");
			return;
		}
        
		CityRequestSender.getInstance().sendTargetAction(SocialScreen.selectedPlayer.id, itemId);
	}

	/**
	 * tradeState -1 is a failure whose message is shown; anything else plays an interaction of
	 * effect type 1.
	 */
	public final void onTradeResult(int sourceId, int targetId, int tradeState, String message) {
		if (tradeState == -1) {
			Dialog.showMessage(message);

			return;
		}

		this.applyTradeEffect(1, sourceId, targetId, tradeState);
	}

	public final void onTradeResultDetail(int sourceId, int targetId, int tradeState,
			String message, int itemVal, int currencyType) {
		if (tradeState == -1) {
			Dialog.showMessage(message);

			return;
		}

		// Only the local giver's balance changes: currencyType 1 sets coins, 2 sets gold in
		// money[2], and other values leave both as they were.
		if (sourceId == GameMidlet.localPlayer.id) {
			if (currencyType == 1) {
				GameMidlet.localPlayer.setMoney(itemVal);
			} else if (currencyType == 2) {
				GameMidlet.localPlayer.money[2] = itemVal;
			}
		}

		// Effect type 0 selects the gift branch of applyTradeEffect.
		this.applyTradeEffect(0, sourceId, targetId, tradeState);
	}

	/**
	 * effectType 1 handles the interaction states: 0, 100 (which also records lastHitTime if the
	 * local player is involved), 101 and 102. Any other effectType value is a gift, and tradeState
	 * then holds the item type given to player2. Both animations restart at the end.
	 */
	private void applyTradeEffect(int effectType, int id1, int id2, int tradeState) {
		Player player1 = GameState.findPlayer(id1);
		Player player2 = GameState.findPlayer(id2);

		if (player1 == null || player2 == null) {
			return;
		}

		// Both players are linked to the pair's ids before their states change.
		player1.tradeTarget = player2.id;
		player1.tradePartner = player1.id;
		player2.tradePartner = player1.id;
		player2.tradeTarget = player2.id;

		// A local source walks to a spot 15 pixels beside the target, on the side it comes from.
		// Example: posX 100 and target at 160 give x 145.
		if (id1 == GameMidlet.localPlayer.id) {
			GameMidlet.localPlayer.lastY = player2.posY;
			int targetX = (GameMidlet.localPlayer.posX < player2.posX) ? player2.posX - 15
					: player2.posX + 15;
			GameMidlet.localPlayer.lastX = targetX;
			SocialScreen.sendMoveTo(targetX, player2.posY, GameMidlet.localPlayer.facing);
			GameMidlet.localPlayer.moveTo(targetX, player2.posY);
		}

		// A local target sends its position with a facing chosen from the source's: facing 0 sends
		// Actor.LEFT, any other value sends 0.
		if (id2 == GameMidlet.localPlayer.id) {
			SocialScreen.sendMoveTo(GameMidlet.localPlayer.posX,
					GameMidlet.localPlayer.posY, player1.facing == 0 ? Actor.LEFT : 0);
		}

		if (effectType == 1) {
			switch (tradeState) {
			case 0: {
				player1.state = -3;
				player2.state = -3;
				player2.moveTarget = -1;
				break;
			}
			case 100: {
				player1.state = -2;
				player2.state = -2;
				player2.moveTarget = -1;

				if (player2.id != GameMidlet.localPlayer.id
						&& player1.id != GameMidlet.localPlayer.id) {
					break;
				}

				Player.lastHitTime = (int) (System.currentTimeMillis() / 1000);
				break;
			}
			case 101: {
				player1.state = 11;
				player2.state = 11;
				player2.moveTarget = -1;
				break;
			}
			case 102: {
				player1.state = -6;
				player2.state = -6;
				player2.moveTarget = -1;
			}
			}
		} else if (effectType != 1) {
			// Giver and receiver get states 9 and 8, and the receiver's skinId holds the item
			// type, which syncPlayerItem later reads.
			player1.state = 9;
			player2.state = 8;
			player2.moveTarget = -1;
			player2.skinId = tradeState;
		}

		// Resets both animations to their first frame in the new state.
		player2.lastFrame = player2.actionState;
		player2.frameIndex = 0;
		player1.lastFrame = player1.actionState;
		player1.frameIndex = 0;
	}

	/**
	 * Puts the item in skinId into the player's matching slot: an item already there gets the new
	 * id, otherwise a new item is added and the avatar refreshed.
	 */
	public static void syncPlayerItem(Player player) {
		AvatarPart part = ItemDataStore.getPart(player.skinId);

		Item item = ItemDataStore.findInstance(part.slot, player.items);

		if (item == null) {
			player.addItem(new Item(((short) player.skinId)));
			player.refresh();
		} else {
			item.id = ((short) player.skinId);
		}
	}

	/**
	 * Without a loaded friend list, the player and pending action 1 are stored and the list is
	 * requested, so the request waits for the list to arrive; known friends get a message instead
	 * of a request.
	 */
	public static void requestFriend(Player player) {
		if (player == null) {
			return;
		}

		if (FriendsScreen.friendList == null) {
			SocialScreen.selectedPlayer = player;
			FriendsScreen.pendingAction = 1;
			RoomRequestSender.getInstance().requestFriendList();
			Dialog.closeMenu();

			return;
		}

		if (FriendsScreen.findFriendById(player.id) != null) {
			Dialog.showMessage("This you already be your friend.");

			return;
		}

		CityRequestSender.getInstance().sendFriendRequest(player.id);
		Dialog.showMessage(new StringBuffer("Adding request sent, please wait ").append(
				player.name).append("  ").append("OK").toString());
	}

	/**
	 * The player's answer goes to AcceptFriendAction or RefuseFriendAction, each holding this
	 * player.
	 */
	public final void showFriendRequest(Player player) {
		ChoiceScreen dialog = new ChoiceScreen("Add friend", -2,
				new MenuItem("OK",new AcceptFriendAction(this,player)),
				new MenuItem("Refuse",new RefuseFriendAction(this,player)),
				false);
		dialog.setMessage(
			new 
			StringBuffer(String.valueOf(player.name)).append(" Want to add you as a friend, do you agree?").toString());
		// shown on top (not behind the chat window), so it is answered there and not counted as unread
		dialog.enter();
	}

	/**
	 * An accepted friend is added only when the friend list is loaded, using the area's own Player
	 * object if there is one.
	 */
	public static void onFriendResponse(Player player, boolean accepted) {
		if (accepted) {
			if (FriendsScreen.friendList != null) {
				Player friend = GameState.findPlayer(player.id);

				if (friend == null) {
					friend = player;
				}

				FriendsScreen.getInstance().addFriend(friend);
			}

			Dialog.showMessage(
					new StringBuffer(String.valueOf(player.name)).append(" Accepted your request.").toString());

			return;
		}

		Dialog.showMessage(
				new StringBuffer(String.valueOf(player.name)).append(" Denied your request.").toString());

	}

	/**
	 * The status dialog stays up until onPlayerStatus closes it when the answer arrives.
	 */
	protected static void requestInfo() {
		if (SocialScreen.selectedPlayer == null) {
			return;
		}
		Dialog.showStatus("Getting information...");
		CityRequestSender.getInstance().requestInfo(SocialScreen.selectedPlayer.id);
	}

	/**
	 * Takes a worn item off a remote player; the local player, unknown players and unknown items
	 * are ignored.
	 */
	public static void removeItem(int playerId, int itemId) {
		if (playerId == GameMidlet.localPlayer.id) {
			return;
		}

		Player player;

		if ((player = GameState.findPlayer(playerId)) == null) {
			return;
		}

		Item item;
		if ((item = ItemDataStore.findItemById(player.items, itemId)) != null) {
			player.items.removeElement(item);
			player.refresh();
		}

	}

	public final void onRankingUpdate(int[] rankings) {
		RankingScreen.getInstance().show(rankings);
	}

	/**
	 * Holds the container item list in GameMidlet.items and reopens the local player's panels with
	 * it; useItem clears this list so it is fetched again.
	 */
	public final void onPlayerListUpdate(Vector localPlayers) {
		GameMidlet.items = localPlayers;
		this.showPlayerItems(GameMidlet.localPlayer, GameMidlet.stats);
	}

	/**
	 * Parts of type -1 are held items and toggle: using the held one puts it away, using another
	 * equips it. Worn items toggle between removed and added. For the local player the cached
	 * container list is cleared so it gets fetched again; an open Myself panel asks for it at once.
	 */
	public static void useItem(int playerId, short itemId) {
		Player player;
		if ((player = GameState.findPlayer(playerId)) == null) {
			return;
		}

		AvatarPart part = ItemDataStore.getPart(itemId);
		if (part.slot == -1) {
			// Putting the held item away removes its icon entity; petId goes back to -1 only when
			// that icon is found.
			if (player.petId == itemId) {
				Pet icon = GameState.findIcon(player.id);
				if (icon != null) {
					GameState.entities.removeElement(icon);
					player.petId = -1;
				}

			} else {
				player.setPet(itemId);
				HouseRequestSender.getInstance().requestPetExpiry(player.id);
			}
		} else {
			Item item = ItemDataStore.findItemById(player.items, itemId);

			if (item != null) {
				player.items.removeElement(item);
				player.refresh();
			} else {
				player.addItem(new Item(itemId));
				player.refresh();
			}
		}

		if (playerId == GameMidlet.localPlayer.id) {
			GameMidlet.items = null;
			if (Dialog.currentScreen == Ui.getInstance()) {
				Ui.getInstance().refresh();
				ServerClient.getInstance().requestItems();
			}

			Dialog.closeDialog();
		}
	}

	/**
	 * Builds the Myself, Index and Items tabs for any player, plus Container for the local player.
	 * The items are copied into a fresh Player, leaving out slots 30, 40 and 50 and ids without a
	 * part. For the local player, GameMidlet.items must already be loaded.
	 */
	public final void showPlayerItems(Player target, PlayerData playerData) {
		int i;
		Player player = new Player();
		player.name = target.name;
		player.setMoney(target.getMoney());
		player.id = target.id;
		player.petId = target.petId;
		player.mood = target.mood;
		for (i = 0; i < target.items.size(); ++i) {
			Item item = ((Item) target.items.elementAt(i));
			AvatarPart part = ItemDataStore.getPart(item.id);
			if (part != null
					&& ((part.slot != 30 && part.slot != 40 && (part.slot != 50))))
			{
				player.addItem(item);
			}
		}

		Vector itemEntries = new Vector();
		Vector removeCommands = new Vector();
		for (i = 0; i < player.items.size(); ++i) {
			Item item = ((Item) player.items.elementAt(i));
			AvatarPart part = ItemDataStore.getPart(item.id);
			int ownerId = player.id;
			if (ownerId == GameMidlet.localPlayer.id) {
				MenuItem removeCommand = null;
				if (!(ItemDataStore.isFixed(part.slot))) {
					removeCommand = new MenuItem("Remove", new LeaveItemAction(this,part,
							item));
				}

				// A null is added for fixed slots, so removeCommands keeps the same indices as
				// itemEntries.
				removeCommands.addElement(removeCommand);
			}

			String label = "";
			if (ownerId == GameMidlet.localPlayer.id) {
				label = !(ItemDataStore.isFixed(part.slot)) ? "Move" : label;
			}

			itemEntries.addElement(new ItemSlotEntry(this, label,
					new ItemMoveAction(this,ownerId, part, item), part, item,i));
		}

		// The held item is added after the worn items and gets no Remove command.
		if (player.petId != -1) {
			AvatarPart heldPart = ItemDataStore.getPart(player.petId);
			itemEntries.addElement(new ItemMoveEntry(this, "Move",
					new CarryMoveAction(this,player), heldPart, player));
		}

		Vector infoPanels = new Vector();

		infoPanels.addElement(SocialScreen.getPlayerDetails(target));
		infoPanels.addElement(new PlayerInfoPanel(this, "", new CloseUiAction(Ui.getInstance()),playerData));
		Vector containerEntries = new Vector();
		Vector containerRemoveCommands = new Vector();
		if (GameMidlet.localPlayer.id == target.id) {
			i = 0;
			while (i < GameMidlet.items.size()) {
				Item item = ((Item) GameMidlet.items.elementAt(i));
				AvatarPart part = ItemDataStore.getPart(item.id);
				MenuItem removeCommand = new MenuItem("Remove", new LeaveItemAction(this,part,
						item));
				containerRemoveCommands.addElement(removeCommand);
				containerEntries.addElement(new ItemSlotEntry(this, "Use", new UseItemAction(this,item),part,item,i));
				++i;
			}
		}

		// keepState is set before show, so it applies to the panels built here.
		Ui.getInstance().keepState = true;
		if (GameMidlet.localPlayer.id == target.id) {
			Ui.getInstance().show(
					new String[] { "Myself", "Index", "Items", "Container" }, new Vector[] { null, null, itemEntries, containerEntries },infoPanels);

			// Panels 2 and 3 match the Items and Container tabs, and take the parallel remove
			// lists.
			Ui.getInstance().setPanel(removeCommands, 2);
			Ui.getInstance().setPanel(containerRemoveCommands, 3);
		} else {
			Ui.getInstance().show(new String[] { "Myself", "Index", "Items" },new Vector[] { null, null, itemEntries }, infoPanels);
		}

		// The info area is cleared only when the Ui is not already showing, so refreshing an open
		// panel keeps it.
		if (Dialog.currentScreen != Ui.getInstance()) {
			Ui.clearInfo();
		}
	}

	/**
	 * Draws the bar image at x 40, the fill from x 42 with a highlight line and an end mark, and
	 * the number at maxWidth + 62; a 50-pixel fill width puts the number at x 112.
	 */
	public static void drawProgressBar(Graphics g, String text, int xPos, int yPos,
			int percent) {
		g.drawImage(SocialScreen.barImage, 40, yPos + 2, 0);
		int maxWidth = SocialScreen.barImage.getWidth() - 4;
		// percent is clamped to the bar's inner width. Example: a 54-pixel bar gives maxWidth 50,
		// so percent=40 fills 20 pixels.
		int fillWidth = percent * maxWidth / 100;

		if (fillWidth > maxWidth) {
			fillWidth = maxWidth;
		}

		if (fillWidth < 0) {
			fillWidth = 0;
		}

		Fonts.normal.drawString(g, text, 2, yPos - 2, 0);
		TitleBar.fillRect(42, yPos + 4, fillWidth, 4, 47084, g);
		TitleBar.fillRect(42, yPos + 5, fillWidth, 1, 8575990, g);
		TitleBar.fillRect(fillWidth + 42, yPos + 4, 1, 4, 13379, g);
		Fonts.normal.drawString(g, new StringBuffer(
				String.valueOf(percent)).toString(), maxWidth + 2 + 60, yPos - 1, 1);
	}

	/**
	 * The button label is "Detail" when the player has a room, "Chest upgrades" for the local
	 * player without one, and empty otherwise.
	 */
	public static MenuItem getPlayerDetails(Player player)
	{
	        String detailMessage = "";
	        
	        if(player.roomId != -1) {
	        	detailMessage = "Detail";
	        }
	        else {
	        	detailMessage =  player.id == GameMidlet.localPlayer.id ? "Chest upgrades" : detailMessage;
	        }
	        
	        String accountText = SocialScreen.moneyText(player);
	        ScrollingLabel moneyLabel = new ScrollingLabel(accountText, Fonts.normal.stringWidth(accountText));
	        Pet icon = GameState.findIcon(player.id);
	        return new PlayerDetailsPanel(detailMessage, new FriendAction(player), player, icon, moneyLabel);
	} 

	// The main account line of the Myself panel, which paints it anew (a coffer upgrade is paid
	// while the panel is open).
	static String moneyText(Player player)
	{
	        String accountText = (new StringBuffer("Main account: ")).append(Dialog.formatNumber(player.getMoney())).append("Coin(s)").toString();

	        if(player.money[2] != -1) {
	            accountText = (new StringBuffer(String.valueOf(accountText))).append(" - ").append(Dialog.formatNumber(player.money[2])).append("Gold").toString();
	        }
	        return accountText;
	}

	/**
	 * Floats the change 40 pixels above the local player: old 7 and new 10 show "+3", while old 10
	 * and new 7 show "-3", because the minus sign comes from the number itself.
	 */
	private static void showStatChange(int oldValue, int newValue) {
		if (oldValue != newValue) {
			Dialog.floatText(
					new StringBuffer(String.valueOf(newValue - oldValue > 0 ? "+" : ""))
							.append(newValue - oldValue).toString(),
					GameMidlet.localPlayer.posX,
					GameMidlet.localPlayer.posY - 40, -1, 0, -1);
		}
	}

	/**
	 * For the local player, each changed stat floats its difference before the new stats replace
	 * the old ones.
	 */
	public final void onPlayerStatus(int playerId, PlayerData status) {
		if (playerId == GameMidlet.localPlayer.id) {
			SocialScreen.showStatChange(GameMidlet.stats.score,
					status.score);
			SocialScreen.showStatChange(GameMidlet.stats.level, status.level);
			SocialScreen.showStatChange(GameMidlet.stats.affection,status.affection);
			SocialScreen.showStatChange(GameMidlet.stats.energy,status.energy);
			SocialScreen.showStatChange(GameMidlet.stats.health,status.health);
			SocialScreen.showStatChange(GameMidlet.stats.food,status.food);
			GameMidlet.stats = status;

			return;
		}

		// Any other id is an answer to requestInfo, so its status dialog is closed first.
		Dialog.closeDialog();

		// A playerId of -1 is the server's refusal to show a player's info.
		if (playerId == -1) {
			Dialog.showMessage("Cannot view this player info.");

			return;
		}

		Player player;

		if ((player = GameState.findPlayer(playerId)) != null) {
			// the Myself tab shows the level of the player looked at, which the area lists lack
			player.level = status.level;
			player.levelProgress = status.score;
			this.showPlayerItems(player, status);
		}

	}

	/**
	 * Gathers the item infos whose category matches, keeping their order, and shows them in a
	 * single tab.
	 */
	public final void showItemList(String tabName, int category) {
		Vector items = new Vector();
		int i = 0;

		while (i < ItemDataStore.infos.size()) {
			ItemInfo itemInfo;
			if((itemInfo = (ItemInfo) ItemDataStore.infos.elementAt(i)).category == category) {
				items.addElement(itemInfo);
			}
			++i;
		}

		Vector itemPanels = new Vector();
		i = 0;

		while (i < items.size()) {
			ItemInfo info = ((ItemInfo) items.elementAt(i));
			itemPanels.addElement(new ShopItemPanel(this, "",new ShowItemAction(this,info),info,i));
			++i;
		}

		Ui.clearInfo();
		Ui.getInstance().show(new String[] { tabName }, new Vector[] { itemPanels },null);
	}

	protected final void buyTrade(ItemInfo info) {
		Dialog.showConfirm("Do you want to buy?",new BuyItemAction(this,info));
	}

	/**
	 * -1 reports a failure; an unknown item type is ignored without touching the balance, and
	 * category 5 also asks for the pet expiry; amount replaces the coin balance.
	 */
	public static void onTradeComplete(short itemType, int amount) {
		Dialog.closeDialog();

		if (itemType == -1) {
			Dialog.showMessage("Trading failed.");
			return;
		}

		ItemInfo info;
		if ((info = ItemInfo.findItem(ItemDataStore.infos,itemType)) == null) {
			return;
		}

		if (info.category == 5) {
			HouseRequestSender.getInstance().requestPetExpiry(GameMidlet.localPlayer.id);
		}
		
		GameMidlet.localPlayer.setMoney(amount);
	}

	/**
	 * Ignored while the Ui is already showing. Without a type list, every part with a positive
	 * price in either currency and a matching shopCategory is listed; a given list is used as it
	 * is, indexed by type. Category 99 labels the entries Lucky Draw.
	 */
	public final void showShop(int category, String title, short[] itemTypes) {
		if (Dialog.currentScreen == Ui.getInstance()) {
			return;
		}

		Vector items = new Vector();

		if (itemTypes == null || itemTypes.length == 0) {
			int i = 0;
			
			while (i < ItemDataStore.items.length) {
				AvatarPart part;

				if (((part = ItemDataStore.items[i]) != null)
						&& (part.prices[0] > 0 || part.prices[1] > 0)
						&& category == part.shopCategory) {
					items.addElement(part);
				}

				++i;
			}
		} else {
			int i = 0;

			while (i < itemTypes.length) {
				items.addElement(ItemDataStore.items[itemTypes[i]]);
				++i;
			}
		}

		Vector itemPanels = new Vector();
		int i = 0;

		while (i < items.size()) {
			AvatarPart part = ((AvatarPart) items.elementAt(i));
			itemPanels.addElement(new ItemInfoPanel(this, category == 99 ? "Lucky Draw" : "Purchase",new PickItemAction(this,category,part),part,i));
			++i;
		}

		// A shop of no avatar part sells the consumables (item infos) of its category.
		if (itemPanels.size() > 0) {
			Ui.clearInfo();
			Ui.getInstance().show(new String[] { title },new Vector[] { itemPanels }, null);
		} else {
			this.showItemList(title, category);
		}

		Dialog.closeDialog();
	}

	/**
	 * Only the mood changes; the local player is set directly, and unknown ids are ignored.
	 */
	public static void setPlayerState(int playerId, byte state) {
		if (playerId == GameMidlet.localPlayer.id) {
			GameMidlet.localPlayer.mood = state;
			return;
		}

		Player player;
		if ((player = GameState.findPlayer(playerId)) != null) {
			player.mood = state;
		}
	}

	/**
	 * Forwards the command to goToScreen.
	 */
	static void sendCommand(SocialScreen screen, int command) {
		ServerClient.getInstance().goToScreen(command);
	}
}
