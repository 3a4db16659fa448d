package unnamed;

import javax.microedition.lcdui.Graphics;

final class ProgressBarEffect extends Effect {
    private final GameObject bar;
    ProgressBarEffect(FarmScreen fs, GameObject bar) { this.bar = bar; }

    public final void paint(Graphics g, int x, int y) {
        // Draws a solid box the size of the bar object.
        Painter.fillBox(x, y, bar.width, bar.height, 5921542, g);
    }

    public final void update() {
        // Moves until limitY is reached; speedY grows by 1 each frame, giving an accelerating
        // fall.
        if (bar.posY < bar.limitY) {
            bar.posX += bar.speedX;
            bar.posY += bar.speedY;
            bar.speedY++;
        }
    }
}
