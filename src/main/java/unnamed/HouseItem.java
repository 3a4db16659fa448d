package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A piece of furniture placed in a house; posX/posY are pixels (24 per tile).
 */
public final class HouseItem extends Widget
{
    public short id;
    public int typeId;
    public int facing;
    public int price;

    public HouseItem()
    {
    }

    /**
     * The argument order differs from the field order: facing comes first and typeId last.
     */
    public HouseItem(int facing, int posX, int posY, int price, int typeId)
    {
        this.facing = facing;
        this.posX = posX;
        this.posY = posY;
        this.price = price;
        this.typeId = typeId;
    }

    // Drawn at the type's sprite offset from its tile, as the house editor draws the one it places.
    public void paint(Graphics graphics)
    {
        ItemType type = ItemDataStore.getType(typeId);
        // typeId indexes ItemDataStore.sprites directly, so it must be below that array's length.
        ItemDataStore.sprites[typeId].draw(graphics, posX + type.spriteX, posY + type.spriteY, 0);
    }
}
