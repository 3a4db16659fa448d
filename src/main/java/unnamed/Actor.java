package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something that moves on the map: a player or an animal. facing is 0 (right) or LEFT, which is
 * also the sprite transform that mirrors it.
 */
public class Actor extends Widget {
    public static final byte LEFT = 2;
    public int id;
    public String name;
    public byte facing;
    public int state;
    public int frame;
    public int speed;
    public int velX;
    public int velY;
    public int moveScale;
    public int startX;
    public int startY;
    public Bubble chat;

    public final void setPosition(int x, int y) {
        // The start and the current position are both set, so the offsets of a move are measured
        // from here.
        posX = startX = x;
        posY = startY = y;
    }

    /**
     * True when the point dx, dy from the start of the move lies outside the map or on a tile of
     * state 48, a wall or a piece of furniture.
     */
    public final boolean isBlocked(int dx, int dy) {
        int x = startX + dx;
        int y = startY + dy;
        // The map is mapWidth by mapHeight tiles of 24 px: a 10 by 8 map allows x from 0 to 239.
        if (x < 0 || y < 0 || x >= GameState.mapWidth * 24 || y >= GameState.mapHeight * 24) {
            return true;
        }
        int tile = GameState.tileIndex(x, y);
        // With no tile states loaded, or with an index past their end, the tile counts as free.
        return GameState.tileStates != null && tile < GameState.tileStates.length && GameState.tileStates[tile] == 48;
    }

    /**
     * For a blocked move: sets velX or velY to the part of the move along one axis that is free,
     * and tells whether there is one.
     */
    public final boolean canSlide(int dx, int dy) {
        velX = 0;
        velY = 0;
        // The x part is tried first, keeping the current y offset; the y part is tried only when
        // the x part is blocked. Both velocities are relative to the current position.
        if (!isBlocked(dx, posY - startY)) {
            velX = startX + dx - posX;
        } else if (!isBlocked(posX - startX, dy)) {
            velY = startY + dy - posY;
        }
        return velX != 0 || velY != 0;
    }

    public void update() {
        // The bubble is dropped once its ticks run out.
        if (chat != null && chat.update()) {
            chat = null;
        }
    }

    public void paint(Graphics graphics) {
        if (chat != null) {
            // The bubble's bottom sits 45 px above the actor's position.
            chat.setPosition(posX, posY - 45);
            chat.paint(graphics);
        }
    }
}
