// Server stand-in (not the game's server): the game lobby (LobbyPacketHandler's packets): game type
// (61), rooms (6), tables (7), joining (8) or creating (28) a table and what happens at it; the
// rankings (30, 31) and the game record (34). Rooms, tables and records come from world.txt; each
// game type has its own tables. A player leaves its table on a room or table list request, on a
// screen change and on logout (14 to the others there).
// The client has no sender for what the other players at a table do; a second player (a test's raw
// peer) sends these stand-in requests, answered to everyone at its table:
//   9: UTF text -> 9 chat;  11: int playerId -> 11 kick (host only);  16: bool -> 16 ready;
//   19: (empty) -> 19 turn (the host starts, the player to move passes to the next seat);
//   52: int toId, int amount, UTF text -> two 52 (the sender pays amount to that player).
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Lobby
{
    // A table of one game type: its seats (null = empty), ready flags, host and player to move.
    static final class Table
    {
        final int room;
        final int id;
        final int level;
        final int stake;
        final String password;
        final Account[] seats;
        final boolean[] ready;
        int host = -1;
        int active = -1;

        Table(String[] f)
        {
            room = GameData.num(f[1]);
            id = GameData.num(f[2]);
            level = GameData.num(f[3]);
            stake = GameData.num(f[4]);
            seats = new Account[GameData.num(f[5])];
            ready = new boolean[seats.length];
            password = f[6];
        }

        int count()
        {
            int n = 0;
            for (Account p : seats)
                if (p != null)
                    n++;
            return n;
        }
    }

    private final World world;
    private final GameData data;
    // by game type, the tables in world.txt order
    private final Map<Integer, List<Table>> tables = new HashMap<Integer, List<Table>>();

    Lobby(World world, GameData data)
    {
        this.world = world;
        this.data = data;
    }

    void handle(Account a, int type, DataInputStream in) throws IOException
    {
        switch (type)
        {
        case 61:
            gameType(a, in.readByte());
            return;
        case 6:
            rooms(a);
            return;
        case 7:
            tables(a, in.readByte());
            return;
        case 8:
            join(a, in.readByte(), in.readByte(), in.readUTF());
            return;
        case 28:
            create(a);
            return;
        case 30:
        case 31:
            ranking(a, type, in.readByte());
            return;
        case 34:
            record(a, in.readInt());
            return;
        }
        Table t = a.table;
        if (t == null)
            return;
        switch (type)
        {
        case 9:
            String text = in.readUTF();
            Connection.Message m = event(9, t);
            m.writeInt(a.id);
            m.writeUTF(text);
            sendTable(t, m);
            return;
        case 11:
            kick(a, t, in.readInt());
            return;
        case 16:
            boolean ready = in.readBoolean();
            t.ready[seat(t, a)] = ready;
            Connection.Message r = new Connection.Message(16);
            r.writeInt(a.id);
            r.writeBoolean(ready);
            sendTable(t, r);
            return;
        case 19:
            turn(a, t);
            return;
        case 52:
            pay(a, t, world.byId(in.readInt()), in.readInt(), in.readUTF());
            return;
        }
    }

    // 61: byte gameType (1, 3, 5 or 7) -> 61: the same byte; others are ignored
    private void gameType(Account a, int type) throws IOException
    {
        if (type != 1 && type != 3 && type != 5 && type != 7)
            return;
        a.gameType = type;
        Connection.Message m = new Connection.Message(61);
        m.writeByte(type);
        a.conn.send(m);
    }

    // 6 -> 6: per room (byte id, byte status, byte 0, byte tier); status 0 nobody seated in its
    // tables, 1 some, 2 every table full. room|id|tier
    private void rooms(Account a) throws IOException
    {
        leaveTable(a);
        Connection.Message m = new Connection.Message(6);
        for (String[] r : data.records("room"))
        {
            int room = GameData.num(r[1]);
            int seated = 0;
            boolean full = true;
            for (Table t : tables(a.gameType))
                if (t.room == room)
                {
                    seated += t.count();
                    full &= t.count() == t.seats.length;
                }
            m.writeByte(room);
            m.writeByte(seated == 0 ? 0 : full ? 2 : 1);
            m.writeByte(0);
            m.writeByte(GameData.num(r[2]));
        }
        a.conn.send(m);
    }

    // 7: byte room -> 7: byte room, per table (byte id, ubyte count * 16 + level,
    // ubyte flags: 1 password, 2 playing, int stake)
    private void tables(Account a, int room) throws IOException
    {
        leaveTable(a);
        a.room = room;
        Connection.Message m = new Connection.Message(7);
        m.writeByte(room);
        for (Table t : tables(a.gameType))
            if (t.room == room)
            {
                m.writeByte(t.id);
                m.writeByte(t.count() * 16 + t.level);
                m.writeByte((t.password.length() > 0 ? 1 : 0) | (t.active != -1 ? 2 : 0));
                m.writeInt(t.stake);
            }
        a.conn.send(m);
    }

    // 8: byte room, byte table, UTF password -> 8 to the player (the table, as in table()) and 12
    // to the others there: byte seat, int id, UTF name, int money, byte k, k x short partId, int exp.
    // A refusal (no such table, full, wrong password, stake above the money) answers the room's
    // table list (7, which closes the client's wait dialog) and then -9 with the reason.
    private void join(Account a, int room, int id, String password) throws IOException
    {
        Table t = null;
        for (Table x : tables(a.gameType))
            if (x.room == room && x.id == id)
                t = x;
        if (t != null && t == a.table)
        {
            a.conn.send(table(t));
            return;
        }
        String refusal = t == null ? "There is no board " + id
                : t.count() == t.seats.length ? "The board is full"
                : !t.password.equals(password) ? "Wrong password"
                : t.stake > a.money ? "Not enough money" : null;
        if (refusal != null)
        {
            tables(a, room);
            World.message(a, refusal);
            return;
        }
        sit(a, t);
    }

    // 28 -> the first table without players and password of the player's room (or of the first
    // room) for the player as its host, answered as a join; -9 when there is none.
    private void create(Account a) throws IOException
    {
        int room = a.room != -1 ? a.room : GameData.num(data.records("room").get(0)[1]);
        for (Table t : tables(a.gameType))
            if (t.room == room && t.count() == 0 && t.password.length() == 0 && t.stake <= a.money)
            {
                sit(a, t);
                return;
            }
        World.message(a, "No free board");
    }

    private void sit(Account a, Table t) throws IOException
    {
        leaveTable(a);
        int s = seat(t, null);
        t.seats[s] = a;
        t.ready[s] = false;
        if (t.host == -1)
            t.host = a.id;
        a.table = t;
        a.room = t.room;
        a.conn.send(table(t));
        Connection.Message m = new Connection.Message(12);
        m.writeByte(s);
        m.writeInt(a.id);
        m.writeUTF(a.name);
        m.writeInt(a.money);
        writeItems(m, a);
        m.writeInt(exp(a));
        sendOthers(t, a, m);
    }

    // 8: byte room, byte table, int hostId, int stake, per seat: int id (-1 empty), then for a player
    // UTF name, int money, byte k, k x short partId, int exp, bool ready
    private Connection.Message table(Table t) throws IOException
    {
        Connection.Message m = new Connection.Message(8);
        m.writeByte(t.room);
        m.writeByte(t.id);
        m.writeInt(t.host);
        m.writeInt(t.stake);
        for (int i = 0; i < t.seats.length; i++)
        {
            Account p = t.seats[i];
            m.writeInt(p == null ? -1 : p.id);
            if (p == null)
                continue;
            m.writeUTF(p.name);
            m.writeInt(p.money);
            writeItems(m, p);
            m.writeInt(exp(p));
            m.writeBoolean(t.ready[i]);
        }
        return m;
    }

    // Takes the player from its table: 14 (int id, int player to move) to the others there. The
    // next seated player becomes host, and moves if the leaver was to move.
    void leaveTable(Account a)
    {
        Table t = a.table;
        if (t == null)
            return;
        remove(t, a);
        Connection.Message m = new Connection.Message(14);
        try
        {
            m.writeInt(a.id);
            m.writeInt(t.active);
        }
        catch (IOException e)
        {
        }
        sendTable(t, m);
    }

    private void remove(Table t, Account a)
    {
        int s = seat(t, a);
        t.seats[s] = null;
        t.ready[s] = false;
        a.table = null;
        Account next = next(t, s);
        if (t.host == a.id)
            t.host = next == null ? -1 : next.id;
        if (t.active == a.id)
            t.active = next == null ? -1 : next.id;
    }

    // 11 from the host: 11 (byte room, byte table, int playerId) to everyone there, the player too,
    // who is then no longer at the table
    private void kick(Account a, Table t, int id) throws IOException
    {
        Account p = world.byId(id);
        if (t.host != a.id || p == null || p == a || p.table != t)
            return;
        Connection.Message m = event(11, t);
        m.writeInt(id);
        sendTable(t, m);
        remove(t, p);
    }

    // 19 -> 19: byte room, byte table, int playerId to move. The host starts the game; afterwards
    // only the player to move passes the turn, to the next seated player.
    private void turn(Account a, Table t) throws IOException
    {
        if (t.active == -1 && t.host == a.id)
            t.active = a.id;
        else if (t.active == a.id)
            t.active = next(t, seat(t, a)).id;
        else
            return;
        Connection.Message m = event(19, t);
        m.writeInt(t.active);
        sendTable(t, m);
    }

    // 52 -> 52 twice: byte room, byte table, int playerId, int change, UTF text (payer, then payee)
    private void pay(Account a, Table t, Account to, int amount, String text) throws IOException
    {
        if (to == null || to == a || to.table != t || amount <= 0 || amount > a.money)
            return;
        a.money -= amount;
        to.money += amount;
        for (Account p : new Account[] { a, to })
        {
            Connection.Message m = event(52, t);
            m.writeInt(p.id);
            m.writeInt(p == a ? -amount : amount);
            m.writeUTF(text);
            sendTable(t, m);
        }
    }

    // 30 (top players, by exp; accounts with a game record) and 31 (rich men, by money; every
    // account): byte page -> the same type: byte page, per row of the page (int id, UTF name,
    // int money, byte k, k x short partId, then on the farm (area 25) byte level, byte progress,
    // elsewhere int exp). ranking|rows a page
    private void ranking(Account a, int type, int page) throws IOException
    {
        List<Account> list = type == 30 ? byExp() : new ArrayList<Account>(world.accounts());
        if (type == 31)
            Collections.sort(list, new Comparator<Account>()
            {
                public int compare(Account x, Account y)
                {
                    return y.money - x.money;
                }
            });
        int size = GameData.num(data.setting("ranking")[1]);
        Connection.Message m = new Connection.Message(type);
        m.writeByte(page);
        for (int i = page * size; i < list.size() && i < (page + 1) * size; i++)
        {
            Account p = list.get(i);
            m.writeInt(p.id);
            m.writeUTF(p.name);
            m.writeInt(p.money);
            writeItems(m, p);
            int exp = exp(p);
            if (a.area == 25)
            {
                int level = 1;
                while (exp >= level * 100)
                    exp -= level++ * 100;
                m.writeByte(level);
                m.writeByte(exp * 100 / (level * 100));
            }
            else
                m.writeInt(exp);
        }
        a.conn.send(m);
    }

    // 34: int playerId -> 34: int rank (place in the exp ranking), UTF name, int money, short 0,
    // int exp, int win, int lose, int draw, int giveup; int -1 for a player without a game record.
    // record|id|exp|win|lose|draw|giveup
    private void record(Account a, int id) throws IOException
    {
        Account p = world.byId(id);
        String[] r = data.find("record", id);
        Connection.Message m = new Connection.Message(34);
        if (p == null || r == null)
            m.writeInt(-1);
        else
        {
            m.writeInt(byExp().indexOf(p) + 1);
            m.writeUTF(p.name);
            m.writeInt(p.money);
            m.writeShort(0);
            for (int i = 2; i < 7; i++)
                m.writeInt(GameData.num(r[i]));
        }
        a.conn.send(m);
    }

    private List<Account> byExp()
    {
        List<Account> list = new ArrayList<Account>();
        for (Account p : world.accounts())
            if (data.find("record", p.id) != null)
                list.add(p);
        Collections.sort(list, new Comparator<Account>()
        {
            public int compare(Account x, Account y)
            {
                return exp(y) - exp(x);
            }
        });
        return list;
    }

    private int exp(Account p)
    {
        String[] r = data.find("record", p.id);
        return r == null ? 0 : GameData.num(r[2]);
    }

    // The tables of a game type, made from the table records the first time.
    // table|room|id|level|stake|seats|password (empty: none)
    private List<Table> tables(int gameType)
    {
        List<Table> list = tables.get(gameType);
        if (list == null)
        {
            tables.put(gameType, list = new ArrayList<Table>());
            for (String[] f : data.records("table"))
                list.add(new Table(f));
        }
        return list;
    }

    // The seat of a player (null: the first empty seat), -1 if none.
    private static int seat(Table t, Account p)
    {
        for (int i = 0; i < t.seats.length; i++)
            if (t.seats[i] == p)
                return i;
        return -1;
    }

    // The next seated player after seat s, round the table (the one at s if nobody else), or null.
    private static Account next(Table t, int s)
    {
        for (int i = 1; i <= t.seats.length; i++)
            if (t.seats[(s + i) % t.seats.length] != null)
                return t.seats[(s + i) % t.seats.length];
        return null;
    }

    private static Connection.Message event(int type, Table t) throws IOException
    {
        Connection.Message m = new Connection.Message(type);
        m.writeByte(t.room);
        m.writeByte(t.id);
        return m;
    }

    private static void writeItems(Connection.Message m, Account p) throws IOException
    {
        m.writeByte(p.items.size());
        for (int[] item : p.items)
            m.writeShort(item[0]);
    }

    private static void sendTable(Table t, Connection.Message m)
    {
        for (Account p : t.seats)
            if (p != null)
                p.conn.send(m);
    }

    private static void sendOthers(Table t, Account a, Connection.Message m)
    {
        for (Account p : t.seats)
            if (p != null && p != a)
                p.conn.send(m);
    }
}
