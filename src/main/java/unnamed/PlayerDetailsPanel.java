package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;
import main.GameMidlet;

/**
 * Shows a player's sprite, optional icon, name, main and farm level, money label and farm balance.
 */
final class PlayerDetailsPanel extends MenuItem
{
    private final Player target;
    private final Pet icon;
    private final ScrollingLabel moneyLabel;
    
    PlayerDetailsPanel( String text, Action action, Player target, Pet icon, ScrollingLabel moneyLabel )
    {
        super( text, action );
        
        this.target = target;
        this.icon = icon;
        this.moneyLabel = moneyLabel;
    }
    
    public final void paint( Graphics g, int x, int y )
	{
        this.target.draw( g, 60, 37, false );
		if ( this.icon != null )
        {
            this.icon.paint( g, 85, 37, this.target.facing );
        }
        Fonts.normal.drawString( g, "Name: " + this.target.name, 0, 40, 0 );
		// For the local player the main level comes from GameMidlet.stats rather than the player object.
		if ( this.target.id == GameMidlet.localPlayer.id )
        {
            Fonts.normal.drawString( g, MenuText.levelPrefixes[0] + GameMidlet.stats.level + " + " + GameMidlet.stats.score + "%", 0, 55, 0 );
        }
        else
        {
            Fonts.normal.drawString( g, MenuText.levelPrefixes[0] + this.target.level + " + " + this.target.levelProgress + "%", 0, 55, 0 );
        }
        Fonts.normal.drawString( g, MenuText.levelPrefixes[1] + this.target.farmLevel + " + " + this.target.farmLevelProgress + "%", 0, 70, 0 );
        // A money line wider than 125 scrolls within 118, a step each paint, so the gold can be read.
        if ( this.moneyLabel.width > 125 )
        {
            this.moneyLabel.scroll( 118 );
        }        
        this.moneyLabel.label = SocialScreen.moneyText( this.target );
        Fonts.normal.drawString( g, this.moneyLabel.label, this.moneyLabel.textX, 85, 0 );
        // A farm balance of -1 hides the line.
        if ( this.target.money[1] != -1 )
        {
            Fonts.normal.drawString( g, "Farm account: " + Dialog.formatNumber( this.target.money[1] ) + "Coin(s)", 0, 100, 0 );
        }
	}    
}
