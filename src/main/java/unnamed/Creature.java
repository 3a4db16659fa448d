/*
 * Farm animal that wanders the map and is drawn from sprite cache slot kind - 50. update advances
 * a 12-tick frame counter; a standing animal picks a random map point, faces it, aims at it and
 * walks. While walking, its position is recomputed along that heading until it passes the aimed
 * distance or is blocked. When it is selected, paint adds disease icons, a progress bar and a
 * countdown.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

public class Creature extends Actor
{
	
	// Animation frame tables indexed by state and tick; animRows is used for kind 50.
	private static final byte animFrames[][] = {
        { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, 
        { 0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1 }, 
        { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 }, 
    };
	private static final byte animRows[][] = {
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, 
        { 0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1 }, 
        { 2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3 }, 
    };
	public boolean hungry;
	public int angle;
	public int targetDistance;
	public byte kind;
	public int progressPercent;
	public int variant = 0;
	public int age;
	public boolean diseases[] = new boolean[2];
	public static boolean troughFed[] = new boolean[4];
	public int pauseTicks;
	public boolean hasTarget = false;
	public int moveSteps;
	public Offset target;
	public int productCount = 0;

	public Creature()
	{
	}

	public Creature(int mapx, int mapy,int id, byte type)
	{
		setPosition(mapx, mapy);
		facing = 0;
		state = 0;
		this.id = id;
		variant = 0;
		speed = 4;
		velY = speed;
		moveScale = 1;
		kind = type;
	}

	public void update()
	{
		frame++;
		if (frame >= 12)
			frame = 0;
		onIdle();
		if (state != 1)
		{
			if (frame == 0)
			{
				// The bound grows by 5 per kind above 50: 5 for kind 50 and 10 for kind 51. Only a
				// result of 2 is kept, turning the animal a random way; any other result resets to
				// 0.
				state = (byte) Util.randomInt(5 + (kind - 50) * 5);
				if (state == 2)
					facing = (byte) Util.randomRange(0, LEFT);
				else
					state = 0;
			}
			// State 2 lasts only while pauseTicks holds the animal; once the pause ends, it picks
			// a new target in the same tick and starts walking.
			if (pauseTicks > 0)
			{
				pauseTicks--;
				return;
			}
			onStep();
			if (target.x > posX)
				facing = 0;
			else
				facing = LEFT;
			aimAtTarget();
			state = 1;
		}
		else moveToward();
		super.update();
		
	}

	public void paint(Graphics g)
	{
		if (posX + FarmScreen.spriteCache[kind - 50][variant].width / 2 < MapCamera.camX || posX - FarmScreen.spriteCache[kind - 50][variant].width / 2 > MapCamera.camX + Dialog.screenWidth)
			return;
		if (kind == 50)
			FarmScreen.spriteCache[kind - 50][variant].drawFrame(animRows[state][frame], posX, posY, facing, Graphics.BOTTOM | Graphics.HCENTER, g);
		else
			FarmScreen.spriteCache[kind - 50][variant].drawFrame(animFrames[state][frame], posX, posY, facing, Graphics.BOTTOM | Graphics.HCENTER, g);
		 super.paint(g);
		if (GameState.selectedItem == this)
		{
			int spriteHeight =  FarmScreen.spriteCache[kind - 50][variant].height;
			int w = variant * 5;
			if (diseases[0])
				FarmScreen.diseaseSprite.drawFrame(0,posX - 10, posY - spriteHeight - 20, 0, Graphics.HCENTER | Graphics.VCENTER, g);
			if (diseases[1])
				FarmScreen.diseaseSprite.drawFrame(1,posX + 10, posY - spriteHeight - 20, 0, Graphics.HCENTER | Graphics.VCENTER, g);
			TitleBar.fillRect(posX - 10 - w / 2, posY - spriteHeight - 16, w+22, 4, 1, g);
			// The fill scales progressPercent to the inner width w + 20: variant 1 at 50 percent
			// gives 25 * 50 / 100 = 12 pixels.
			TitleBar.fillRect(posX - 9 - w / 2, posY - spriteHeight - 15, progressPercent * (w + 20) / 100, 2, 65280, g);
			// growTime is multiplied by 60 to compare with age. growTime 3 and age 100 leave 80,
			// which reads 1:20; 65 left would read 1:5, since seconds are not padded.
			int secondsLeft = FarmData.findAnimalType(kind).growTime * 60 - age;
			if (age <= FarmData.findAnimalType(kind).growTime * 60)
				Fonts.small.drawString(g, (new StringBuilder(String.valueOf(secondsLeft / 60))).append(":").append(secondsLeft - secondsLeft / 60 * 60).toString(), posX, posY - spriteHeight - 9, 2);
		}
	}

	public static Creature findById(Vector creatures, int targetId)
	{
		int len = creatures.size();
		for (int i = 0; i < len; i++)
			if (((Creature)creatures.elementAt(i)).id == targetId)
				return (Creature)creatures.elementAt(i);

		return null;
	}

	public void onStep()
	{
		chooseTarget();
	}

	public void onIdle()
	{
	}



	public void aimAtTarget()
	{
		targetDistance = Util.distance(posX, posY, target.x, target.y);
		angle = Util.angle(target.x - posX, -(target.y - posY));
	}

	public void chooseTarget()
	{
		setTarget(new Offset((Util.randomInt(GameState.mapWidth * 6) << 2), (Util.randomInt(GameState.mapHeight * 6) << 2)));
	}

	public final void setTarget(Offset point)
	{
		target = point;
	}


	public void moveToward()
	{
		// Position is recomputed from startX and startY each tick, not accumulated: moveSteps
		// times Util's cosine or sine, shifted right by 10. The y term is negated to match the
		// negated y in aimAtTarget.
		int dx = moveScale * ((moveSteps * Util.cos(Util.normalizeAngle(angle))) >> 10);
		int dy = -moveScale * (moveSteps * Util.sin(Util.normalizeAngle(angle))) >> 10;
		// When blocked, it takes one velocity step only if canSlide allows, then stops, so the
		// next update picks a new target.
		if (isBlocked(dx, dy))
		{
			if (canSlide(dx, dy))
			{
				posX += velX;
				posY += velY;
			}
			resetMove();
			return;
		}
		posX = startX + dx;
		posY = startY + dy;
		int dist = Util.distance(startX, startY, posX, posY);
		moveSteps++;
		if (dist > targetDistance)
			resetMove();
	}


	public void resetMove()
	{
		state = 0;
		startX = posX;
		startY = posY;
		velX = 0;
		velY = 0;
		moveSteps = 0;
	}

}
