// Server stand-in (not the game's server): what a player owns and spends. Buying avatar parts (-24),
// the shop lists (-49) and the lucky draw (20), the coffer (-47 list, -38 use or put away, -39
// upgrade), consumables (10), moving money between the main and the farm account (68) and the
// recharge offers (-23). Parts, infos, shops, offers and the coffer's size come from world.txt.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class Items
{
    private final World world;
    private final GameData data;

    Items(World world, GameData data)
    {
        this.world = world;
        this.data = data;
    }

    // container|accountId|items ("id" or "id:wear", separated by spaces)
    void seed(Account a)
    {
        String[] f = data.find("container", a.id);
        if (f != null)
            for (String item : f[2].split("\\s+"))
                if (item.length() > 0)
                {
                    String[] p = item.split(":");
                    a.container.add(new int[] { GameData.num(p[0]), p.length > 1 ? GameData.num(p[1]) : 0 });
                }
    }

    void handle(Account a, int type, DataInputStream in) throws IOException
    {
        switch (type)
        {
        case -24:
            buyPart(a, in.readShort(), in.readByte());
            return;
        case -49:
            shop(a, in.readInt());
            return;
        case 20:
            draw(a, in.readShort());
            return;
        case -47:
            container(a);
            return;
        case -38:
            toggle(a, in.readShort());
            return;
        case -39:
            upgrade(a);
            return;
        case 10:
            buyInfo(a, in.readByte(), in.readShort());
            return;
        case 68:
            transfer(a, in.readInt(), in.readByte());
            return;
        case -23:
            recharge(a);
            return;
        }
    }

    // -24: short partId, byte currency (1 coins, 2 gold) -> -24: short partId, int price, byte
    // currency; -24: short -1 when the part is unknown, has no price in that currency, is worn
    // already, costs more than the player has or goes into a full coffer. A bought part is worn in
    // place of the one in its slot; an extended part (no frames: a gift, a toy) goes into the coffer.
    private void buyPart(Account a, int id, int currency) throws IOException
    {
        String[] p = data.find("part", id);
        int price = p == null || (currency != 1 && currency != 2) ? 0 : GameData.num(p[currency == 1 ? 2 : 3]);
        Connection.Message m = new Connection.Message(-24);
        boolean extended = price > 0 && GameData.num(p[4]) == -2;
        if (price <= 0 || worn(a, id) != null || (currency == 1 ? a.money : a.gold) < price
                || extended && a.container.size() >= capacity(a))
        {
            m.writeShort(-1);
            a.conn.send(m);
            return;
        }
        if (currency == 1)
            a.money -= price;
        else
            a.gold -= price;
        if (extended)
            a.container.add(new int[] { id, 0 });
        else
        {
            int[] old = null;
            for (int[] item : a.items)
                if (slot(item[0]) == slot(id))
                    old = item;
            if (old != null)
                old[0] = id;
            else
                a.items.add(new int[] { id, 0 });
        }
        m.writeShort(id);
        m.writeInt(price);
        m.writeByte(currency);
        a.conn.send(m);
    }

    // -49: int keeperId (-1: the shop of the player's area) -> -49: byte category, UTF title,
    // short n, n x short partId (n 0: every priced part of that category). Nothing for no shop.
    // shop|keeperId|area|category (99 lucky draw)|title|part ids
    private void shop(Account a, int keeper) throws IOException
    {
        for (String[] f : data.records("shop"))
            if (GameData.num(f[1]) == keeper && (keeper != -1 || GameData.num(f[2]) == a.area))
            {
                String[] ids = f[5].length() == 0 ? new String[0] : f[5].split("\\s+");
                Connection.Message m = new Connection.Message(-49);
                m.writeByte(GameData.num(f[3]));
                m.writeUTF(f[4]);
                m.writeShort(ids.length);
                for (String id : ids)
                    m.writeShort(GameData.num(id));
                a.conn.send(m);
                return;
            }
    }

    // 20: short partId picked from a lucky draw list -> the part goes into the coffer, -9 says so;
    // a part of no lucky draw list is ignored.
    private void draw(Account a, int id) throws IOException
    {
        for (String[] f : data.records("shop"))
            if (GameData.num(f[3]) == 99 && (" " + f[5] + " ").contains(" " + id + " "))
            {
                a.container.add(new int[] { id, 0 });
                World.message(a, "You got " + data.partName(id) + ".");
                return;
            }
    }

    // -47 -> 71 (the farm account, for the Myself panel), then -47: short n, n x (short partId,
    // byte wear, UTF name): the coffer
    private void container(Account a) throws IOException
    {
        farmAccount(a);
        Connection.Message m = new Connection.Message(-47);
        m.writeShort(a.container.size());
        for (int[] item : a.container)
        {
            m.writeShort(item[0]);
            m.writeByte(item[1]);
            m.writeUTF(data.partName(item[0]));
        }
        a.conn.send(m);
    }

    // -38: short partId, byte action (the client sends 1 for every item action). A coffer part is
    // worn (-48 to everyone in the zone), the part worn in its slot going into the coffer first; a
    // worn part goes into the coffer while it has room (-48 to the player, -36 to the others in the
    // zone; a full coffer: -9). Shirts and pants stay on.
    // coffer|slots|slots added per upgrade|upgrade price in coins
    private void toggle(Account a, int id) throws IOException
    {
        int[] item = worn(a, id);
        if (item != null)
        {
            int s = slot(id);
            if (s == 10 || s == 20)
                return;
            if (a.container.size() >= capacity(a))
            {
                World.message(a, "Your coffer is full.");
                return;
            }
            a.items.remove(item);
            a.container.add(item);
            a.conn.send(itemMessage(-48, a, id));
            for (Account p : zone(a))
                p.conn.send(itemMessage(-36, a, id));
            return;
        }
        for (int[] c : a.container)
            if (c[0] == id)
            {
                a.container.remove(c);
                for (int[] w : new ArrayList<int[]>(a.items))
                    if (slot(w[0]) == slot(id) && slot(id) != 0)
                        toggle(a, w[0]);
                a.items.add(c);
                Connection.Message m = itemMessage(-48, a, id);
                a.conn.send(m);
                for (Account p : zone(a))
                    p.conn.send(m);
                return;
            }
    }

    // -39: byte level (0) -> the coffer gets more slots for the price: -33 (the money taken) and
    // -9 with the new size; -9 "Not enough money" when the player can't pay.
    private void upgrade(Account a) throws IOException
    {
        int price = GameData.num(data.setting("coffer")[3]);
        if (a.money < price)
        {
            World.message(a, "Not enough money");
            return;
        }
        a.money -= price;
        a.cofferLevel++;
        World.money(a, -price, 1);
        World.message(a, "Your coffer holds " + capacity(a) + " items now.");
    }

    // 10: byte count, short infoId -> 10: short infoId, int coins left; -1 (and the coins) for an
    // unknown item or not enough coins. Food (category 4) fills the player up by the meal setting
    // each, to 100 at most: -22 with its stats follows. info|id|name|description|price|category|
    // iconPartId; meal|fullness
    private void buyInfo(Account a, int count, int id) throws IOException
    {
        String[] f = data.find("info", id);
        int price = f == null ? 0 : GameData.num(f[4]) * count;
        boolean sold = f != null && count >= 1 && a.money >= price;
        if (sold)
            a.money -= price;
        Connection.Message m = new Connection.Message(10);
        m.writeShort(sold ? id : -1);
        m.writeInt(a.money);
        a.conn.send(m);
        if (sold && GameData.num(f[5]) == 4)
        {
            a.stats[6] = (byte) Math.min(100, a.stats[6] + count * GameData.num(data.setting("meal")[1]));
            Connection.Message s = new Connection.Message(-22);
            s.writeInt(a.id);
            s.write(a.stats);
            a.conn.send(s);
        }
    }

    // 68: int amount, byte toAccount (1: main to farm, 0: farm to main) -> -33: int change of the
    // main account, byte 1, and 71 with the farm account (Farm's land account); -9 "Not enough
    // money" when the account it comes from has less.
    private void transfer(Account a, int amount, int toFarm) throws IOException
    {
        Farm.Land farm = world.farm.land(a.id);
        if (amount <= 0 || (toFarm == 1 ? a.money : farm.coins) < amount)
        {
            World.message(a, "Not enough money");
            return;
        }
        int change = toFarm == 1 ? -amount : amount;
        a.money += change;
        farm.coins -= change;
        World.money(a, change, 1);
        farmAccount(a);
    }

    // 71: short 0, short 0 (no item), int farm coins, byte 1 (the farm account), as Farm sends it
    private void farmAccount(Account a) throws IOException
    {
        Connection.Message m = new Connection.Message(71);
        m.writeShort(0);
        m.writeShort(0);
        m.writeInt(world.farm.land(a.id).coins);
        m.writeByte(1);
        a.conn.send(m);
    }

    // -23 -> -23: per offer UTF label, UTF SMS text (the player's name follows it), UTF number.
    // recharge|label|SMS text|number
    private void recharge(Account a) throws IOException
    {
        Connection.Message m = new Connection.Message(-23);
        for (String[] f : data.records("recharge"))
        {
            m.writeUTF(f[1]);
            m.writeUTF(f[2] + " ");
            m.writeUTF(f[3]);
        }
        a.conn.send(m);
    }

    // ---- helpers ----

    private int capacity(Account a)
    {
        String[] c = data.setting("coffer");
        return GameData.num(c[1]) + a.cofferLevel * GameData.num(c[2]);
    }

    // The slot of a part: its own, or the one of the part it refers to.
    private int slot(int id)
    {
        String[] p = data.find("part", id);
        int type = GameData.num(p[4]);
        return type >= 0 ? slot(type) : GameData.num(p[6]);
    }

    private static int[] worn(Account a, int id)
    {
        for (int[] item : a.items)
            if (item[0] == id)
                return item;
        return null;
    }

    private List<Account> zone(Account a)
    {
        List<Account> list = new ArrayList<Account>();
        for (Account p : world.accounts())
            if (p != a && p.online() && a.area != -1 && p.area == a.area && p.zone == a.zone)
                list.add(p);
        return list;
    }

    // -48 / -36: int playerId, short partId
    private static Connection.Message itemMessage(int type, Account a, int id) throws IOException
    {
        Connection.Message m = new Connection.Message(type);
        m.writeInt(a.id);
        m.writeShort(id);
        return m;
    }
}
