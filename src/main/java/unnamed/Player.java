package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.Dialog;

/**
 * A person in the world, the local player or another one: the avatar drawn from the items it
 * wears, its balances, level and what it is doing.
 */
public final class Player extends Actor {
    // Time of the last hit taken by the local player, in seconds.
    public static int lastHitTime;
    // Balances: 0 main account (coins), 1 farm account, 2 gold; -1 = none.
    public int[] money = new int[3];
    // Worn items (Item), and the avatar parts they show, lowest layer first (null until refresh).
    public Vector items = new Vector();
    public Vector avatar;
    public byte gender;
    public int level;
    public int levelProgress;
    public int farmLevel;
    public int farmLevelProgress;
    public String status = "";
    public boolean online;
    public byte seat;
    public boolean ready;
    public byte mood;
    public byte areaId = -1;
    public int roomId = -1;
    // The pet (an item of slot -1) that follows the player as a Pet; -1 = none.
    public short petId = -1;
    public int petRecordId;
    public int skinId;
    public int tradeTarget;
    public int tradePartner;
    public int fittingFlags;
    public boolean hidden;
    public boolean removed;
    public boolean inputLocked;
    public int busStopIndex = -1;
    public int moveMode;
    public int focusIndex;
    public int selectIndex;
    public int focusSlot;
    // Pose or animation being played (0 standing, 1 walking), its frame, and ticks before it ends.
    public int actionState;
    public int frameIndex;
    public int lastFrame;
    public int delay;
    public int lastX;
    public int lastY;
    public byte lastFacing;
    // Walk target (-1 = none), and the queued moves (Offset x, y, steps) received for this player.
    public int targetX = -1;
    public int targetY = -1;
    public int moveTarget = -1;
    public boolean needsMove;
    public Vector moves = new Vector();
    public int height;

    // State of the first feeling slot; slot n is FEELING + n (the others' states are below it).
    public static final byte FEELING = 20;

    /**
     * Speed is 4 pixels per tick for both key walking and target walking.
     */
    public Player() {
        speed = 4;
    }

    public final int getMoney() {
        return money[0];
    }

    public final void setMoney(int value) {
        money[0] = value;
    }

    /**
     * Takes only from money[0]. The second bonus takes only from money[2], and the farm account is
     * never touched.
     */
    public final void applyFirstBonus(int price) {
        money[0] -= price;
    }

    public final void applySecondBonus(int price) {
        money[2] -= price;
    }

    /**
     * Level from experience: level n needs n * 100 more points than level n - 1.
     */
    public final void setExp(int exp) {
        // For exp 250: 100 is spent on level 2, and the remaining 150 is below the 200 needed, so
        // level 2 with progress 150 * 100 / 200 = 75.
        level = 1;
        int need = 100;
        // Exp below 100 stays at level 1. Negative exp gives level 1 with negative progress.
        while (exp >= need) {
            exp -= need;
            ++level;
            need = level * 100;
        }
        levelProgress = exp * 100 / need;
    }

    public final void addItem(Item item) {
        items.addElement(item);
    }

    /**
     * A state told to the area (packet 57 below 100): 0 idle, 2 and 13 the angler's poses, from
     * FEELING the feeling of a slot, drawn over the player until he walks.
     */
    public final void applyAction(byte action) {
        state = action;
    }

    public final void setAction(int action) {
        actionState = action;
        frameIndex = 0;
    }

    public final void setPet(short itemId) {
        // The Pet entity is found by the player's id and created only once. Later calls only
        // change its item and position.
        petId = itemId;
        Pet icon = GameState.findIcon(id);
        if (icon == null) {
            icon = new Pet();
            icon.id = id;
            GameState.entities.addElement(icon);
        }
        icon.itemId = itemId;
        icon.setPosition(posX, posY);
    }

    public final void clearPet() {
        petId = -1;
        // When no Pet entity is found, nothing is removed.
        GameState.entities.removeElement(GameState.findIcon(id));
    }

    /**
     * Walks to x, y from where the player stands; update takes the steps.
     */
    public final void moveTo(int x, int y) {
        targetX = x;
        targetY = y;
        // setAction also resets frameIndex, so the walk cycle starts from its first frame.
        setAction(1);
    }

    /**
     * Rebuilds the avatar from the worn items, sorted by layer, and the status line of lists.
     */
    public final void refresh() {
        Vector parts = new Vector();
        for (int i = 0; i < items.size(); ++i) {
            AvatarPart part = ItemDataStore.getPart(((Item) items.elementAt(i)).id);
            // A part with refIndex >= 0 is replaced by the part it refers to, following one level
            // only.
            if (part != null && part.refIndex >= 0) {
                part = ItemDataStore.getPart(part.refIndex);
            }
            // Missing parts and parts that are not AvatarPartAnimated are skipped.
            if (part instanceof AvatarPartAnimated) {
                AvatarPartAnimated animated = (AvatarPartAnimated) part;
                int pos = parts.size();
                // A part is inserted after all parts of equal layer, so equal layers keep the
                // order of the items.
                while (pos > 0 && ((AvatarPartAnimated) parts.elementAt(pos - 1)).layer > animated.layer) {
                    --pos;
                }
                parts.insertElementAt(animated, pos);
            }
        }
        avatar = parts;
    }

    public final void refreshStatus() {
        status = "Money " + Dialog.formatNumber(getMoney()) + "$";
    }

    public final void dispose() {
        avatar = null;
        moves.removeAllElements();
    }

