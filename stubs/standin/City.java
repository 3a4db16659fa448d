// Server stand-in (not the game's server): what players do to each other in a city area: beat,
// kiss and flowers (4), gifts (13), friend requests and answers (-21, -19), looking at a player
// (-22), the events (-42 list, -45 join), giving the game away (-54) and
// home invitations (17). Prices and events come from world.txt.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class City
{
    // stats indexes (Account.stats)
    private static final int AFFECTION = 2, HEALTH = 4, FOOD = 6;
    private final World world;
    private final GameData data;

    City(World world, GameData data)
    {
        this.world = world;
        this.data = data;
    }

    void handle(Account a, int type, DataInputStream in) throws IOException
    {
        switch (type)
        {
        case 4:
            target(a, in.readInt(), in.readShort());
            return;
        case 13:
            gift(a, in.readInt(), in.readShort(), in.readByte());
            return;
        case -21:
            friendRequest(a, in.readInt());
            return;
        case -19:
            friendAnswer(a, in.readInt(), in.readBoolean());
            return;
        case -22:
            look(a, in.readInt());
            return;
        case -42:
            events(a);
            return;
        case -45:
            joinEvent(a, in.readInt());
            return;
        case -54:
            giveGame(a);
            return;
        case 17:
            invite(a, in.readInt());
            return;
        }
    }

    // 4: int targetId, short action (100 beat, 101 kiss, 0 flowers) -> 4: int sourceId, int targetId,
    // short state (the action, or -1 with the reason), UTF message: to everyone in the zone, a
    // refusal to the player only. A beat costs the beater 10 food and makes it 10 more aggressive
    // (affection), the beaten loses 10 health: both get their stats (-22). Flowers cost the price
    // of the info named Flowers: -33 with the coins spent.
    private void target(Account a, int targetId, int action) throws IOException
    {
        Account t = world.byId(targetId);
        String refusal = null;
        int price = 0;
        if (t == null || !t.online() || t.area != a.area || t.zone != a.zone)
            refusal = "This player is not here.";
        else if (action == 101 && t.gender == a.gender)
            refusal = "You cannot kiss players have the same gender with you.";
        else if (action == 0)
        {
            for (String[] f : data.records("info"))
                if (f[2].equals("Flowers"))
                    price = GameData.num(f[4]);
            if (a.money < price)
                refusal = "Not enough money";
        }
        else if (action != 100 && action != 101)
            refusal = "Unknown action.";
        Connection.Message m = new Connection.Message(4);
        m.writeInt(a.id);
        m.writeInt(targetId);
        m.writeShort(refusal == null ? action : -1);
        m.writeUTF(refusal == null ? "" : refusal);
        if (refusal != null)
        {
            a.conn.send(m);
            return;
        }
        for (Account p : zone(a))
            p.conn.send(m);
        if (action == 100)
        {
            a.stats[FOOD] = (byte) Math.max(0, a.stats[FOOD] - 10);
            a.stats[AFFECTION] = (byte) Math.min(100, a.stats[AFFECTION] + 10);
            t.stats[HEALTH] = (byte) Math.max(0, t.stats[HEALTH] - 10);
            stats(a, a);
            stats(t, t);
        }
        else if (action == 0)
        {
            a.money -= price;
            World.money(a, -price, 1);
        }
    }

    // 13: int targetId, short partId, byte currency (1 coins, 2 gold) -> 4: int sourceId,
    // int targetId, short partId (-1 refused), UTF message, int balance, byte currency: to the zone;
    // the part is added to the target's items. A refusal goes to the giver only.
    private void gift(Account a, int targetId, int partId, int currency) throws IOException
    {
        Account t = world.byId(targetId);
        String[] part = data.find("part", partId);
        int price = part == null ? 0 : GameData.num(part[currency == 2 ? 3 : 2]);
        int balance = currency == 2 ? a.gold : a.money;
        String refusal = null;
        if (t == null || !t.online() || t.area != a.area || t.zone != a.zone)
            refusal = "This player is not here.";
        else if (part == null || price <= 0)
            refusal = "Trading failed.";
        else if (balance < price)
            refusal = "Not enough money";
        else
        {
            balance -= price;
            if (currency == 2)
                a.gold = balance;
            else
                a.money = balance;
            t.items.add(new int[] { partId, 0 });
        }
        Connection.Message m = new Connection.Message(4);
        m.writeInt(a.id);
        m.writeInt(targetId);
        m.writeShort(refusal == null ? partId : -1);
        m.writeUTF(refusal == null ? "" : refusal);
        m.writeInt(balance);
        m.writeByte(currency);
        if (refusal != null)
            a.conn.send(m);
        else
            for (Account p : zone(a))
                p.conn.send(m);
    }

    // -21: int playerId -> -21: int fromId, UTF name to that player, when online and not a friend yet.
    private void friendRequest(Account a, int id) throws IOException
    {
        Account t = world.byId(id);
        if (t == null || !t.online() || t == a || a.friends.contains(id))
            return;
        Connection.Message m = new Connection.Message(-21);
        m.writeInt(a.id);
        m.writeUTF(a.name);
        t.conn.send(m);
    }

    // -19: int requesterId, bool accepted -> -19: int id, UTF name (of the one who answered),
    // bool accepted to the requester; accepted, both are friends.
    private void friendAnswer(Account a, int id, boolean accepted) throws IOException
    {
        Account r = world.byId(id);
        if (r == null)
            return;
        if (accepted)
        {
            a.friends.add(r.id);
            r.friends.add(a.id);
        }
        if (!r.online())
            return;
        Connection.Message m = new Connection.Message(-19);
        m.writeInt(a.id);
        m.writeUTF(a.name);
        m.writeBoolean(accepted);
        r.conn.send(m);
    }

    // -22: int playerId -> -22: int playerId, 7 stats; -1 alone for a player not online.
    private void look(Account a, int id) throws IOException
    {
        Account t = world.byId(id);
        if (t == null || !t.online())
        {
            Connection.Message m = new Connection.Message(-22);
            m.writeInt(-1);
            a.conn.send(m);
            return;
        }
        stats(a, t);
    }

    // -22 with the stats of p, to a
    private void stats(Account a, Account p) throws IOException
    {
        Connection.Message m = new Connection.Message(-22);
        m.writeInt(p.id);
        m.write(p.stats);
        a.conn.send(m);
    }

    // -42 -> -42: byte n, n x (short id, UTF name, UTF host, UTF notice, UTF map (the area's name),
    // UTF password, byte k, k x (byte x, byte y, byte z): the tiles of the players there), n x byte
    // slot (players there). event|id|name|host|notice|area|password
    private void events(Account a) throws IOException
    {
        List<String[]> list = data.records("event");
        Connection.Message m = new Connection.Message(-42);
        m.writeByte(list.size());
        List<Integer> counts = new ArrayList<Integer>();
        for (String[] e : list)
        {
            int area = GameData.num(e[5]);
            String[] def = data.find("area", area);
            m.writeShort(GameData.num(e[1]));
            m.writeUTF(e[2]);
            m.writeUTF(e[3]);
            m.writeUTF(e[4]);
            m.writeUTF(def != null ? def[2] : "");
            m.writeUTF(e.length > 6 ? e[6] : "");
            List<Account> there = new ArrayList<Account>();
            for (Account p : world.accounts())
                if (p.online() && p.area == area)
                    there.add(p);
            m.writeByte(there.size());
            for (Account p : there)
            {
                m.writeByte(p.x / 24);
                m.writeByte(p.y / 24);
                m.writeByte(p.zone);
            }
            counts.add(there.size());
        }
        for (int c : counts)
            m.writeByte(c);
        a.conn.send(m);
    }

    // -45: int eventId -> the player enters the event's area (50, as an area change); nothing for
    // an unknown event. From the lobby (screen 3) first -1 [9]: the client then asks for Downtown
    // and gets the event's area.
    private void joinEvent(Account a, int id) throws IOException
    {
        String[] e = data.find("event", id);
        if (e != null && a.screen == 3)
        {
            a.eventArea = GameData.num(e[5]);
            world.screen(a, 9);
        }
        else if (e != null)
            world.enterArea(a, GameData.num(e[5]), -1);
    }

    // -54 -> -54: UTF title, UTF phone, UTF content (the SMS that sends the game to a friend).
    // givegame|phone|text
    private void giveGame(Account a) throws IOException
    {
        String[] g = data.setting("givegame");
        Connection.Message m = new Connection.Message(-54);
        m.writeUTF("Give game to..");
        m.writeUTF(g[1]);
        m.writeUTF(g[2] + " " + a.name);
        a.conn.send(m);
    }

    // 17: int playerId (the host's invitation; the client has no sender for it, a second player
    // does) -> 17: byte 0, int hostId to that player when online.
    private void invite(Account a, int id) throws IOException
    {
        Account t = world.byId(id);
        if (t == null || !t.online())
            return;
        Connection.Message m = new Connection.Message(17);
        m.writeByte(0);
        m.writeInt(a.id);
        t.conn.send(m);
    }

    // The online players in a's zone, a too.
    private List<Account> zone(Account a)
    {
        List<Account> list = new ArrayList<Account>();
        for (Account p : world.accounts())
            if (p.online() && p.area == a.area && p.zone == a.zone && a.area != -1)
                list.add(p);
        return list;
    }
}
