// Server stand-in (not the game's server): the game's little state in memory, seeded from world.txt
// (accounts, friends, areas, the data tables), and the answer to every request the client sends,
// computed from that state and the request. Layouts: the client's senders and handlers. Unknown
// types, requests before login and malformed bodies are ignored.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class World
{
    private final GameData data;
    // by lower-case name, in file order
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Set<Connection> connections = new HashSet<Connection>();
    private final Friends friends = new Friends(this);
    private final Lobby lobby;
    private final Items items;
    private final City city;
    private final Support support;
    final Farm farm;
    private final Fishing fishing;
    private final Houses houses;

    World() throws IOException
    {
        InputStream in = World.class.getResourceAsStream("world.txt");
        if (in == null)
            throw new IOException("standin/world.txt is not on the classpath");
        data = new GameData(in);
        lobby = new Lobby(this, data);
        items = new Items(this, data);
        city = new City(this, data);
        support = new Support(data);
        farm = new Farm(this, data);
        fishing = new Fishing(this, data);
        houses = new Houses(this, data);
        // account|id|name|password|gender|level,score,affection,energy,health,luck,food|money|gold|state|items
        // (items: partId or partId:wear, separated by spaces)
        for (String[] f : data.records("account"))
        {
            Account a = new Account(GameData.num(f[1]), f[2].toLowerCase(), f[3]);
            a.gender = (byte) GameData.num(f[4]);
            String[] s = f[5].split(",");
            for (int i = 0; i < a.stats.length; i++)
                a.stats[i] = (byte) GameData.num(s[i]);
            a.money = GameData.num(f[6]);
            a.gold = GameData.num(f[7]);
            a.state = (byte) GameData.num(f[8]);
            for (String item : f[9].split("\\s+"))
                if (item.length() > 0)
                {
                    String[] p = item.split(":");
                    a.items.add(new int[] { GameData.num(p[0]), p.length > 1 ? GameData.num(p[1]) : 0 });
                }
            items.seed(a);
            accounts.put(a.name, a);
        }
        // friend|id|id
        for (String[] f : data.records("friend"))
        {
            Account a = byId(GameData.num(f[1]));
            Account b = byId(GameData.num(f[2]));
            a.friends.add(b.id);
            b.friends.add(a.id);
        }
    }

    synchronized void open(Connection c)
    {
        connections.add(c);
    }

    synchronized void closeAll()
    {
        for (Connection c : new ArrayList<Connection>(connections))
            c.close();
    }

    synchronized void leave(Connection c)
    {
        connections.remove(c);
        Account a = c.account;
        c.account = null;
        if (a != null && a.conn == c)
            logout(a);
    }

    synchronized void handle(Connection c, int type, DataInputStream in)
    {
        try
        {
            switch (type)
            {
            case -4:
                String name = in.readUTF();
                String password = in.readUTF();
                support.checkHotline(c, in);
                login(c, name, password);
                return;
            case -30:
                register(c, in.readUTF());
                return;
            case 5:
                support.support(c);
                return;
            }
            Account a = c.account;
            if (a == null)
                return;
            switch (type)
            {
            case -11:
            case -14:
            case -15:
            case -16:
            case -37:
            case -40:
            case -41:
                download(c, type, in);
                return;
            case -70:
                state(c, in.readInt());
                return;
            case -1:
                screen(a, in.readByte());
                return;
            case 50:
                enterArea(a, in.readByte(), in.readByte());
                return;
            case 2:
                move(a, in.readShort(), in.readShort(), in.readByte());
                return;
            case 3:
                chat(a, in.readUTF());
                return;
            case 57:
                action(a, in.readByte());
                return;
            case 82:
            case 84:
            case 85:
            case -44:
                fishing.handle(a, type, in);
                return;
            case -18:
            case -20:
            case -6:
                friends.handle(a, type, in);
                return;
            case 61:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 16:
            case 19:
            case 28:
            case 30:
            case 31:
            case 34:
            case 52:
                lobby.handle(a, type, in);
                return;
            case -24:
            case -49:
            case 20:
            case -47:
            case -38:
            case -39:
            case 10:
            case 68:
            case -23:
                items.handle(a, type, in);
                return;
            case 4:
            case 13:
            case -21:
            case -19:
            case -22:
            case -42:
            case -45:
            case -54:
            case 17:
                city.handle(a, type, in);
                return;
            case -67:
            case -73:
            case -43:
            case -65:
            case -7:
            case -74:
            case -71:
            case -66:
            case -46:
            case -69:
            case -75:
                houses.handle(a, type, in);
                return;
            case 51:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 69:
            case 71:
            case 72:
            case 73:
                farm.handle(a, type, in);
                return;
            }
        }
        catch (IOException e)
        {
            // a body shorter than its layout: the request is dropped
        }
    }

    // ---- login, register ----

    // -4 ok: int id, byte k, k x short partId, byte gender, byte level, byte score, int money,
    // byte affection, energy, health, luck, food, int gold, byte state, k x (byte wear, UTF name),
    // then the private messages (-6) sent while offline.
    // -5: the refusal for an unknown account or a wrong password.
    private void login(Connection c, String name, String password) throws IOException
    {
        Account a = accounts.get(name.toLowerCase());
        if (a == null || !a.password.equals(password))
        {
            Connection.Message m = new Connection.Message(-5);
            m.writeUTF(a == null ? "Account " + name + " does not exist." : "Wrong password.");
            c.send(m);
            return;
        }
        if (c.account != null && c.account.conn == c)
            logout(c.account);
        if (a.conn != null)
        {
            // logged in elsewhere: that connection is dropped
            Connection old = a.conn;
            logout(a);
            old.account = null;
            old.close();
        }
        a.conn = c;
        c.account = a;
        Connection.Message m = new Connection.Message(-4);
        m.writeInt(a.id);
        m.writeByte(a.items.size());
        for (int[] item : a.items)
            m.writeShort(item[0]);
        m.writeByte(a.gender);
        m.writeByte(a.stats[0]);
        m.writeByte(a.stats[1]);
        m.writeInt(a.money);
        for (int i = 2; i < 7; i++)
            m.writeByte(a.stats[i]);
        m.writeInt(a.gold);
        m.writeByte(a.state);
        for (int[] item : a.items)
        {
            m.writeByte(item[1]);
            m.writeUTF(data.partName(item[0]));
        }
        c.send(m);
        for (Connection.Message mail : a.mail)
            c.send(mail);
        a.mail.clear();
    }

    private void logout(Account a)
    {
        lobby.leaveTable(a);
        leaveArea(a);
        a.screen = -1;
        a.conn = null;
    }

    // -30: UTF message2, bool available, UTF message, UTF phone. The SMS the client then sends is
    // message + message2 + " " + account: here the register setting's prefix, then " " + the name.
    // register|phone|prefix
    private void register(Connection c, String name) throws IOException
    {
        String[] r = data.setting("register");
        boolean free = name.trim().length() > 0 && !accounts.containsKey(name.trim().toLowerCase());
        Connection.Message m = new Connection.Message(-30);
        m.writeUTF(free ? " " + name.trim() : "");
        m.writeBoolean(free);
        m.writeUTF(free ? r[2] : "");
        m.writeUTF(free ? r[1] : "");
        c.send(m);
    }

    // ---- data download ----

    private void download(Connection c, int type, DataInputStream in) throws IOException
    {
        Connection.Message m = new Connection.Message(type);
        switch (type)
        {
        case -11:
            data.writeBigImageList(m);
            break;
        case -14:
            if (!data.writeBigImage(in.readShort(), m))
                return;
            break;
        case -15:
            data.writeImages(m);
            break;
        case -16:
            data.writeParts(m);
            break;
        case -37:
            data.writeInfos(m);
            break;
        case -40:
            data.writeTypes(m);
            break;
        case -41:
            data.writeMapItems(m);
            break;
        }
        c.send(m);
    }

    // -70: int playerId -> int playerId, byte (100 - state); nothing for an unknown player
    private void state(Connection c, int playerId) throws IOException
    {
        Account p = byId(playerId);
        if (p == null)
            return;
        Connection.Message m = new Connection.Message(-70);
        m.writeInt(p.id);
        m.writeByte(100 - p.state);
        c.send(m);
    }

    // ---- screens and areas ----

    // -1: byte screen. Leaving for any screen takes the player out of its area; the answer names the
    // screen opened.
    void screen(Account a, int screen) throws IOException
    {
        lobby.leaveTable(a);
        leaveArea(a);
        a.screen = screen;
        Connection.Message m = new Connection.Message(-1);
        m.writeByte(screen);
        a.conn.send(m);
    }

    // 50: byte area, byte zone (-1: any zone with room). Answer 50: byte area, byte zone, short x,
    // short y, PLAYERS (everyone in the zone, the player too), then -63 with the area (the client keeps
    // its current area in GameState.areaId); 13 with the player to the others there. A full zone
    // answers 50 with zone -1 and the player stays where it was.
    // area|id|name|spawnX|spawnY|capacity|zones (an area not listed: 1 zone of 20 at 240,240)
    void enterArea(Account a, int area, int zone) throws IOException
    {
        if (a.eventArea != -1)
        {
            area = a.eventArea;
            a.eventArea = -1;
        }
        if (area == 25)
        {
            farm.enter(a);
            return;
        }
        String[] def = data.find("area", area);
        int capacity = def != null ? GameData.num(def[5]) : 20;
        int zones = def != null ? GameData.num(def[6]) : 1;
        int chosen = -1;
        for (int z = 0; z < zones; z++)
            if ((zone < 0 || zone == z) && (count(area, z, a) < capacity))
            {
                chosen = z;
                break;
            }
        if (chosen == -1)
        {
            Connection.Message m = new Connection.Message(50);
            m.writeByte(area);
            m.writeByte(-1);
            a.conn.send(m);
            return;
        }
        leaveArea(a);
        // the Fishing Area always at its spawn, by the water: a cast from elsewhere goes over land
        if (a.lastArea != area || area == Fishing.AREA)
        {
            a.x = def != null ? GameData.num(def[3]) : 240;
            a.y = def != null ? GameData.num(def[4]) : 240;
        }
        // anglers one above another by the water: on one spot, one hid the other and its line
        for (int i = 0; area == Fishing.AREA && i < count(area, chosen, a); i++)
            for (Account p : inZone(area, chosen, a))
                if (Math.abs(p.x - a.x) < 60 && Math.abs(p.y - a.y) < 60)
                    a.y -= 60;
        a.area = area;
        a.zone = chosen;
        List<Account> here = inZone(area, chosen, null);
        Connection.Message m = new Connection.Message(50);
        m.writeByte(area);
        m.writeByte(chosen);
        m.writeShort(a.x);
        m.writeShort(a.y);
        writePlayers(m, here);
        a.conn.send(m);
        Connection.Message s = new Connection.Message(-63);
        s.writeByte(area);
        a.conn.send(s);
        List<Account> me = new ArrayList<Account>();
        me.add(a);
        Connection.Message j = new Connection.Message(13);
        writePlayers(j, me);
        sendOthers(a, j);
        if (area == Fishing.AREA)
            fishing.entered(a);
    }

    // Takes the player out of its area: 15 with its id to the others there.
    void leaveArea(Account a)
    {
        if (a.area == -1)
            return;
        fishing.left(a);
        Connection.Message m = new Connection.Message(15);
        try
        {
            m.writeInt(a.id);
        }
        catch (IOException e)
        {
        }
        sendOthers(a, m);
        a.lastArea = a.area;
        a.area = -1;
    }

    // 57: byte action -> 57: int id, byte action to the others there; below 100 the action is the
    // player's state (kept for the player lists: 2 and 13 are the fishing poses), from 100 an animation.
    private void action(Account a, int action) throws IOException
    {
        if (action < 100)
            a.state = (byte) action;
        if (a.area == -1)
            return;
        Connection.Message m = new Connection.Message(57);
        m.writeInt(a.id);
        m.writeByte(action);
        sendOthers(a, m);
    }

    // 2: short x, short y, byte direction -> 2: int id, short x, short y, byte direction to the others
    private void move(Account a, int x, int y, int direction) throws IOException
    {
        if (a.area == -1)
            return;
        a.x = x;
        a.y = y;
        a.facing = direction;
        Connection.Message m = new Connection.Message(2);
        m.writeInt(a.id);
        m.writeShort(x);
        m.writeShort(y);
        m.writeByte(direction);
        sendOthers(a, m);
    }

    // 3: UTF text -> 3: int id, UTF text to everyone in the zone, the speaker too (the client shows
    // its own bubble only from this echo); blank text is dropped.
    private void chat(Account a, String text) throws IOException
    {
        if (a.area == -1 || text.trim().length() == 0)
            return;
        Connection.Message m = new Connection.Message(3);
        m.writeInt(a.id);
        m.writeUTF(text);
        for (Account p : inZone(a.area, a.zone, null))
            p.conn.send(m);
    }

    // PLAYERS: byte n, n x (int id, UTF name, byte k, k x short partId, short x, short y, byte state),
    // n x byte seat (0), n x byte (100 - facing)
    void writePlayers(Connection.Message m, List<Account> list) throws IOException
    {
        m.writeByte(list.size());
        for (Account p : list)
        {
            m.writeInt(p.id);
            m.writeUTF(p.name);
            m.writeByte(p.items.size());
            for (int[] item : p.items)
                m.writeShort(item[0]);
            m.writeShort(p.x);
            m.writeShort(p.y);
            m.writeByte(p.state);
        }
        for (int i = 0; i < list.size(); i++)
            m.writeByte(0);
        for (Account p : list)
            m.writeByte(100 - p.facing);
    }

    // ---- lookups ----

    Account byId(int id)
    {
        for (Account a : accounts.values())
            if (a.id == id)
                return a;
        return null;
    }

    Collection<Account> accounts()
    {
        return accounts.values();
    }

    // The online players in a zone, without the one given.
    List<Account> inZone(int area, int zone, Account without)
    {
        List<Account> list = new ArrayList<Account>();
        for (Account p : accounts.values())
            if (p.online() && p.area == area && p.zone == zone && p != without)
                list.add(p);
        return list;
    }

    private int count(int area, int zone, Account without)
    {
        return inZone(area, zone, without).size();
    }

    void sendOthers(Account a, Connection.Message m)
    {
        for (Account p : inZone(a.area, a.zone, a))
            p.conn.send(m);
    }

    // -9: UTF text
    static void message(Account a, String text) throws IOException
    {
        Connection.Message m = new Connection.Message(-9);
        m.writeUTF(text);
        a.conn.send(m);
    }

    // -33: int change, byte currency (1 coins, 2 gold)
    static void money(Account a, int change, int currency) throws IOException
    {
        Connection.Message m = new Connection.Message(-33);
        m.writeInt(change);
        m.writeByte(currency);
        a.conn.send(m);
    }
}
