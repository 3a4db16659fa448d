// Server stand-in (not the game's server): fishing in the Fishing Area (area 13; the city handler's
// packets 82-88, TossGame on the client). Entering the area answers 87 (may the player fish: only
// with a fishing rod, a part of slot 70, worn) and 88 for each line already out there. A toss (82)
// puts the line out; a random 5 to 7 s later a fish of the fish table bites (86, again every 3 s
// until the fight is reported); the client plays the fight and reports it (85), the line comes back
// with the fish or nothing (85), and 84 (Finish, Close) takes the line in. Each angler's bites and
// best catch make its angler card (-44 mode 2 -> 83). 57 (World) keeps the poses: 2 and 13 fish.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

final class Fishing
{
    static final int AREA = 13;

    // One angler: where its line is (0 in, 1 out waiting, 2 a fish bit, 3 back with the catch or
    // nothing), the fish that bit (a fish record), the catch, and what its card shows.
    private static final class Angler
    {
        int stage;
        int cast;
        String[] fish;
        int caught = -1;
        int bitten;
        int landed;
        int best = -1;
    }

    private final World world;
    private final GameData data;
    private final Map<Account, Angler> anglers = new HashMap<Account, Angler>();
    private final Timer timer = new Timer("bites", true);
    private final Random random = new Random();

    Fishing(World world, GameData data)
    {
        this.world = world;
        this.data = data;
    }

    void handle(Account a, int type, DataInputStream in) throws IOException
    {
        switch (type)
        {
        case 82:
            toss(a);
            return;
        case 85:
            landed(a, in.readBoolean());
            return;
        case 84:
            lineIn(a);
            return;
        case -44:
            int id = in.readInt();
            if (in.readByte() == 2)
                card(a, id);
            return;
        }
    }

    // After 50 into the area: 87 true for a player wearing a rod, else 87 false with the reason;
    // 88 with the stage of each line out in the zone (1 waiting, 2 fighting, 3 back).
    void entered(Account a) throws IOException
    {
        Connection.Message m = new Connection.Message(87);
        m.writeBoolean(hasRod(a));
        m.writeUTF(hasRod(a) ? "" : "You need a fishing rod.");
        a.conn.send(m);
        for (Account p : zone(a))
        {
            Angler f = anglers.get(p);
            if (p != a && f != null && f.stage > 0)
            {
                Connection.Message s = new Connection.Message(88);
                s.writeInt(p.id);
                s.writeByte(f.stage);
                a.conn.send(s);
            }
        }
    }

    // Leaving the area (or logging out) takes the line in and puts the rod down (the fishing poses
    // 2 and 13 end); the others learn it from 15.
    void left(Account a)
    {
        if (a.state == 2 || a.state == 13)
            a.state = 0;
        Angler f = anglers.get(a);
        if (f != null)
        {
            f.stage = 0;
            f.cast++;
        }
    }

    // 82: in the area, with a rod and the line in: 82 with the player's id to the zone, then a bite
    // 5 to 7 s later; without a rod 87 false; a line already out: nothing.
    private void toss(Account a) throws IOException
    {
        if (a.area != AREA || !hasRod(a))
        {
            Connection.Message m = new Connection.Message(87);
            m.writeBoolean(false);
            m.writeUTF(a.area != AREA ? "You can fish only in the Fishing Area." : "You need a fishing rod.");
            a.conn.send(m);
            return;
        }
        Angler f = angler(a);
        if (f.stage != 0)
            return;
        f.stage = 1;
        int cast = ++f.cast;
        Connection.Message m = new Connection.Message(82);
        m.writeInt(a.id);
        toZone(a, m);
        bite(a, cast, 5000 + random.nextInt(2001));
    }