    /**
     * Draws the avatar at x, y (the frame offsets of each part are from there); flip mirrors it.
     * Standing shows frame 0, walking frames 1 and 2, any other action its own frame.
     */
    public final void draw(Graphics g, int x, int y, boolean flip) {
        if (avatar == null) {
            refresh();
        }
        // Walking alternates frame 1 for frameIndex 0 to 2 and frame 2 for 3 to 5. Actions 2 to 14
        // draw their own number, and everything else draws frame 0.
        int frame = actionState == 1 ? 1 + frameIndex / 3 % 2 : actionState > 1 && actionState < 15 ? actionState : 0;
        // no image table after Delete cache until the next login loads it: nothing to draw
        for (int i = 0; ItemDataStore.sprites != null && i < avatar.size(); ++i) {
            AvatarPartAnimated part = (AvatarPartAnimated) avatar.elementAt(i);
            ImageEntry sprite = ItemDataStore.sprites[part.frameIds[frame]];
            BigImage image = ItemDataStore.getBigImage(sprite.imageIndex);
            if (image != null) {
                // When mirrored, the x offset is negated and the sprite width subtracted, so each
                // part flips around x.
                g.drawRegion(image.image, sprite.srcX, sprite.srcY, sprite.width, sprite.height, flip ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                        flip ? x - part.frameDx[frame] - sprite.width : x + part.frameDx[frame], y + part.frameDy[frame], Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Walks toward the target, or starts the next queued move; counts down the action delay.
     */
    public final void update() {
        super.update();
        // A delay already at 0 does nothing. Counting down to 0 returns the player to standing.
        if (delay > 0 && --delay == 0) {
            setAction(0);
        }
        // -1 in either coordinate means no target.
        if (targetX != -1 && targetY != -1) {
            int dx = targetX - posX;
            int dy = targetY - posY;
            if (dx != 0) {
                // Facing changes only with horizontal movement. Purely vertical steps keep the
                // last facing.
                facing = dx < 0 ? LEFT : 0;
            }
            // Each axis moves at most speed per tick and lands exactly on the target. At speed 4,
            // dx 10 moves 4, 4, 2.
            posX += dx > speed ? speed : dx < -speed ? -speed : dx;
            posY += dy > speed ? speed : dy < -speed ? -speed : dy;
            if (posX == targetX && posY == targetY) {
                targetX = targetY = -1;
                setAction(0);
            } else if (actionState != 1) {
                setAction(1);
            }
        } else if (moves.size() > 0 && state == 0) {
            Offset next = (Offset) moves.elementAt(0);
            moves.removeElementAt(0);
            moveTo(next.x, next.y);
        }
        ++frameIndex;
        // An exchange with another player (SocialScreen.applyTradeEffect: flowers -3, beat -2, -6,
        // kiss 11, gift 9 and 8, each restarting frameIndex) lasts 30 frames, then the player is
        // idle again.
        if ((state == -3 || state == -2 || state == -6 || state == 11 || state == 9 || state == 8) && frameIndex > 30) {
            state = 0;
        }
        Pet icon;
        if (petId != -1 && (icon = GameState.findIcon(id)) != null) {
            // The pet keeps 20 pixels to the side the player faces away from.
            icon.setPosition(facing == LEFT ? posX + 20 : posX - 20, posY);
        }
    }

    /**
     * The local player's walk from the arrow keys, with the camera following.
     */
    public final void updateView() {
        if (inputLocked) {
            return;
        }
        // Left wins over right, and up over down, when both are held. One horizontal and one
        // vertical key combine into a diagonal.
        int dx = Dialog.keys[4] ? -speed : Dialog.keys[6] ? speed : 0;
        int dy = Dialog.keys[2] ? -speed : Dialog.keys[8] ? speed : 0;
        if (dx != 0 || dy != 0) {
            // walking ends a feeling (or a pose held in state): the others see the walk again
            if (state != 0) {
                SocialScreen.applyLocalAction((byte) 0);
            }
            startX = posX;
            startY = posY;
            // The target is a single step away, so holding a key moves one step per update.
            if (!isBlocked(dx, dy)) {
                moveTo(posX + dx, posY + dy);
            }
        }
        if (targetX == -1 && (posX != lastX || posY != lastY)) {
            // A walk ended away from the position last sent: the others in the area are told.
            SocialScreen.sendMoveTo(posX, posY, facing);
        }
        MapCamera.clampCamera(posX, posY);
    }

    public final void paint(Graphics graphics) {
        if (hidden || removed) {
            return;
        }
        draw(graphics, posX, posY, facing == LEFT);
        // Names are shown only when setting 0 is at value 0, 60 pixels above the position.
        if (OptionScreen.values[0] == 0) {
            Fonts.small.drawString(graphics, name, posX, posY - 60, 2);
        }
        // the feeling: its slot's icon (a square of the icon2 strip) in the ifl frame, over the head
        if (state >= FEELING && SocialScreen.frameImage != null) {
            // Icons are square and as wide as the strip is high, so slot n starts at n * size.
            // With a 16-pixel strip, slot 2 starts at x 32.
            int size = SocialScreen.iconImage.getHeight();
            graphics.drawImage(SocialScreen.frameImage, posX, posY - 74, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawRegion(SocialScreen.iconImage, (state - FEELING) * size, 0, size, size, Sprite.TRANS_NONE, posX, posY - 74, Graphics.HCENTER | Graphics.VCENTER);
        }
        super.paint(graphics);
    }
}
