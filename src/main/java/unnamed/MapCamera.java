/*
 * Keeps the view's pixel offset into a map of 24-pixel tiles. Static fields hold the current
 * position (camX, camY), the goal (targetX, targetY) and the upper bounds (maxX, maxY);
 * updateCamera and clampCamera set goals, applyCamera jumps to them, and the singleton's
 * smoothScroll eases toward them each call. followPlayer runs smoothScroll first and only then
 * picks new goals from the local player's position and facing, so a goal set there is first used
 * on the next call.
 */
package unnamed;

import main.Dialog;
import main.GameMidlet;

public final class MapCamera {
    private static MapCamera instance;
    
    public static int camX, camY;
    public static int targetX, targetY;

    public static int maxX, maxY; 

    /**
     * Easing state: velX and velY hold twice the remaining gap, and the Accum fields carry the
     * remainder below 16 from one call to the next.
     */
    private int velX;
    private int velXAccum;
    private int velY;
    private int velYAccum;

    /**
     * Look-ahead in pixels that followPlayer adds in the facing direction; updateCamera resets it
     * to a tenth of the screen width.
     */
    private static int playerOffset;

    /**
     * While set, smoothScroll leaves camX alone; vertical easing still runs.
     */
    public static boolean scrollLocked = false;
    
    public static MapCamera getInstance() {
        if (instance == null) {
            instance = new MapCamera();
        }
        return instance;
    }
    
    public static void setPlayerOffset(int offset) {
        playerOffset = offset;
    }
    
    /**
     * Chooses goals for a freshly shown map: horizontally the player is centred but clamped to the
     * map; vertically the goal is the bottom edge, or a centring offset in modes 58, 59, 60 and 11
     * when the map is shorter than the screen.
     */
    public static void updateCamera(int mode) {
        playerOffset = Dialog.screenWidth / 10;
        
        int maxViewW = GameState.mapWidth * 24 - Dialog.screenWidth;
        if (GameMidlet.localPlayer.posX > Dialog.centerX) {
            // Example with a 240-wide screen (centerX 120) and a 20-tile map (480 pixels): a
            // player at x 300 is under 480-120-24=336, so targetX is 180; a player at x 400 gets
            // 480-240=240.
            if (GameMidlet.localPlayer.posX < GameState.mapWidth * 24 - Dialog.centerX - 24) {
                targetX = GameMidlet.localPlayer.posX - Dialog.centerX;
            } else {
                targetX = maxViewW;
                if (targetX < 0) {
                    targetX = 0;
                }
            }
        } else {
            targetX = 0;
        }
        
        if (Dialog.screenWidth > GameState.mapWidth * 24) {
            // A map narrower than the screen gets a negative goal of half the spare width: a
            // 10-tile map (240 pixels) on a 300-wide screen gives -(300-240)/2=-30.
            targetX = -(Dialog.screenWidth - GameState.mapWidth * 24) / 2;
        }
        
        if (Dialog.screenHeight > GameState.mapHeight * 24 && (mode - 1 == 57 || mode - 1 == 58 || mode - 1 == 59 || mode - 1 == 10)) {
            targetY = -(Dialog.screenHeight - GameState.mapHeight * 24) / 2;
        } else {
            targetY = GameState.mapHeight * 24 - Dialog.screenHeight;
        }
        
        // A map narrower (or, in the centring modes, shorter) than the screen takes its centring
        // offset as the bound, so the clamps below and in smoothScroll keep it centred.
        maxX = Math.max(GameState.mapWidth * 24 - Dialog.screenWidth, targetX);
        maxY = Math.max(GameState.mapHeight * 24 - Dialog.screenHeight, targetY);

        // camX jumps straight to the goal, clamped to 0..maxX; camY is only capped at maxY, so a
        // negative centring offset stays allowed vertically.
        camX = targetX;
        if (camX < 0) {
            camX = 0;
        }
        if (camX > maxX) {
            camX = maxX;
        }
        if (camY > maxY) {
            camY = maxY;
        }
        // The vertical goal ends as maxY, the larger of the bottom-aligned value and the chosen
        // targetY, and smoothScroll then eases camY toward it.
        targetY = maxY;
    }
    
    public static void applyCamera() {
        camX = targetX;
        camY = targetY;
    }
    
