// Server stand-in (not the game's server): the players' houses (owner, model, block, tiles, furniture,
// password) seeded from world.txt, who is in which house, and the house requests: the houses area
// state (-67), the tile map (-73) and tile infos (-43), entering a house (-65), buying one (-65 with
// no house -> -7 offer -> -7 answer -> -74 [1]), furniture (-74 buy, -71 move/rotate/place, -66
// sell), tiles (-46), kicking a visitor (-69) and the password (-75); moves and tiles reach the
// others as -71 and -72. A player in a house is in World's area 1000 + owner id, so moves (2), chat
// (3), joins (13) and leaves (15) reach the others in the same house.
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Houses
{
    static final int AREA = 1000;
    private static final int TILE = 24;

    private static final class House
    {
        int owner;
        int model;
        int block;
        int width;
        short[] cells;
        String password = "";
        // {id, typeId, tileX, tileY, facing}
        final List<int[]> items = new ArrayList<int[]>();
        int nextId = 1;
    }

    private final World world;
    private final GameData data;
    private final Map<Integer, House> houses = new HashMap<Integer, House>();
    // tilemap|id|wallStart|colours: the tile picture, one 24 px tile under the other
    private final int mapId;
    private final int wallStart;
    private final String[] colours;
    private byte[] png;

    Houses(World world, GameData data)
    {
        this.world = world;
        this.data = data;
        String[] t = data.setting("tilemap");
        mapId = GameData.num(t[1]);
        wallStart = GameData.num(t[2]);
        colours = t[3].split("\\s+");
        // house|owner|model|block|password
        for (String[] f : data.records("house"))
            add(GameData.num(f[1]), GameData.num(f[2]), GameData.num(f[3])).password = f[4];
        // houseitem|owner|typeId|tileX|tileY|facing
        for (String[] f : data.records("houseitem"))
        {
            House h = houses.get(GameData.num(f[1]));
            h.items.add(new int[] { h.nextId++, GameData.num(f[2]), GameData.num(f[3]), GameData.num(f[4]), GameData.num(f[5]) });
        }
    }

    // A new house of the model: housemodel|id|width|cells row by row
    private House add(int owner, int model, int block)
    {
        String[] m = data.find("housemodel", model);
        House h = new House();
        h.owner = owner;
        h.model = model;
        h.block = block;
        h.width = GameData.num(m[2]);
        String[] c = m[3].trim().split("\\s+");
        h.cells = new short[c.length];
        for (int i = 0; i < c.length; i++)
            h.cells[i] = (short) GameData.num(c[i]);
        houses.put(owner, h);
        return h;
    }

    void handle(Account a, int type, DataInputStream in) throws IOException
    {
        switch (type)
        {
        case -67:
            state(a, in.readByte());
            return;
        case -73:
            tileMap(a);
            return;
        case -43:
            tileInfos(a);
            return;
        case -65:
            enter(a, in.readInt());
            return;
        case -7:
            buyHouse(a, in.readUTF());
            return;
        case -74:
            buyItem(a, in.readShort(), in.readByte(), in.readByte(), in.readByte());
            return;
        case -71:
            moveItem(a, in.readShort(), in.readByte(), in.readByte(), in.readByte(), in.readByte(), in.readByte());
            return;
        case -66:
            sellItem(a, in.readShort(), in.readByte(), in.readByte());
            return;
        case -46:
            tiles(a, in.readShort(), in);
            return;
        case -69:
            kick(a, in.readInt());
            return;
        case -75:
            password(a, in.readByte(), in.readUTF());
            return;
        }
    }

    // -67: byte type -> byte type, byte block of the player's house (-1 none), short tile map id;
    // type 1 adds byte n, n x (int friendId, byte block of the friend's house, -1 none).
    private void state(Account a, int type) throws IOException
    {
        Connection.Message m = new Connection.Message(-67);
        m.writeByte(type);
        m.writeByte(block(a.id));
        m.writeShort(mapId);
        if (type != 0)
        {
            m.writeByte(a.friends.size());
            for (int id : a.friends)
            {
                m.writeInt(id);
                m.writeByte(block(id));
            }
        }
        a.conn.send(m);
    }

    private int block(int owner)
    {
        House h = houses.get(owner);
        return h == null ? -1 : h.block;
    }

    // -73 -> short wallStart, short len, len bytes of PNG (tile i is the 24 px square at y = 24 i:
    // floors below wallStart, then walls, the outside tile and the door last)
    private void tileMap(Account a) throws IOException
    {
        if (png == null)
        {
            BufferedImage img = new BufferedImage(TILE, TILE * colours.length, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < colours.length; i++)
                for (int y = 0; y < TILE; y++)
                    for (int x = 0; x < TILE; x++)
                    {
                        Color c = new Color(Integer.parseInt(colours[i], 16));
                        img.setRGB(x, i * TILE + y, (x == 0 || y == 0 ? c.darker() : c).getRGB());
                    }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        Connection.Message m = new Connection.Message(-73);
        m.writeShort(wallStart);
        m.writeShort(png.length);
        m.write(png);
        a.conn.send(m);
    }

    // -43 -> short n, n x (UTF name, byte coins, int gold), -1 for a price there is not.
    // tile|index|name|coins|gold
    private void tileInfos(Account a) throws IOException
    {
        Connection.Message m = new Connection.Message(-43);
        m.writeShort(colours.length);
        for (int i = 0; i < colours.length; i++)
        {
            String[] t = data.find("tile", i);
            m.writeUTF(t[2]);
            m.writeByte(GameData.num(t[3]));
            m.writeInt(GameData.num(t[4]));
        }
        a.conn.send(m);
    }

    private int coins(int tile)
    {
        return GameData.num(data.find("tile", tile)[3]);
    }

    // The outside tile and the door can't be bought, laid or painted over.
    private boolean forSale(int tile)
    {
        String[] t = data.find("tile", tile);
        return t != null && (GameData.num(t[3]) != -1 || GameData.num(t[4]) != -1);
    }

    // -65: int owner. Into the owner's house, answered with the house (-65); the others there get
    // the player (13). The player's own id with no house: the offer of one (-7: the question, then
    // the word its OK sends back). A locked house is only for its owner; a player without a house
    // has none to visit (-9).
    private void enter(Account a, int owner) throws IOException
    {
        House h = houses.get(owner);
        if (h == null && owner == a.id)
        {
            Connection.Message m = new Connection.Message(-7);
            m.writeUTF(offer());
            m.writeUTF("buy a house");
            a.conn.send(m);
            return;
        }
        if (h == null || h.password.length() > 0 && owner != a.id)
        {
            World.message(a, h == null ? "This player has no house." : "This house is locked.");
            return;
        }
        world.leaveArea(a);
        a.area = AREA + owner;
        a.zone = 0;
        // at the door: the middle of the door tiles of the bottom row, 30 px above the bottom
        int rows = h.cells.length / h.width;
        int first = -1;
        int doors = 0;
        for (int x = 0; x < h.width; x++)
            if (h.cells[(rows - 1) * h.width + x] == colours.length - 1)
            {
                doors++;
                if (first == -1)
                    first = x;
            }
        a.x = first * TILE + doors * TILE / 2;
        a.y = rows * TILE - 30;
        a.facing = 0;
        Connection.Message m = new Connection.Message(-65);
        m.writeByte(h.model);
        m.writeInt(h.owner);
        m.writeByte(h.width);
        writeCells(m, h);
        m.writeByte(h.items.size());
        for (int[] item : h.items)
        {
            m.writeShort(item[0]);
            m.writeShort(item[1]);
            m.writeByte(item[2]);
            m.writeByte(item[3]);
            m.writeByte(item[4]);
        }
        world.writePlayers(m, world.inZone(a.area, 0, null));
        a.conn.send(m);
        List<Account> me = new ArrayList<Account>();
        me.add(a);
        Connection.Message j = new Connection.Message(13);
        world.writePlayers(j, me);
        world.sendOthers(a, j);
    }

    private static void writeCells(Connection.Message m, House h) throws IOException
    {
        m.writeShort(h.cells.length);
        for (short c : h.cells)
            m.writeShort(c);
    }

    // housing|price in coins|model|block of new houses
    private String offer()
    {
        return "You have no house. Buy one for " + data.setting("housing")[1] + " coins?";
    }

    // -7: UTF "buy a house" (the offer answered OK) -> the price (-33), the new house (-74 [1, model, width,
    // cells]) with the player in it; -9 when the money is short.
    private void buyHouse(Account a, String content) throws IOException
    {
        if (!content.equals("buy a house") || houses.containsKey(a.id))
            return;
        String[] s = data.setting("housing");
        int price = GameData.num(s[1]);
        if (a.money < price)
        {
            World.message(a, "Not enough money.");
            return;
        }
        a.money -= price;
        World.money(a, -price, 1);
        House h = add(a.id, GameData.num(s[2]), GameData.num(s[3]));
        world.leaveArea(a);
        a.area = AREA + a.id;
        a.zone = 0;
        Connection.Message m = new Connection.Message(-74);
        m.writeByte(1);
        m.writeByte(h.model);
        m.writeByte(h.width);
        writeCells(m, h);
        a.conn.send(m);
    }

    // The house the player owns and stands in, or null.
    private House own(Account a)
    {
        return a.area == AREA + a.id ? houses.get(a.id) : null;
    }

    // -74: short typeId, byte tileX, byte tileY, byte currency (1 coins, 2 gold) -> the price (-33)
    // and -74 [0, typeId, tileX, tileY, facing 0] to everyone in the house; -9 with the reason.
    // type|id|name|description|spriteX|spriteY|kind|layer|coinsInThousands (32767 none)|gold|maxOwned|footprint
    private void buyItem(Account a, int typeId, int x, int y, int currency) throws IOException
    {
        House h = own(a);
        String[] t = data.find("type", typeId);
        if (h == null || t == null)
            return;
        int price = currency == 1 ? (GameData.num(t[8]) == 32767 ? 0 : GameData.num(t[8]) * 1000) : currency == 2 ? GameData.num(t[9]) : 0;
        int owned = 0;
        for (int[] item : h.items)
            if (item[1] == typeId)
                owned++;
        String refused = price <= 0 ? "It is not sold for that money."
            : owned >= GameData.num(t[10]) ? "You have as many of these as a house can hold."
            : !fits(h, t, x, y, null) ? "It can't stand there."
            : (currency == 1 ? a.money : a.gold) < price ? "Not enough money." : null;
        if (refused != null)
        {
            World.message(a, refused);
            return;
        }
        if (currency == 1)
            a.money -= price;
        else
            a.gold -= price;
        World.money(a, -price, currency);
        h.items.add(new int[] { h.nextId++, typeId, x, y, 0 });
        Connection.Message m = new Connection.Message(-74);
        m.writeByte(0);
        m.writeShort(typeId);
        m.writeByte(x);
        m.writeByte(y);
        m.writeByte(0);
        toHouse(h, m);
    }

    // Floor things need free floor under every tile they cover; wall things (kind 2) floor with a
    // wall right above and none of their type there already. moving is left out of the count.
    private boolean fits(House h, String[] t, int x, int y, int[] moving)
    {
        int rows = h.cells.length / h.width;
        if (GameData.num(t[6]) == 2)
        {
            if (x < 0 || x >= h.width || y < 1 || y >= rows || !floor(h.cells[y * h.width + x]) || floor(h.cells[(y - 1) * h.width + x]))
                return false;
            for (int[] item : h.items)
                if (item != moving && item[1] == GameData.num(t[1]) && item[2] == x && item[3] == y)
                    return false;
            return true;
        }
        for (String cell : t[11].split("\\s+"))
        {
            String[] xy = cell.split(",");
            int cx = x + GameData.num(xy[0]);
            int cy = y + GameData.num(xy[1]);
            if (cx < 0 || cx >= h.width || cy < 0 || cy >= rows - 1 || !floor(h.cells[cy * h.width + cx]) || covered(h, cx, cy, moving))
                return false;
        }
        return true;
    }

    private boolean floor(int tile)
    {
        return tile < wallStart;
    }

    // A floor thing other than moving covers the tile.
    private boolean covered(House h, int x, int y, int[] moving)
    {
        for (int[] item : h.items)
        {
            String[] t = data.find("type", item[1]);
            if (item == moving || GameData.num(t[6]) == 2)
                continue;
            for (String cell : t[11].split("\\s+"))
            {
                String[] xy = cell.split(",");
                if (item[2] + GameData.num(xy[0]) == x && item[3] + GameData.num(xy[1]) == y)
                    return true;
            }
        }
        return false;
    }

    private int[] find(House h, int typeId, int x, int y)
    {
        for (int[] item : h.items)
            if (item[1] == typeId && item[2] == x && item[3] == y)
                return item;
        return null;
    }

    // -71: short typeId, byte fromX, fromY, toX, toY, facing: the owner moves, turns or first places
    // a thing (from 0,0). No answer: the owner's client has already moved it; a place it can't stand
    // leaves it where it was. The others in the house get a move or turn as the same -71 (a first
    // placement their clients have made already).
    private void moveItem(Account a, int typeId, int fromX, int fromY, int toX, int toY, int facing) throws IOException
    {
        House h = own(a);
        int[] item = h == null ? null : find(h, typeId, fromX, fromY);
        if (item == null || !(fromX == toX && fromY == toY) && !fits(h, data.find("type", typeId), toX, toY, item))
            return;
        item[2] = toX;
        item[3] = toY;
        item[4] = facing;
        Connection.Message m = new Connection.Message(-71);
        m.writeShort(typeId);
        for (int b : new int[] { fromX, fromY, toX, toY, facing })
            m.writeByte(b);
        if (fromX != 0 || fromY != 0)
            world.sendOthers(a, m);
    }

    // -66: short typeId, byte tileX, byte tileY, byte price -> half the coin price back (the gold
    // price for a thing sold for gold only; -33) and -66 [typeId, tileX, tileY] to everyone in the
    // house; -9 when there is no such thing.
    private void sellItem(Account a, int typeId, int x, int y) throws IOException
    {
        House h = own(a);
        if (h == null)
            return;
        int[] item = find(h, typeId, x, y);
        if (item == null)
        {
            World.message(a, "There is nothing to sell there.");
            return;
        }
        h.items.remove(item);
        String[] t = data.find("type", typeId);
        boolean coins = GameData.num(t[8]) != 32767;
        int back = coins ? GameData.num(t[8]) * 1000 / 2 : GameData.num(t[9]) / 2;
        if (coins)
            a.money += back;
        else
            a.gold += back;
        World.money(a, back, coins ? 1 : 2);
        Connection.Message m = new Connection.Message(-66);
        m.writeShort(typeId);
        m.writeByte(x);
        m.writeByte(y);
        toHouse(h, m);
    }

    // -46: short 0 (ask) or 1 (do it), short n, n x byte tile, short 0: the owner's new tiles. Each
    // changed tile is a tile for sale laid over one for sale of the same kind (floor or wall); the
    // door tiles stay (the client shows the floor above them there). Answer -46: short choice, UTF
    // text: 0 asks to pay the price, 1 done (and -33), 2 refused (the client puts its tiles back).
    // When done, the others in the house get the house's tiles: -72 [short n, n x short tile].
    private void tiles(Account a, int confirm, DataInputStream in) throws IOException
    {
        House h = own(a);
        if (h == null)
            return;
        int n = in.readShort();
        short[] cells = new short[n];
        for (int i = 0; i < n; i++)
            cells[i] = in.readByte();
        String refused = n != h.cells.length ? "You can't lay tiles there." : null;
        int price = 0;
        for (int i = 0; refused == null && i < n; i++)
        {
            if (h.cells[i] == colours.length - 1)
                cells[i] = h.cells[i];
            if (cells[i] == h.cells[i])
                continue;
            if (cells[i] < 0 || cells[i] >= colours.length || !forSale(cells[i]) || !forSale(h.cells[i]) || floor(cells[i]) != floor(h.cells[i]))
                refused = "You can't lay tiles there.";
            else
                price += coins(cells[i]);
        }
        if (refused == null && a.money < price)
            refused = "Not enough money.";
        Connection.Message m = new Connection.Message(-46);
        if (refused != null)
        {
            m.writeShort(2);
            m.writeUTF(refused);
        }
        else if (confirm == 0)
        {
            m.writeShort(0);
            m.writeUTF("The new tiles cost " + price + " coins. Go on?");
        }
        else
        {
            a.money -= price;
            World.money(a, -price, 1);
            h.cells = cells;
            Connection.Message o = new Connection.Message(-72);
            writeCells(o, h);
            world.sendOthers(a, o);
            m.writeShort(1);
            m.writeUTF("The tiles are laid.");
        }
        a.conn.send(m);
    }

    // -69: int playerId: the owner sends a visitor out of the house, back to the houses area (-1 [11]);
    // the others there see it leave (15).
    private void kick(Account a, int id) throws IOException
    {
        Account p = world.byId(id);
        if (own(a) == null || p == null || p == a || p.area != a.area)
            return;
        world.leaveArea(p);
        Connection.Message m = new Connection.Message(-1);
        m.writeByte(11);
        p.conn.send(m);
    }

    // -75: byte 0, UTF password: the owner's house password (empty: none) -> -9 saying so.
    private void password(Account a, int state, String password) throws IOException
    {
        House h = houses.get(a.id);
        if (state != 0 || h == null)
            return;
        h.password = password.trim();
        World.message(a, h.password.length() > 0 ? "Your house is locked with a password." : "Your house is open to visitors.");
    }

    private void toHouse(House h, Connection.Message m)
    {
        for (Account p : world.inZone(AREA + h.owner, 0, null))
            p.conn.send(m);
    }

}
