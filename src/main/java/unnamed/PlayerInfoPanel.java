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
    public final void paint( Graphics g, int x, int y )
	{
        // Only the first bar adds a value to its label; its fill comes from score, while the
        // other five fill from their raw stat.
        SocialScreen.drawProgressBar( g, MenuText.characterLevels[0] + details.level, 2, 10, details.score );        
        SocialScreen.drawProgressBar( g, MenuText.characterLevels[1], 2, 27, details.affection );
        SocialScreen.drawProgressBar( g, MenuText.characterLevels[2], 2, 44, details.energy );
        SocialScreen.drawProgressBar( g, MenuText.characterLevels[3], 2, 61, details.health );        
        SocialScreen.drawProgressBar( g, MenuText.characterLevels[4], 2, 78, details.luck );
        SocialScreen.drawProgressBar( g, MenuText.characterLevels[5], 2, 95, details.food );        
	}
}