    /**
     * Moves each axis part of the way to its goal: twice the gap is added to the accumulator, the
     * accumulator over 16 is applied and the remainder under 16 is kept. A gap of 40 adds 80,
     * moves 5 and keeps 0; the next gap of 35 adds 70, moves 4 and keeps 6.
     */
    public final void smoothScroll() {
        if (!scrollLocked && camX != targetX) {
            velX = targetX - camX << 1;
            velXAccum += velX;
            camX += velXAccum >> 4;
            velXAccum &= 15;
            // Only camX has a lower clamp; camY has none, so a negative centring goal is reached.
            if (camX < 0) {
                camX = 0;
            }
            if (camX > maxX) {
                camX = maxX;
            }
        }
        
        if (camY != targetY) {
            velY = targetY - camY << 1;
            velYAccum += velY;
            camY += velYAccum >> 4;
            velYAccum &= 15;
            if (camY > maxY) {
                camY = maxY;
            }
        }
    }
    
    /**
     * Sets goals that centre the point (x, y), clamped to the map; camX and camY change only
     * later, through smoothScroll or applyCamera. The upper clamp runs last, so on a map smaller
     * than the screen the goal ends negative. Example: x 50 with centerX 120 gives -70, then 0.
     */
    public static void clampCamera(int x, int y) {
        targetX = x - Dialog.centerX;
        targetY = y - Dialog.centerY;
        if (targetX < 0) {
            targetX = 0;
        }
        if (targetX > GameState.mapWidth * 24 - Dialog.screenWidth) {
            targetX = GameState.mapWidth * 24 - Dialog.screenWidth;
        }
        if (targetY < 0) {
            targetY = 0;
        }
        if (targetY > GameState.mapHeight * 24 - Dialog.screenHeight) {
            targetY = GameState.mapHeight * 24 - Dialog.screenHeight;
        }
    }
    
    /**
     * Zeroes both position and goal on both axes.
     */
    public static void resetCamera(int arg1, int arg2) {
        targetX = camX = targetY = camY = 0;
    }
    
    /**
     * Eases toward the current goals first, then sets new ones: horizontally the player's position
     * shifted playerOffset ahead (added when facing is 0, subtracted otherwise) minus centerX,
     * used only while that point lies more than centerX from both map edges.
     */
    public final void followPlayer() {
        smoothScroll();
        int lookAheadX;
        if (GameMidlet.localPlayer.facing == 0) {
            lookAheadX = GameMidlet.localPlayer.posX + playerOffset;
        } else {
            lookAheadX = GameMidlet.localPlayer.posX - playerOffset;
        }
        
        if (lookAheadX > Dialog.centerX && lookAheadX < 24 * GameState.mapWidth - Dialog.centerX) {
            targetX = lookAheadX - Dialog.centerX;
        }
        
        // Holds the player centerY-24 pixels above the screen's bottom edge, as long as posY is at
        // most mapHeight*24-(centerY-24).
        if (GameMidlet.localPlayer.posY <= GameState.mapHeight * 24 - (Dialog.centerY - 24)) {
            targetY = GameMidlet.localPlayer.posY - (Dialog.screenHeight - (Dialog.centerY - 24));
        }

        // Near an edge the look-ahead test above can fail, so facing Actor.LEFT within centerX of
        // the left edge snaps the goal to 0, and any other facing near the right edge snaps it to
        // the right bound.
        if (GameMidlet.localPlayer.facing == Actor.LEFT) {
            if (GameMidlet.localPlayer.posX < Dialog.centerX) {
                targetX = 0;
            }
        } else if (GameMidlet.localPlayer.posX > GameState.mapWidth * 24 - Dialog.centerX) {
            targetX = GameState.mapWidth * 24 - Dialog.screenWidth;
        }

        // For an area whose entry in areaTypes is -1, an axis on which the map is smaller than the
        // screen is centred at once, with both position and goal set to the negative centring
        // offset.
        if (GameState.areaId >= 0 && GameState.areaId < GameState.areaTypes.length && GameState.areaTypes[GameState.areaId] == -1) {
            if (Dialog.screenHeight > GameState.mapHeight * 24) {
                camY = targetY = -(Dialog.screenHeight - GameState.mapHeight * 24) / 2;
            }
            if (Dialog.screenWidth > GameState.mapWidth * 24) {
                camX = targetX = -(Dialog.screenWidth - GameState.mapWidth * 24) / 2;
            }
        }
    }
}
