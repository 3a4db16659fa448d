/*
 * Placed map object whose type decides its behaviour: negative types are farm fixtures drawn from
 * FarmScreen sprites, and non-negative types index GameState.itemImages. update acts only for
 * types -4 and below, when the centre key is down, no centre command is set and the local player
 * is within 24 pixels on both axes. paint culls off-screen items and adds an overlay frame when
 * the related product count or trough flag is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.Dialog;
import main.GameMidlet;

public class WorldItem extends Widget
{
   
	public int type;
	public short width;
	public WorldItem(int type, int x, int y, int width)
	{
	      this.type = type;
	      posX = x;
	      posY = y;
	      this.width = (short)width;
	}
	public WorldItem()
	{
		
	}
	public WorldItem(int x, int y)
    {
		posX= 10000;
		posY =10000;
    }
   public void update()
	{
		// The centre key next to the nest or the milk collects them, next to a trough feeds that
		// animal, where no plot or animal in front takes it.
		if (type <= -4 && Dialog.keys[5] && FarmScreen.getInstance().centerCommand == null
				&& Math.abs(GameMidlet.localPlayer.posX - posX) < 24 && Math.abs(GameMidlet.localPlayer.posY - posY) < 24)
		{
			Dialog.clearKeys();
			// -8 collects products 0 and -7 products 1; -4, -5 and -6 use food items 1, 2 and 3.
			if (type <= -7)
				FarmScreen.getInstance().collectProducts(type + 8);
			else
				FarmScreen.getInstance().useFoodItem(-3 - type);
		}
	}
   public void paint(Graphics g)
	{
		// Fixtures are culled as if centred on posX; the default branch repeats the test for
		// left-anchored images.
		if (type < 0 && (posX + width / 2 < MapCamera.camX || posX - width / 2 > MapCamera.camX + Dialog.screenWidth))
			return;
		switch (type)
		{
		case -3:
			g.drawImage(FarmScreen.buyLandImage, posX, posY, Graphics.BOTTOM | Graphics.RIGHT);
			return;

		case -2:
			// The tool sprite shows only while pendingAction is not -1, and is mirrored when the
			// player faces LEFT.
			if (FarmScreen.pendingAction != -1)
				FarmScreen.toolSprite.drawFrame(FarmScreen.frameIndex, posX, posY,
						GameMidlet.localPlayer.facing == Actor.LEFT ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
			return;

		case -8:
			g.drawImage(FarmScreen.nestImages[0], posX, posY, Graphics.HCENTER | Graphics.VCENTER);
			if( Chicken.eggsReady > 0)
			g.drawImage(FarmScreen.nestImages[1], posX, posY, Graphics.HCENTER | Graphics.VCENTER);
			return;
		case -7:
			FarmScreen.milkSprite.drawFrame(0,posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
			if (Cow.milkReady > 0)
				FarmScreen.milkSprite.drawFrame(1,posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
			return;
		case -6:
			FarmScreen.dogTroughSprite.drawFrame(0,posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
			if (Creature.troughFed[3])
				FarmScreen.dogTroughSprite.drawFrame(1,posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
			return;

		case -5:
		case -4:
			FarmScreen.troughSprite.drawFrame(0,posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
			if(type == -4)
			{
				// troughFed indices 1, 2 and 3 belong to types -4, -5 and -6, the same indices
				// update passes to useFoodItem.
				if (Creature.troughFed[1])
					FarmScreen.troughSprite.drawFrame(1,posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
			}
			else 
			if (type == -5 && Creature.troughFed[2])
				FarmScreen.troughSprite.drawFrame(2,posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
			return;

		default:
			if (posX + width < MapCamera.camX || posX > MapCamera.camX + Dialog.screenWidth)
				return;

			g.drawImage(GameState.itemImages[type], posX, posY + 2, Graphics.LEFT | Graphics.BOTTOM);
			// Type 12 adds the zone id text; type 2 adds the marker only in markerMode 1.
			if(type == 12)
			{
				Fonts.normal.drawString(g, ""+SocialScreen.zoneId, posX + 10, posY - 30, 2);
			}
			else  if (GameState.markerMode == 1 && type == 2)
				g.drawImage(GameState.markerImage, posX + 11, posY - 30,
						Graphics.VCENTER | Graphics.HCENTER);
			break;
		}
		
	}
}