    private void bite(final Account a, final int cast, int delay)
    {
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                synchronized (world)
                {
                    bite(a, cast);
                }
            }
        }, delay);
    }

    // 86: int id, short fish part, byte pullRate, byte powerGain to the zone, for a line still out
    // from the same cast. The fish is drawn from the fish table by weight. It is sent again every
    // 3 s until the fight is reported (85): a client takes a bite only once its rope has settled.
    private void bite(Account a, int cast)
    {
        Angler f = anglers.get(a);
        if (f == null || f.cast != cast || f.stage == 0 || f.stage == 3 || a.conn == null)
            return;
        if (f.stage == 2)
        {
            send86(a, f);
            bite(a, cast, 3000);
            return;
        }
        List<String[]> table = data.records("fish");
        int total = 0;
        for (String[] r : table)
            total += GameData.num(r[2]);
        int pick = random.nextInt(total);
        for (String[] r : table)
            if ((pick -= GameData.num(r[2])) < 0)
            {
                f.fish = r;
                break;
            }
        f.stage = 2;
        f.bitten++;
        send86(a, f);
        bite(a, cast, 3000);
    }

    private void send86(Account a, Angler f)
    {
        try
        {
            Connection.Message m = new Connection.Message(86);
            m.writeInt(a.id);
            m.writeShort(GameData.num(f.fish[1]));
            m.writeByte(GameData.num(f.fish[3]));
            m.writeByte(GameData.num(f.fish[4]));
            toZone(a, m);
        }
        catch (IOException e)
        {
        }
    }

    // 85: bool won, after a bite -> 85: int id, short the fish (-1 when it got away) to the zone.
    private void landed(Account a, boolean won) throws IOException
    {
        Angler f = anglers.get(a);
        if (f == null || f.stage != 2)
            return;
        f.stage = 3;
        f.caught = won ? GameData.num(f.fish[1]) : -1;
        if (won)
        {
            f.landed++;
            // the best catch is the fish latest in the table (the rarest)
            if (f.best == -1 || rank(f.caught) > rank(f.best))
                f.best = f.caught;
        }
        Connection.Message m = new Connection.Message(85);
        m.writeInt(a.id);
        m.writeShort(f.caught);
        toZone(a, m);
    }

    // 84: the line comes in -> 84: int id to the zone (also with no line out: the client then only
    // resets its keys).
    private void lineIn(Account a) throws IOException
    {
        Angler f = angler(a);
        f.stage = 0;
        f.cast++;
        Connection.Message m = new Connection.Message(84);
        m.writeInt(a.id);
        if (a.area == -1)
            a.conn.send(m);
        else
            toZone(a, m);
    }

    // -44 mode 2 -> 83: int id, byte level, byte percent, int fish bitten, short best catch (-1 none);
    // the level goes up every 5 fish landed.
    private void card(Account a, int id) throws IOException
    {
        Account p = world.byId(id);
        if (p == null)
            return;
        Angler f = angler(p);
        Connection.Message m = new Connection.Message(83);
        m.writeInt(p.id);
        m.writeByte(1 + f.landed / 5);
        m.writeByte(f.landed % 5 * 20);
        m.writeInt(f.bitten);
        m.writeShort(f.best);
        a.conn.send(m);
    }

    private Angler angler(Account a)
    {
        Angler f = anglers.get(a);
        if (f == null)
            anglers.put(a, f = new Angler());
        return f;
    }

    private boolean hasRod(Account a)
    {
        for (int[] item : a.items)
        {
            String[] p = data.find("part", item[0]);
            if (p != null && GameData.num(p[4]) >= 0)
                p = data.find("part", GameData.num(p[4]));
            if (p != null && GameData.num(p[4]) == -1 && GameData.num(p[6]) == 70)
                return true;
        }
        return false;
    }

    private int rank(int part)
    {
        List<String[]> table = data.records("fish");
        for (int i = 0; i < table.size(); i++)
            if (GameData.num(table.get(i)[1]) == part)
                return i;
        return -1;
    }

    private List<Account> zone(Account a)
    {
        List<Account> list = new ArrayList<Account>();
        for (Account p : world.accounts())
            if (p.online() && p.area == a.area && p.zone == a.zone)
                list.add(p);
        return list;
    }

    private void toZone(Account a, Connection.Message m)
    {
        for (Account p : zone(a))
            p.conn.send(m);
    }
}
