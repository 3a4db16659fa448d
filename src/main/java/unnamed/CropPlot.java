/*
 * Draws one farm plot: the seed's frame for its layer, then, while growth lies within grow plus
 * wither time, pest icons, and for the plot under the farm cursor a popup with a progress bar,
 * time or harvest label, a growth bar and small pest icons. Drawing data comes from
 * FarmData.findSeed by cropType.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

public final class CropPlot extends WorldItem
{
	public int gridX;
	public int gridY;
	public int cropType;
	public short growthMinutes;
	public long grownSeconds;
	public boolean needsWater;
	public boolean hasWorm;
	public boolean hasGrass;
	public byte robCount;
	public byte progressBar;
	public byte stage;
	public int layer;
	public final void paint( Graphics g )
	{
		// Plots with cropType -1 draw nothing, and neither do those that the camera bounds test
		// places outside a 10-pixel margin.
		if ( this.cropType == -1 || this.posX < MapCamera.camX - 10 || this.gridX > MapCamera.camX + Dialog.screenWidth + 10 )
        {
            return;
        }
        SeedType sprite = FarmData.findSeed( this.cropType );
        sprite.drawFrame( g, this.layer, this.posX, this.posY, Graphics.BOTTOM | Graphics.HCENTER );
        // Threshold is the grow and wither hours in minutes; growthMinutes must fall
        // within it and be non-negative.
        int threshold = sprite.growHours * 60 + sprite.witherHours * 60;
		if ( this.growthMinutes <= threshold && this.robCount != 100 && this.growthMinutes >= 0 )
        {
            if ( this.hasGrass )
            {
                g.drawImage( FarmScreen.pestImages[1], this.posX + 5, this.posY - 2, Graphics.HCENTER | Graphics.VCENTER );
            }
            if ( this.hasWorm )
            {
                g.drawImage( FarmScreen.pestImages[0], this.posX - 7, this.posY, Graphics.HCENTER | Graphics.VCENTER );
            }
			int x = FarmScreen.cursorPlot.x;
			int y = FarmScreen.cursorPlot.y;
			// The popup is drawn only for the plot at the cursor, placed from its grid coordinates
			// times 24.
			if ( this.gridX == x && this.gridY == y )
			{
                sprite.drawFrame( g, 7, x * 24 - 3, y * 24 - 40, Graphics.BOTTOM | Graphics.HCENTER );
				g.setColor( 1 );
				g.fillRect( x * 24 - 4, y * 24 - 38, 31, 5 );
				g.setColor( 65280 );
				// progressBar is read as 0 to 100 and scaled to 30 pixels, so 50 fills 15.
				g.fillRect( x * 24 - 3, y * 24 - 37, this.progressBar * 30 / 100, 3 );
				g.setColor( 2512938 );
				g.drawRect( x * 24 - 4, y * 24 - 38, 31, 4 );
				// Remaining time is growHours in seconds minus grownSeconds, clamped to zero; 3
				// hours minus 3600 gives "2:0".
				long secondsLeft = sprite.growHours * 60 * 60 - this.grownSeconds;
				// minutesLeft, taken from growthMinutes, only chooses the harvest label; the time
				// shown comes from secondsLeft.
				long minutesLeft = sprite.growHours * 60 - this.growthMinutes;
                String label = "";
				if ( secondsLeft < 0L )
				{
					secondsLeft = 0L;
				}
                // remaining time as hours:minutes
                long h = secondsLeft / 60L / 60L;				
                label = label + h + ":" + secondsLeft / 60L % 60L;
				// Once growthMinutes reaches growHours hours, the time is replaced by a harvest or
				// robbed label.
				if ( minutesLeft <= 0L )
				{
					label = "can harvest now";
					if ( this.robCount > 0 )
					{
						label = "Robbed";
					}
				}
                Fonts.small.drawString( g, label, x * 24 + 5, y * 24 - 49, 0 );
                // With growHours 2, growthMinutes 60 gives 50 percent and w 15; 0 gives w 0,
                // raised to 1, and 120 gives 30, cut to 29.
                int percent = this.growthMinutes * 100 / ( sprite.growHours * 60 );
				int w = percent * 30 / 100;
				if ( w == 0 )
				{
					w = 1;
				}
				if ( w >= 30 )
				{
					w = 29;
				}
				// The bar fills all 30 pixels only once growthMinutes passes growHours, say 130
				// minutes against 120.
				if ( sprite.growHours * 60 - this.growthMinutes < 0 )
				{
					w = 30;
				}
				g.setColor( 1 );
				g.fillRect( x * 24 - 4, y * 24 - 32, 31, 5 );
				g.setColor( 255, 255, 0 );
				g.fillRect( x * 24 - 3, y * 24 - 31, w, 3 );
				g.setColor( 2512938 );
				g.drawRect( x * 24 - 4, y * 24 - 32, 31, 4 );
                // When both pests show, rightIcon moves the worm 6 pixels left and grass moves 6
                // right, so the two sit side by side.
                int rightIcon = 0;
				if ( this.hasGrass )
				{
					rightIcon = 1;
					FarmScreen.pestSprite.drawFrame( 1, x * 24 + 5 + ( this.hasWorm ? 6 : 0 ), y * 24 - 22, 0, 0, g );
				}
				if ( this.hasWorm )
				{
					FarmScreen.pestSprite.drawFrame( 0, x * 24 + 4 - rightIcon * 6, y * 24 - 22, 0, 0, g );
				}
			}
		}
	}
}
