/*
 * A menu item that paints a player's profile card: the player's figure, then the name, the level
 * with its percentage, the number of fish bitten and, when one is set, an achievement part looked
 * up by id.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class AnglerInfoPanel extends MenuItem {

    private final Player angler;
    private final byte level;
    private final byte percentage;
    private final int bitCount;
    /**
     * -1 means no achievement, and paint then draws only the label.
     */
    private final short achievementId;

    AnglerInfoPanel(TossGame tossGame, String name, Action panelAction,
            Player angler, byte level, byte percentage, int bitCount, short achievementId) {
        super(name, panelAction);
        this.angler = angler;
        this.level = level;
        this.percentage = percentage;
        this.bitCount = bitCount;
        this.achievementId = achievementId;
    }

    public final void paint(Graphics g, int x, int y) {
        angler.draw(g, 60, 40, false);
        Fonts.normal.drawString(g, "Name: " + angler.name, 5, 50, 0);
        // Rows are 15 pixels apart starting at y 50, and the x and y arguments are not used, so
        // every position is fixed on screen.
        Fonts.normal.drawString(g, MenuText.levelPrefixes[2] + ": " + level + " (" + percentage + "%)", 5, 65, 0);
        Fonts.normal.drawString(g, "Number of fish bitten: " + bitCount, 5, 80, 0);
        Fonts.normal.drawString(g, "Achievement: ", 5, 95, 0);
        if (achievementId != -1) {
            AvatarPart achievement = ItemDataStore.getPart(achievementId);
            achievement.draw(g, 80, 101, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
