package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu entry that draws six stat bars from one player's data, one bar every 17 pixels starting at
 * y 10.
 */
final class PlayerInfoPanel extends MenuItem
{
    private final PlayerData details;
    
    PlayerInfoPanel( SocialScreen screen, String text, Action action, PlayerData details )
    {
        super( text, action );

        this.details = details;
    }    
    public final void paint( Graphics g, int mx, int my )
	{
        // Only the first bar adds a value to its label; its fill comes from attackBonus, while the
        // other five fill from their raw stat.
        SocialScreen.drawProgressBar( g, MenuText.levelNames[0] + details.attack, 2, 10, details.attackBonus );        
        SocialScreen.drawProgressBar( g, MenuText.levelNames[1], 2, 27, details.defense );
        SocialScreen.drawProgressBar( g, MenuText.levelNames[2], 2, 44, details.speed );
        SocialScreen.drawProgressBar( g, MenuText.levelNames[3], 2, 61, details.agility );        
        SocialScreen.drawProgressBar( g, MenuText.levelNames[4], 2, 78, details.luck );
        SocialScreen.drawProgressBar( g, MenuText.levelNames[5], 2, 95, details.fullness );        
	}
}
