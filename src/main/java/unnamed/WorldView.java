package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

/**
 * Draws the world of GameState behind the world screens: paint draws the ground tiles and the
 * items standing on the map, paintOverlay the animals, players and effects over them. Both leave
 * the graphics in world coordinates (shifted by the camera), so screens can draw world things
 * after them; Dialog.paintDialog puts the origin back.
 */
public final class WorldView {

    public final void loadMap(int mapId) {
        GameState.mapId = mapId;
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
        MapCamera.getInstance().smoothScroll();
    }

    public final void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        g.setColor(0x6fa84a);
        g.fillRect(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        g.translate(-MapCamera.camX, -MapCamera.camY);
        if (GameState.tileSet != null && GameState.cells != null) {
            for (int i = 0; i < GameState.cells.length; i++) {
                GameState.tileSet.drawFrame(GameState.cells[i], i % GameState.mapWidth * 24, i / GameState.mapWidth * 24, 0, 0, g);
            }
        }
        for (int i = 0; i < GameState.worldItems.size(); i++) {
            ((Widget) GameState.worldItems.elementAt(i)).paint(g);
        }
    }

    public final void paintOverlay(Graphics g) {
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
