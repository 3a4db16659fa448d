/*
 * Runs the avatar clothing shop and beauty salon as one shared screen. open must run first: it
 * builds the item, hair, eyes and face lists for one category from ItemDataStore, dropping
 * unpriced entries and entries for the other gender. enterFitting then copies the player's worn
 * ids onto a preview player and starts either the salon or the item strip. update and handleInput
 * move selections and dress the preview, and paintScreen draws the world with the active panel on
 * top. Buying goes from useItem through confirmBuy to the purchase commands, and onPurchaseResult
 * applies a bought part to the local player and the preview.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.Dialog;
import main.GameMidlet;

public final class ClothingShop extends BaseScreen
{

    /**
     * Loads the map numbered 57 plus the category, so category 2 loads map 59. It then sets the
     * local player's state to 4, puts the social menu back in the centre and closes the dialog.
     */
    public final void exitShop()
    {
        Dialog.worldView.loadMap(57 + category);
        GameMidlet.localPlayer.state = 4;
        centerCommand = SocialScreen.getInstance().menuCommand;
        Dialog.closeDialog();
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ClothingShop getInstance()
    {
        if(instance == null)
            instance = new ClothingShop();
        return instance;
    }

    /**
     * Starts with every salon index at the first entry and the strip in pants mode (panelMode 10).
     * No slot is equipped (-1) and cells are 30 pixels wide. Both scroll directions start at -1,
     * so a long label first moves right. Close and Select are built once here and reused by each
     * salon visit.
     */
    public ClothingShop()
    {
        category = 0;
        hairIndex = 0;
        eyesIndex = 0;
        tabIndex = 0;
        faceIndex = 0;
        itemHeight = 30;
        panelMode = 10;
        equippedSlot = -1;
        cellSize = 30;
        salonActive = false;
        itemsActive = false;
        animTick = 0;
        label = "";
        labelScroll = 0;
        labelDirection = -1;
        priceScroll = 0;
        priceDirection = -1;
        closeCommand = new MenuItem("Close", new CloseCommand(this));
        selectCommand = new MenuItem("Select", new SalonSelectAction(this));
    }

    /**
     * CloseCommand calls this to leave the salon: the social menu returns to the centre, both side
     * commands go and salonActive turns off. itemsActive keeps its value.
     */
    protected final void reset()
    {
        centerCommand = SocialScreen.getInstance().menuCommand;
        leftCommand = null;
        rightCommand = null;
        salonActive = false;
    }

    public final void open(int newCategory, Player player)
    {
        // Clearing equippedSlot stops equipSelected from removing the worn item in a slot picked
        // from an earlier list.
        equippedSlot = -1;
        category = newCategory;
        animTick = 0;
        shopItems = new Vector();
        eyesItems = new Vector();
        hairItems = new Vector();
        faceItems = new Vector();
        // Entries with refIndex -2 are skipped. An entry with refIndex 0 or more takes its gender
        // from the entry it refers to. Gender 0 matches either player.
        for(int i = 0; i < ItemDataStore.items.length; i++)
        {
            if(ItemDataStore.items[i].refIndex == -2)
                continue;

            AvatarPart item;
            byte gender;
            if((item = ItemDataStore.items[i]).refIndex >= 0)
                gender = ((AvatarPartAnimated)ItemDataStore.items[item.refIndex]).gender;
            else
                gender = ((AvatarPartAnimated)item).gender;
            // skip items without any price or meant for the other gender (0 fits everyone)
            if(item == null || item.prices[0] <= 0 && item.prices[1] <= 0 || player.gender != gender && gender != 0)
                continue;
            // Slots 50, 40 and 30 fill the hair, eyes and face lists. In categories 1 and 6 only
            // parts whose slot equals panelMode join shopItems; every other category takes all
            // remaining parts.
            if(category == item.shopCategory)
            {
                if(item.slot == 50)
                    hairItems.addElement(item);
                else
                if(item.slot == 40)
                    eyesItems.addElement(item);
                else
                if(item.slot == 30)
                    faceItems.addElement(item);
                else
                if(item.refIndex > -2 && item.slot == panelMode && (this.category == 1 || this.category == 6))
                    shopItems.addElement(item);
                else
                if(this.category != 1 && this.category != 6)
                    shopItems.addElement(item);
            }
        }

        // Each list is reordered in place; the salon indices are not reset, so they may point past
        // a shorter new list.
        sortItems(shopItems);
        sortItems(eyesItems);
        sortItems(hairItems);
        sortItems(faceItems);
        savedCamY = MapCamera.camY;
        listReady = false;
        scrollX = 0;
        scrollY = 0;
    }

    // Orders the list by comparing a later item's first price with the current item's second price.
    private static Vector sortItems(Vector vector)
    {
        int size = vector.size();
        AvatarPart currentItem;
        AvatarPart otherItem;
        // For each position i, a later entry is swapped in when its first price is below the
        // current occupant's second price, and later entries are then compared with the new
        // occupant. Example: at i=0 the prices (5,9) then (7,3) swap, because 7 < 9, giving
        // (7,3),(5,9).
        for(int i = 0; i < size - 1; i++)
        {
            currentItem = (AvatarPart)vector.elementAt(i);
            for(int j = i + 1; j < size; j++)
            {
                otherItem = (AvatarPart)vector.elementAt(j);
                if(otherItem.prices[0] < currentItem.prices[1])
                {
                    vector.setElementAt(otherItem, i);
                    vector.setElementAt(currentItem, j);
                    currentItem = otherItem;
                }
            }

        }

        return vector;
    }

    /**
     * An id of -1 only shows the failure message. Otherwise the bonus for price type 1 or 2 is
     * applied, the cached items are cleared and the part is put on the local player and on the
     * preview. The pending deal is dropped at the end of every successful result.
     */
    public final void onPurchaseResult(short id, int price, byte type)
    {
        AvatarPart item;
        Item item_;
        if(id == -1)
        {
            Dialog.showMessage("Trading failed.");
            return;
        }
        Dialog.showMessage("You have successfully bought item.");
        // a bought gift goes into the coffer: Myself asks for the coffer again
        GameMidlet.items = null;
        if(type == 1)
            GameMidlet.localPlayer.applyFirstBonus(price);
        else
        if(type == 2)
            GameMidlet.localPlayer.applySecondBonus(price);
        // A part with refIndex -2 gets only the message, the bonus and the cleared cache; nothing
        // is equipped.
        if((item = ItemDataStore.getPart(id)).refIndex != -2)
        {
            // A part in a slot the player already wears replaces that item's id, so each slot
            // keeps one item.
            if((item_ = ItemDataStore.findInstance(item.slot, GameMidlet.localPlayer.items)) != null)
                item_.id = id;
            else
            if(item.slot == -1 && GameMidlet.localPlayer.petId != -1)
            {
                GameMidlet.localPlayer.setPet(id);
                HouseRequestSender.getInstance().requestPetExpiry(GameMidlet.localPlayer.petRecordId);
            } else
            {
                GameMidlet.localPlayer.addItem(new Item(id));
                GameMidlet.localPlayer.refresh();
            }
            GameMidlet.localPlayer.state = 11;
            GameMidlet.localPlayer.refresh();
            // The preview, when a fitting is open, gets the same slot change so the panel shows
            // the purchase.
            if(fittingPlayer != null)
                if((item_ = ItemDataStore.findInstance(item.slot, fittingPlayer.items)) != null)
                    item_.id = id;
                else
                {
                    fittingPlayer.addItem(new Item(id));
                    fittingPlayer.refresh();
                }
            // This runs after the branches above: a slot -1 part bought while petId is -1 clears
            // the pet and requests its expiry.
            if(item.slot == -1 && GameMidlet.localPlayer.petId == -1)
            {
                GameMidlet.localPlayer.clearPet();
                HouseRequestSender.getInstance().requestPetExpiry(GameMidlet.localPlayer.petRecordId);
            }
        }
        GameMidlet.pendingDeal = null;
    }

    public static void showMainMenu()
    {
        ServerClient.getInstance().goToScreen(9);
    }

    /**
     * Each frame advances the world view. In the salon, the entry chosen on the current tab is put
     * on the preview, replacing whatever that slot holds. Each arrow offset then moves one pixel
     * toward 0, so a nudge of 2 from input settles after two frames.
     */
    public final void update()
    {
        AvatarPart item;
        Dialog.worldView.update();
        if(salonActive)
        {
            item = null;
            if(tabIndex == 0)
            {
                // An index past the list end leaves item null, so the preview is not redressed.
                if(hairIndex < hairItems.size())
                    item = (AvatarPart)hairItems.elementAt(hairIndex);
            } else
            if(tabIndex == 1)
            {
                if(eyesIndex < eyesItems.size())
                    item = (AvatarPart)eyesItems.elementAt(eyesIndex);
            } else
            if(faceIndex < faceItems.size())
                item = (AvatarPart)faceItems.elementAt(faceIndex);
            if(item != null)
            {
                Item worn = null;
                if((worn = ItemDataStore.findInstance(item.slot, fittingPlayer.items)) != null)
                    worn.id = item.id;
                else
                    fittingPlayer.addItem(new Item(item.id));
                fittingPlayer.refresh();
            }
        }
        if(arrowOffsetX < 0)
            arrowOffsetX++;
        else
        if(arrowOffsetX > 0)
            arrowOffsetX--;
        if(arrowOffsetY < 0)
            arrowOffsetY++;
        else
        if(arrowOffsetY > 0)
            arrowOffsetY--;
    }

    /**
     * Steps the current tab's index and wraps it at both ends. With 4 hair entries, -1 from index
     * 0 gives 3, and +1 from index 3 gives 0.
     */
    private void moveSelection(int direction)
    {
        if(tabIndex == 0)
        {
            hairIndex += direction;
            if(hairIndex < 0)
                hairIndex = hairItems.size() - 1;
            if(hairIndex > hairItems.size() - 1)
                hairIndex = 0;
        } else
        if(tabIndex == 1)
        {
            eyesIndex += direction;
            if(eyesIndex < 0)
                eyesIndex = eyesItems.size() - 1;
            if(eyesIndex > eyesItems.size() - 1)
                eyesIndex = 0;
        } else
        {
            faceIndex += direction;
            if(faceIndex < 0)
                faceIndex = faceItems.size() - 1;
            if(faceIndex > faceItems.size() - 1)
                faceIndex = 0;
        }
    }

    /**
     * Cycles through tab 0 (hair), tab 1 (eyes) and tab 2 (face), wrapping in both directions.
     */
    private void changeTab(int direction)
    {
        tabIndex += direction;
        if(tabIndex < 0)
            tabIndex = 2;
        if(tabIndex > 2)
            tabIndex = 0;
    }

    /**
     * Base input runs first. In strip mode keys 4 and 6 step the selection and keys 2 and 8 switch
     * the panel mode. In the salon keys 2 and 8 change the tab, keys 4 and 6 move the selection,
     * and a press inside the 120x140 panel maps to the same actions. Otherwise the local player's
     * view updates.
     */
    public final void handleInput()
    {
        super.handleInput();
        if(itemsActive)
        {
            if(Dialog.keys[4])
            {
                // selectedIndex runs from 2 to shopItems.size()+1, two above the list index, and
                // the clamps keep elementAt(selectedIndex - 2) in range. With 5 items the range is
                // 2..6, and index 6 gives a scrollX of (6-2)*30 = 120.
                selectedIndex--;
                if(selectedIndex < 2)
                    selectedIndex = 2;
                Viewport.scrollX = (selectedIndex - 2) * cellSize;
                equipSelected();
                // Nudges the left arrow for a few frames; update eases it back to 0.
                arrowOffsetX = -2;
            } else
            if(Dialog.keys[6])
            {
                selectedIndex++;
                if(selectedIndex >= shopItems.size() + 2)
                    selectedIndex = shopItems.size() + 1;
                equipSelected();
                Viewport.scrollX = (selectedIndex - 2) * cellSize;
                arrowOffsetX = 2;
            } else
            if(Dialog.keys[2])
            {
                arrowOffsetY = -3;
                changePanelMode();
            } else
            if(Dialog.keys[8])
            {
                changePanelMode();
                arrowOffsetY = 3;
            }
        } else
        if(salonActive)
        {
            if(Dialog.keys[2])
                changeTab(-1);
            else
            if(Dialog.keys[4])
                moveSelection(-1);
            else
            if(Dialog.keys[6])
                moveSelection(1);
            else
            if(Dialog.keys[8])
                changeTab(1);
            // The band for the current tab is 20 pixels high and starts at centerY-45+tabIndex*5.
            // A press above the band goes to the previous tab and a press below it to the next
            // tab. Inside the band, a press more than 20 pixels left or right of centre moves the
            // selection, and the middle runs the right command.
            if(Dialog.pointerDown && Dialog.pointerIn(Dialog.centerX - 60, Dialog.centerY - 70, 120, 140))
                if(!Dialog.pointerIn(Dialog.centerX - 60, (Dialog.centerY - 40) + tabIndex * 5 - 5, 120, 20))
                {
                    if(Dialog.pointerY < (Dialog.centerY - 40) + tabIndex * 5 - 5)
                        changeTab(-1);
                    else
                        changeTab(1);
                } else
                {
                    int x = Dialog.pointerX - Dialog.centerX;
                    if(x < -20)
                        moveSelection(-1);
                    else
                    if(x > 20)
                        moveSelection(1);
                    else
                    if(rightCommand != null)
                        rightCommand.action.perform();
                }
        } else
        {
            GameMidlet.localPlayer.updateView();
        }
    }

    // Switches the item list between pants (10) and shirts (20).
    private void changePanelMode()
    {
        int mode = panelMode;
        if(mode == 10)
            mode = 20;
        else
        if(mode == 20)
            mode = 10;
        // open() uses fittingPlayer's gender and resets equippedSlot. The selection returns to menu
        // index 3, the second item.
        if(mode != panelMode)
        {
            // panelMode must change before open, because open filters categories 1 and 6 by it.
            panelMode = mode;
            open(category, fittingPlayer);
            selectedIndex = 3;
            Dialog.viewport.setLayout(panelX, panelY, cellSize, 30, (shopItems.size() + 3) * cellSize, 30, 120, 30, shopItems.size() + 3);
            Viewport.scrollX = (selectedIndex - 2) * cellSize;
        }
    }

    /**
     * Puts shopItems[selectedIndex - 2] on the preview, so the list must hold that index. In
     * categories 3 and 8 the item in the last equipped slot is removed first, so only the latest
     * pick is worn; in other categories earlier picks stay on. The slot's worn item then takes the
     * new id, or a new Item is added.
     */
    private void equipSelected()
    {
        AvatarPart item = null;
        Item worn = null;
        if(category == 3 || category == 8)
        {
            if(equippedSlot != -1 && (worn = ItemDataStore.findInstance(equippedSlot, fittingPlayer.items)) != null)
                fittingPlayer.items.removeElement(worn);
        }
        item = (AvatarPart)shopItems.elementAt(selectedIndex - 2);
        equippedSlot = item.slot;
        if((worn = ItemDataStore.findInstance(item.slot, fittingPlayer.items)) != null)
            worn.id = item.id;
        else
            fittingPlayer.addItem(new Item(item.id));
        fittingPlayer.refresh();
    }

    /**
     * With id -1, the current tab's salon entry is used and a warning made of warnings[0] plus a
     * part for that tab is shown with a no-op confirm. Any other id looks up that part. After
     * that, a part the player already wears, or a level above the player's, stops with a message;
     * otherwise the price choice opens.
     */
    public final void useItem(int id)
    {
        AvatarPart item;
        if(id == -1)
        {
            String s = MenuText.warnings[0];
            if(tabIndex == 0)
            {
                s = (new StringBuffer()).append(s).append(MenuText.warnings[1]).toString();
                // open keeps the index of the last salon: past this salon's list nothing is shown
                if(hairIndex >= hairItems.size())
                    return;
                item = (AvatarPart)hairItems.elementAt(hairIndex);
            } else
            if(tabIndex == 1)
            {
                s = (new StringBuffer()).append(s).append(MenuText.warnings[2]).toString();
                if(eyesIndex >= eyesItems.size())
                    return;
                item = (AvatarPart)eyesItems.elementAt(eyesIndex);
            } else
            {
                s = (new StringBuffer()).append(s).append(MenuText.warnings[3]).toString();
                if(faceIndex >= faceItems.size())
                    return;
                item = (AvatarPart)faceItems.elementAt(faceIndex);
            }
            Dialog.showConfirm(s, new NoOpCommand(this));
        } else
        {
            item = ItemDataStore.getPart(id);
        }
        Item item_;
        // Only the local player's real items are checked here, not the preview's.
        if((item_ = ItemDataStore.findInstance(item.slot, GameMidlet.localPlayer.items)) != null && item.id == item_.id)
        {
            Dialog.showMessage("You are using this item.");
            return;
        }
        byte b;
        // The required level comes from the referenced entry when refIndex is 0 or more, and from
        // the part itself otherwise.
        if(item.refIndex >= 0)
            b = ((AvatarPartAnimated)ItemDataStore.getPart(item.refIndex)).level;
        else
            b = ((AvatarPartAnimated)item).level;
        if(GameMidlet.stats.level < b)
        {
            Dialog.showMessage("Insufficency level.");
            return;
        } else
        {
            confirmBuy(item);
            return;
        }
    }

    /**
     * Offers the part's two prices. Each choice runs its purchase command, which checks funds
     * before sending the buy request.
     */
    public static void confirmBuy(AvatarPart item)
    {
        Dialog.askChoice(item.prices[0], item.prices[1], new PurchaseOneCommand(item), new PurchaseTwoCommand(item), null);
    }

    /**
     * Builds a fresh preview player of the same gender, wearing new Items that carry only the ids
     * of player's items. It then chooses the mode from the category. The strip mode equips
     * shopItems[1] at once, so open must have filled at least two entries.
     */
    public final void enterFitting(Player player)
    {
        fittingPlayer = new Player();
        fittingPlayer.items = new Vector();
        fittingPlayer.fittingFlags = 0;
        fittingPlayer.gender = player.gender;
        // Copies only id into new instances, so preview edits never reach the real player's
        // items.
        for(int i = 0; i < player.items.size(); i++)
        {
            Item cloned = new Item();
            cloned.id = ((Item)player.items.elementAt(i)).id;
            fittingPlayer.addItem(cloned);
        }

        // Categories 2 and 7 (remainder 2 after dividing by 5) open the salon with Close on the
        // left and Select on the right; every other category opens the item strip.
        if(category % 5 == 2)
        {
            rightCommand = selectCommand;
            centerCommand = null;
            leftCommand = closeCommand;
            salonActive = true;
            TitleBar.getInstance().show("Beauty salon", 120, 140);
        } else
        {
            itemsActive = true;
            TitleBar.getInstance().show("Items", 120, 140);
            panelX = Dialog.centerX - 60;
            panelY = Dialog.centerY - 70;
            // Index 3 selects the second item, shopItems[1].
            selectedIndex = 3;
            equipSelected();
            Dialog.viewport.setLayout(panelX, panelY, cellSize, 30, (shopItems.size() + 3) * cellSize, 30, 120, 30, shopItems.size() + 3);
            // The strip scrolls the selected item to the panel centre, where the fitting player
            // wears it; its two leading cells and one trailing cell leave room for the ends.
            Viewport.scrollX = (selectedIndex - 2) * cellSize;
            rightCommand = new MenuItem("Purchase", new ConfirmPurchaseCommand(this));
            leftCommand = new MenuItem("Close", new CloseShopCommand(this));
            centerCommand = null;
            // enter runs only when another screen is current, so calling this again while the shop
            // is showing does not re-enter it.
            if(Dialog.currentScreen != ClothingShop.instance)
                enter();
        }
    }

    /**
     * The shop is drawn first so the base class's paint lands on top of it.
     */
    public final void paint(Graphics g)
    {
        paintScreen(g);
        super.paint(g);
    }

    public final void paintScreen(Graphics g)
    {
        Dialog.worldView.paint(g);
        Dialog.worldView.paintOverlay(g);
        Dialog.paintFloatingTexts(g);
        if(itemsActive)
        {
            TitleBar.getInstance().paint(g);
            g.translate(panelX, panelY);
            TitleBar.fillRect(4, 40, 112, 30, 0x5ea09b, g);
            // The up and down arrows appear only in categories 1 and 6, where keys 2 and 8 switch
            // between pants and shirts.
            if(category == 1 || category == 6)
            {
                // One 6x11 arrow region is reused, turned by the transform argument for each
                // direction; the anchor centres it.
                g.drawRegion(arrowImage, 0, 0, 6, 11, Sprite.TRANS_MIRROR_ROT90, 59, 26 + (arrowOffsetY >= 0 ? 0 : arrowOffsetY), Graphics.HCENTER | Graphics.VCENTER);
                g.drawRegion(arrowImage, 0, 0, 6, 11, Sprite.TRANS_MIRROR_ROT270, 59, 75 + (arrowOffsetY <= 0 ? 0 : arrowOffsetY), Graphics.HCENTER | Graphics.VCENTER);
            }
            g.drawRegion(arrowImage, 0, 0, 6, 11, Sprite.TRANS_MIRROR, 9 + (arrowOffsetX >= 0 ? 0 : arrowOffsetX), 56, Graphics.HCENTER | Graphics.VCENTER);
            g.drawRegion(arrowImage, 0, 0, 6, 11, Sprite.TRANS_MIRROR_ROT180, 110 + (arrowOffsetX <= 0 ? 0 : arrowOffsetX), 55, Graphics.HCENTER | Graphics.VCENTER);
            g.setClip(12, 20, 95, 130);
            g.translate(60 - Viewport.scrollX, 0);
            // only the few cells around the scroll position are drawn
            int i = Viewport.scrollX / cellSize - 1;
            if(i < 0)
                i = 0;
            int loopEnd = i + 4;
            if(loopEnd >= shopItems.size())
                loopEnd = shopItems.size();
            for(; i < loopEnd; i++)
                if(i != selectedIndex - 2)
                {
                    AvatarPart part = (AvatarPart)shopItems.elementAt(i);
                    part.draw(g, i * cellSize, 55, Graphics.HCENTER | Graphics.VCENTER);
                }

            // Undoing the current translation returns the origin to the screen corner; the panel
            // offset and a wider clip are then set for the preview and its texts.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.translate(panelX, panelY);
            g.setClip(0, 0, 114, 135);
            fittingPlayer.draw(g, 60, 65, false);
            AvatarPart selected = (AvatarPart)shopItems.elementAt(selectedIndex - 2);
            label = "";
            if(selected.slot == 20)
                label = "Shirt ";
            else
            if(selected.slot == 10)
                label = "Pants ";
            label += ItemDataStore.describe(selected);
            int width = Fonts.normal.stringWidth(label);
            // A label wider than 120 pixels bounces by one pixel per paint. Its offset rises until
            // it passes 5, then falls until it is below -(width + 15 - 120), then rises again. For
            // a width of 150 the offset turns back below -45.
            if(width > 120)
            {
                if(labelDirection == 1)
                {
                    labelScroll--;
                    if(labelScroll < -(width + 15 - 120))
                        labelDirection = -1;
                } else
                if(labelDirection == -1)
                {
                    labelScroll++;
                    if(labelScroll > 5)
                        labelDirection = 1;
                }
            } else
            {
                labelScroll = 0;
            }
            Fonts.normal.drawString(g, label, 5 + labelScroll, 78, 0);
            Fonts.normal.drawString(g, Dialog.formatPrice(selected.prices[0], selected.prices[1], false), 5, 92, 0);
            byte level;
            if(selected.refIndex == -1)
                level = ((AvatarPartAnimated)selected).level;
            else
                level = ((AvatarPartAnimated)ItemDataStore.getPart(selected.refIndex)).level;
            Fonts.normal.drawString(g, (new StringBuffer()).append(MenuText.levelPrefixes[0]).append(level).toString(), 5, 106, 0);
            String money = Dialog.formatPrice(GameMidlet.localPlayer.money[0], GameMidlet.localPlayer.money[2], false);
            width = Fonts.normal.stringWidth(money);
            // The money line bounces the same way, with a 5-pixel end margin instead of 15.
            if(width > 120)
            {
                if(priceDirection == 1)
                {
                    priceScroll--;
                    if(priceScroll < -(width + 5 - 120))
                        priceDirection = -1;
                } else
                if(priceDirection == -1)
                {
                    priceScroll++;
                    if(priceScroll > 5)
                        priceDirection = 1;
                }
            } else
            {
                priceScroll = 0;
            }
            Fonts.normal.drawString(g, money, 5 + priceScroll, 120, 0);
        } else
        {
            if(salonActive)
            {
                TitleBar.getInstance().paint(g);
                fittingPlayer.draw(g, Dialog.centerX - 5, Dialog.centerY - 6, false);
                // animTick cycles from 0 to 7, so animTick/4 moves both arrows one pixel toward
                // each other and back. Their height follows the tab, 5 pixels lower per tab.
                if(animTick >= 8)
                    animTick = 0;
                g.drawRegion(arrowImage, 0, 0, 6, 11, Sprite.TRANS_MIRROR_ROT270, (Dialog.centerX - 29) + animTick / 4, (Dialog.centerY - 40) + tabIndex * 5, 0);
                g.drawRegion(arrowImage, 0, 0, 6, 11, Sprite.TRANS_MIRROR_ROT90, (Dialog.centerX + 15) - animTick / 4, (Dialog.centerY - 40) + tabIndex * 5, 0);
                animTick++;
                AvatarPart currentItem = null;
                label = "";
                if(tabIndex == 0)
                {
                    if(hairIndex < hairItems.size())
                        currentItem = (AvatarPart)hairItems.elementAt(hairIndex);
                    label = "Hair ";
                } else
                if(tabIndex == 1)
                {
                    if(eyesIndex < eyesItems.size())
                        currentItem = (AvatarPart)eyesItems.elementAt(eyesIndex);
                    label = "Eyes ";
                } else
                {
                    if(faceIndex < faceItems.size())
                        currentItem = (AvatarPart)faceItems.elementAt(faceIndex);
                    label = "Face  ";
                }
                // The texts are drawn only when the tab's index falls inside its list.
                if(currentItem != null)
                {
                    label += ItemDataStore.describe(currentItem);
                    byte level;
                    if(currentItem.refIndex >= 0)
                        level = ((AvatarPartAnimated)ItemDataStore.getPart(currentItem.refIndex)).level;
                    else
                        level = ((AvatarPartAnimated)currentItem).level;
                    Fonts.normal.drawString(g, (new StringBuffer()).append("Required level: ").append(level).toString(), Dialog.centerX, Dialog.centerY + 14, 2);
                    Fonts.normal.drawString(g, label, Dialog.centerX, Dialog.centerY - 2, 2);
                    Fonts.normal.drawString(g, Dialog.formatPrice(currentItem.prices[0], currentItem.prices[1], false), Dialog.centerX, Dialog.centerY + 29, 2);
                    Fonts.normal.drawString(g, (new StringBuffer()).append("Money ").append(GameMidlet.localPlayer.getMoney()).toString(), Dialog.centerX, Dialog.centerY + 44, 2);
                }
            }
        }
    }

    /**
     * Clears the social screen's pending action and sets player state 0. It then reports area 12
     * for categories above 3 and area 9 otherwise, so category 6 reports 12 and category 2 reports
     * 9.
     */
    public final void leaveScreen()
    {
        SocialScreen.pendingAction = -1;
        GameMidlet.localPlayer.state = 0;
        if(category > 3)
            CityRequestSender.getInstance().sendAreaChange(12, -1);
        else
            CityRequestSender.getInstance().sendAreaChange(9, -1);
    }

    /**
     * Resets the social screen and enters areaId and subId with the given members, then closes the
     * dialog.
     */
    public static void commitOutfit(byte areaId, byte subId, short startX, short startY, Vector members)
    {
        SocialScreen.getInstance().resetScreen();
        SocialScreen.getInstance().enterArea(areaId, subId, members);
        Dialog.closeDialog();
    }

    /**
     * Package accessors let the command classes reach the shop's private selection and pending
     * screen.
     */
    static int getSelectedIndex(ClothingShop shop)
    {
        return shop.selectedIndex;
    }

    static BaseScreen getPendingScreen(ClothingShop shop)
    {
        return shop.pendingScreen;
    }

    static void setPendingScreen(ClothingShop shop, BaseScreen screen)
    {
        shop.pendingScreen = null;
    }

    /**
     * The screen CloseShopCommand enters when the item panel closes; null when there is none.
     */
    private BaseScreen pendingScreen;
    /**
     * Set by open. Categories 1 and 6 split items by panelMode, 2 and 7 are salons, and 3 and 8
     * wear only the latest strip pick.
     */
    private int category;
    private int hairIndex;
    private int eyesIndex;
    /**
     * Salon tab: 0 hair, 1 eyes, 2 face.
     */
    private int tabIndex;
    private int faceIndex;
    public Vector shopItems;
    private Vector hairItems;
    private Vector eyesItems;
    private Vector faceItems;
    private int savedCamY;
    private int itemHeight;
    private int scrollX;
    private int scrollY;
    private int panelX;
    private int panelY;
    /**
     * Strip cell index, two above the shopItems index.
     */
    private int selectedIndex;
    /**
     * The slot listed in categories 1 and 6: 10 for pants, 20 for shirts.
     */
    private int panelMode;
    /**
     * Slot of the part equipSelected last put on; -1 after open.
     */
    private int equippedSlot;
    /**
     * Pixel nudges of the strip arrows, eased back to 0 by update.
     */
    private int arrowOffsetY;
    private int arrowOffsetX;
    private int cellSize;
    private MenuItem closeCommand;
    private MenuItem selectCommand;
    private boolean listReady;
    /**
     * Preview copy that every fitting and salon change is applied to; the real player changes only
     * on purchase.
     */
    private Player fittingPlayer;
    private boolean salonActive;
    /**
     * Package-visible so CloseShopCommand can switch the strip off.
     */
    boolean itemsActive;
    private int animTick;
    private String label;
    private static ClothingShop instance;
    private static Image arrowImage;
    /**
     * Scroll offset and direction of the label marquee; priceScroll and priceDirection do the same
     * for the money line.
     */
    private int labelScroll;
    private int labelDirection;
    private int priceScroll;
    private int priceDirection;

    /**
     * Loads the shared arrow image once, when the class initialises, and closes the resource file
     * straight after.
     */
    static 
    {
        ResourceLoader.open("/effect.av");
        arrowImage = ResourceLoader.loadImage("arW");
        ResourceLoader.close();
    }
}
