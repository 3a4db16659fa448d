package unnamed;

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

    public HouseItem(int facing, int posX, int posY, int price, int typeId)
    {
        this.facing = facing;
        this.posX = posX;
        this.posY = posY;
        this.price = price;
        this.typeId = typeId;
    }
}
