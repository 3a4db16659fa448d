package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.control.VolumeControl;

import main.Dialog;
import main.GameMidlet;

/**
 * Draws the world of GameState behind the world screens: paint draws the ground tiles and the
 * items standing on the map, paintOverlay the animals, players and effects over them. Both leave
 * the graphics in world coordinates (shifted by the camera), so screens can draw world things
 * after them; Dialog.paintFloatingTexts puts the origin back.
 */
public final class WorldView {

    /**
     * Loads map mapId from the resource /m<mapId>: byte width, byte height, then the kind of each
     * tile, row by row (GameState.tileStates). Its cells start at 0 with no tile set, so the ground
     * is drawn plain until a screen sets its own. A map with no resource (a house, whose cells come
     * with the house) is kept as it is.
     */
    public final void loadMap(int mapId) {
        GameState.mapId = mapId;
        InputStream in = getClass().getResourceAsStream("/m" + mapId);
        // With no resource, the size, tiles and cells of the current map are kept, along with
        // everything standing on it.
        if (in == null) {
            return;
        }
        try {
            DataInputStream data = new DataInputStream(in);
            GameState.mapWidth = data.readUnsignedByte();
            GameState.mapHeight = data.readUnsignedByte();
            // One byte per side, so a map is at most 255 by 255 tiles.
            GameState.tileStates = new byte[GameState.mapWidth * GameState.mapHeight];
            data.readFully(GameState.tileStates);
            data.close();
        } catch (IOException e) {
        }
        // Resized to the new map, since paint lays cells out by mapWidth.
        GameState.cells = new short[GameState.tileStates.length];
        GameState.tileSet = null;
        // Nothing of the map left (a house's furniture, the farm's shop keeper) stands on the new one.
        GameState.worldItems = new Vector();
        GameState.effects.removeAllElements();
    }

    /**
     * Plays sound id, the resource /s<id>.mid, at the volume of the Sound setting (minimum 0,
     * medium 50, maximum 100); a sound the device cannot play is left out.
     */
    public final void playSound(int id) {
        try {
            javax.microedition.media.Player sound = Manager.createPlayer(getClass().getResourceAsStream("/s" + id + ".mid"), "audio/midi");
            sound.realize();
            ((VolumeControl) sound.getControl("VolumeControl")).setLevel(OptionScreen.values[2] * 50);
            sound.start();
        } catch (Exception e) {
        }
    }

    public final void update() {
        for (int i = 0; i < GameState.entities.size(); i++) {
            ((Widget) GameState.entities.elementAt(i)).update();
        }
        for (int i = 0; i < GameState.worldItems.size(); i++) {
            ((Widget) GameState.worldItems.elementAt(i)).update();
        }
        for (int i = 0; i < GameState.farmAnimals.size(); i++) {
            ((Widget) GameState.farmAnimals.elementAt(i)).update();
        }
        for (int i = 0; i < GameState.effects.size(); i++) {
            ((Widget) GameState.effects.elementAt(i)).update();
        }
        // Runs after all the updates, so it sees this frame's positions.
        MapCamera.getInstance().smoothScroll();
        // The other player or the animal nearest the local player, within 40 px, is the selected
        // one; a player stays SocialScreen.selectedPlayer, the target of the player menu. While a
        // menu is open (the animal menu) the chosen one stays chosen.
        if (Dialog.menuPanel.visible) {
            return;
        }
        GameState.selectedItem = null;
        // Squared distance, so no root is needed: 40 px is 1600.
        int nearest = 40 * 40;
        int count = GameState.entities.size();
        // One index over both lists: entities first, then farm animals from count on.
        for (int i = 0; i < count + GameState.farmAnimals.size(); i++) {
            Object entity = i < count ? GameState.entities.elementAt(i) : GameState.farmAnimals.elementAt(i - count);
            // Only actors count, apart from the local player and players marked removed.
            if (entity instanceof Actor && entity != GameMidlet.localPlayer && !(entity instanceof Player && ((Player) entity).removed)) {
                int dx = ((Actor) entity).posX - GameMidlet.localPlayer.posX;
                int dy = ((Actor) entity).posY - GameMidlet.localPlayer.posY;
                // Strictly less, so at equal distance the first one found stays, with entities
                // before animals.
                if (dx * dx + dy * dy < nearest) {
                    nearest = dx * dx + dy * dy;
                    GameState.selectedItem = (Actor) entity;
                }
            }
        }
        // Choosing an animal leaves SocialScreen.selectedPlayer at the last player chosen.
        if (GameState.selectedItem instanceof Player) {
            SocialScreen.selectedPlayer = (Player) GameState.selectedItem;
        }
    }

    public final void paint(Graphics g) {
        // Clears any translation left from the last frame before filling the screen.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        g.setColor(0x6fa84a);
        g.fillRect(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        g.translate(-MapCamera.camX, -MapCamera.camY);
        // Without a tile set, only the green fill shows.
        if (GameState.tileSet != null && GameState.cells != null) {
            for (int i = 0; i < GameState.cells.length; i++) {
                // Tiles are 24 px. Anchor 0 places each tile by its top left corner.
                GameState.tileSet.drawFrame(GameState.cells[i], i % GameState.mapWidth * 24, i / GameState.mapWidth * 24, 0, 0, g);
            }
        }
        // World items are drawn here, so everything paintOverlay draws lies over them.
        for (int i = 0; i < GameState.worldItems.size(); i++) {
            ((Widget) GameState.worldItems.elementAt(i)).paint(g);
        }
    }

    public final void paintOverlay(Graphics g) {
        // Drawing order sets layering: animals, then entities, then effects on top.
        for (int i = 0; i < GameState.farmAnimals.size(); i++) {
            ((Widget) GameState.farmAnimals.elementAt(i)).paint(g);
        }
        for (int i = 0; i < GameState.entities.size(); i++) {
            ((Widget) GameState.entities.elementAt(i)).paint(g);
        }
        for (int i = 0; i < GameState.effects.size(); i++) {
            ((Widget) GameState.effects.elementAt(i)).paint(g);
        }
    }
}
