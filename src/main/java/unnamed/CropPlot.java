package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

/**
 * A farm plot; a cropType of -1 means empty and nothing is drawn.
 */
public final class CropPlot extends WorldItem
{
	public int gridX;
	public int gridY;
	public int cropType;
	public short growthSeconds;
	public long plantedTime;
	public boolean needsWater;
	public boolean iconLeft;
	public boolean iconRight;
	public byte robCount;
	public byte progressBar;
	public byte stage;
	public int layer;
	public final void paint( Graphics g )
	{
		// The left cull uses posX but the right one uses gridX.
		if ( this.cropType == -1 || this.posX < MapCamera.camX - 10 || this.gridX > MapCamera.camX + Dialog.screenWidth + 10 )
        {
            return;
        }
        SeedType sprite = FarmData.findSeed( this.cropType );
        sprite.drawFrame( g, this.layer, this.posX, this.posY, Graphics.BOTTOM | Graphics.HCENTER );
        // Threshold combines both sprite offsets in minutes times 60; growthSeconds must fall
        // within it and be non-negative.
        int threshold = sprite.growHours * 60 + sprite.witherHours * 60;
		// A robCount of 100 hides the overlay.
		if ( this.growthSeconds <= threshold && this.robCount != 100 && this.growthSeconds >= 0 )
        {
            if ( this.iconRight )
            {
                g.drawImage( FarmScreen.wateringImages[1], this.posX + 5, this.posY - 2, Graphics.HCENTER | Graphics.VCENTER );
            }
            if ( this.iconLeft )
            {
                g.drawImage( FarmScreen.wateringImages[0], this.posX - 7, this.posY, Graphics.HCENTER | Graphics.VCENTER );
            }
			int x = FarmScreen.cursorPlot.x;
			int y = FarmScreen.cursorPlot.y;
			// The timer and bars are drawn only for the plot under the cursor, with cells 24
			// pixels wide.
			if ( this.gridX == x && this.gridY == y )
			{
                sprite.drawFrame( g, 7, x * 24 - 3, y * 24 - 40, Graphics.BOTTOM | Graphics.HCENTER );
				g.setColor( 1 );
				g.fillRect( x * 24 - 4, y * 24 - 38, 31, 5 );
				g.setColor( 65280 );
				g.fillRect( x * 24 - 3, y * 24 - 37, this.progressBar * 30 / 100, 3 );
				g.setColor( 2512938 );
				g.drawRect( x * 24 - 4, y * 24 - 38, 31, 4 );
				// Remaining time is offsetX hours in seconds minus plantedTime, clamped to zero; 3
				// hours minus 3600 gives "2:0".
				long secondsLeft = sprite.growHours * 60 * 60 - this.plantedTime;
				long minutesLeft = sprite.growHours * 60 - this.growthSeconds;
                String label = "";
				if ( secondsLeft < 0L )
				{
					secondsLeft = 0L;
				}
                // remaining time as hours:minutes
                long h = secondsLeft / 60L / 60L;				
                label = label + h + ":" + secondsLeft / 60L % 60L;
				// Once growthSeconds reaches offsetX minutes, the time is replaced by a harvest or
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
                // Growth fraction scaled to 30 pixels: 50 percent gives 15.
                int percent = this.growthSeconds * 100 / ( sprite.growHours * 60 );
				int w = percent * 30 / 100;
				// The bar is kept between 1 and 29 pixels and is full at 30 only once growth
				// passes the target.
				if ( w == 0 )
				{
					w = 1;
				}
				if ( w >= 30 )
				{
					w = 29;
				}
				if ( sprite.growHours * 60 - this.growthSeconds < 0 )
				{
					w = 30;
				}
				g.setColor( 1 );
				g.fillRect( x * 24 - 4, y * 24 - 32, 31, 5 );
				g.setColor( 255, 255, 0 );
				g.fillRect( x * 24 - 3, y * 24 - 31, w, 3 );
				g.setColor( 2512938 );
				g.drawRect( x * 24 - 4, y * 24 - 32, 31, 4 );
                int rightIcon = 0;
				// When both icons are shown, the right one moves right by 6 and the left one moves
				// left by 6.
				if ( this.iconRight )
				{
					rightIcon = 1;
					FarmScreen.wateringSprite.drawFrame( 1, x * 24 + 5 + ( this.iconLeft ? 6 : 0 ), y * 24 - 22, 0, 0, g );
				}
				if ( this.iconLeft )
				{
					FarmScreen.wateringSprite.drawFrame( 0, x * 24 + 4 - rightIcon * 6, y * 24 - 22, 0, 0, g );
				}
			}
		}
	}
}
