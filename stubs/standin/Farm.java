// Server stand-in (not the game's server): the farms (screen 10). Every player has a farm (world.txt:
// farm, plot, animal, stock records) with plots, animals, a seed store, products, farm items and a
// farm account; crops grow by this stand-in's clock. Layouts: the client's FarmRequestSender and
// FarmPacketHandler.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

final class Farm
{
    // where a player stands on entering a farm: facing plot 0
    static final int SPAWN_X = 60, SPAWN_Y = 108;
    static final int MAX_PLOTS = 48;

    static final class Plot
    {
        int seed = -1;
        long plantedAt;
        int fertility;
        boolean wormGone, grassGone, watered, harvested;
        int stolen;
        final Set<Integer> robbers = new HashSet<Integer>();
    }

    static final class Animal
    {
        int id, kind, x, y, health;
        long bornAt;
        boolean ready;
    }

    static final class Land
    {
        int coins;
        final List<Plot> plots = new ArrayList<Plot>();
        final List<Animal> animals = new ArrayList<Animal>();
        // itemId -> count: seeds (< 50), products (crops < 50, eggs 50, milk 51), items (> 100)
        final Map<Integer, Integer> store = new TreeMap<Integer, Integer>();
        final Map<Integer, Integer> products = new TreeMap<Integer, Integer>();
        final Map<Integer, Integer> items = new TreeMap<Integer, Integer>();
        // the players who stole on this farm since they came in (a dog catches them the next time)
        final Set<Integer> thieves = new HashSet<Integer>();
        // the troughs fed: 1 cow, 2 pig, 3 dog
        final boolean[] fed = new boolean[4];
    }

    private final World world;
    private final GameData data;
    private final Map<Integer, Land> lands = new HashMap<Integer, Land>();
    // player id -> owner id of the farm the player is in (while on screen 10)
    private final Map<Integer, Integer> at = new HashMap<Integer, Integer>();
    private int nextAnimalId = 1000;

    Farm(World world, GameData data)
    {
        this.world = world;
        this.data = data;
        long now = System.currentTimeMillis();
        // farm|owner|farmCoins|plots
        for (String[] f : data.records("farm"))
        {
            Land l = land(GameData.num(f[1]));
            l.coins = GameData.num(f[2]);
            while (l.plots.size() < GameData.num(f[3]))
                l.plots.add(new Plot());
        }
        // plot|owner|index|seed|minutesAgo
        for (String[] f : data.records("plot"))
        {
            Plot p = land(GameData.num(f[1])).plots.get(GameData.num(f[2]));
            p.seed = GameData.num(f[3]);
            p.plantedAt = now - GameData.num(f[4]) * 60000L;
        }
        // animal|owner|id|kind|x|y|minutesAgo|ready (1: its product waits)
        for (String[] f : data.records("animal"))
        {
            Animal a = new Animal();
            a.id = GameData.num(f[2]);
            a.kind = GameData.num(f[3]);
            a.x = GameData.num(f[4]);
            a.y = GameData.num(f[5]);
            a.bornAt = now - GameData.num(f[6]) * 60000L;
            a.ready = GameData.num(f[7]) == 1;
            land(GameData.num(f[1])).animals.add(a);
        }
        // stock|owner|itemId|count
        for (String[] f : data.records("stock"))
            add(land(GameData.num(f[1])), GameData.num(f[2]), GameData.num(f[3]));
    }

    Land land(int owner)
    {
        Land l = lands.get(owner);
        if (l == null)
        {
            lands.put(owner, l = new Land());
            while (l.plots.size() < 4)
                l.plots.add(new Plot());
        }
        return l;
    }

    // The list an item id belongs to when bought or stocked: seeds, products (50-99) or items.
    private static void add(Land l, int itemId, int count)
    {
        Map<Integer, Integer> list = itemId >= 100 ? l.items : itemId >= 50 ? l.products : l.store;
        Integer n = list.get(itemId);
        list.put(itemId, (n != null ? n : 0) + count);
    }

    private static boolean take(Map<Integer, Integer> list, int itemId)
    {
        Integer n = list.get(itemId);
        if (n == null || n <= 0)
            return false;
        if (n == 1)
            list.remove(itemId);
        else
            list.put(itemId, n - 1);
        return true;
    }

    void handle(Account a, int type, DataInputStream in) throws IOException
    {
        switch (type)
        {
        case 51:
            sendData(a);
            return;
        case 62:
            visit(a, in.readInt());
            return;
        case 63:
            price(a, in.readInt());
            return;
        case 69:
            buyLand(a, in.readInt(), in.readByte());
            return;
        case 64:
            plant(a, in.readInt(), in.readByte(), in.readShort());
            return;
        case 65:
            use(a, in.readInt(), in.readInt(), in.readShort());
            return;
        case 66:
            harvest(a, in.readInt(), in.readByte());
            return;
        case 67:
            collect(a, in.readInt(), in.readInt());
            return;
        case 71:
            buy(a, in.readShort(), in.readByte(), in.readByte());
            return;
        case 72:
            sellAnimal(a, in.readInt(), in.readInt());
            return;
        case 73:
            sellProducts(a, in.readByte());
            return;
        }
    }

    // ---- entering ----

    // 50 [25, 0]: into one's own farm. 50: byte 25, byte 0, short x, short y, PLAYERS (the player
    // alone), -63 [25], the farm (62), 75 (short x, short y: the shop keeper), 71 with nothing bought
    // (short 0, short 0, int farm account, byte 1: the client learns its farm account), -63 [24].
    void enter(Account a) throws IOException
    {
        if (a.screen != 10)
            return;
        at.put(a.id, a.id);
        a.lastArea = 25; // the city is entered again at its spawn, not at the farm's x, y
        a.x = SPAWN_X;
        a.y = SPAWN_Y;
        a.facing = 0;
        Connection.Message m = new Connection.Message(50);
        m.writeByte(25);
        m.writeByte(0);
        m.writeShort(a.x);
        m.writeShort(a.y);
        List<Account> me = new ArrayList<Account>();
        me.add(a);
        world.writePlayers(m, me);
        a.conn.send(m);
        state(a, 25);
        a.conn.send(farm(a, a.id));
        Connection.Message keeper = new Connection.Message(75);
        keeper.writeShort(36);
        keeper.writeShort(150);
        a.conn.send(keeper);
        Connection.Message account = new Connection.Message(71);
        account.writeShort(0);
        account.writeShort(0);
        account.writeInt(land(a.id).coins);
        account.writeByte(1);
        a.conn.send(account);
        state(a, 24);
    }

    private void state(Account a, int state) throws IOException
    {
        Connection.Message s = new Connection.Message(-63);
        s.writeByte(state);
        a.conn.send(s);
    }

    // 62: int farmId. A friend's farm with someone else in it answers farmId -1; the player then
    // stays where it is. Anyone's farm is shown, the client refuses the ones of non-friends.
    private void visit(Account a, int owner) throws IOException
    {
        if (world.byId(owner) == null)
            return;
        if (owner != a.id && someoneIn(owner, a))
        {
            Connection.Message m = new Connection.Message(62);
            m.writeInt(-1);
            a.conn.send(m);
            return;
        }
        Integer was = at.get(a.id);
        if (a.friends.contains(owner) || owner == a.id)
        {
            at.put(a.id, owner);
            if (was == null || was != owner)
                land(owner).thieves.remove(a.id);
        }
        a.conn.send(farm(a, owner));
    }

    private boolean someoneIn(int owner, Account without)
    {
        for (Account p : world.accounts())
            if (p != without && p.online() && p.screen == 10 && at.containsKey(p.id) && at.get(p.id) == owner)
                return true;
        return false;
    }

    // 62: int farmId, byte p, p x (short cropType, short growthMinutes, byte robCount, bool worm,
    // bool grass), byte a, a x (int id, byte kind, short x, short y, int age, short productReady),
    // 3 x bool (the cow, pig and dog troughs fed), then the viewer's store, products and items:
    // each byte n, n x (short itemId, short count).
    // robCount: 100 harvested, 20 robbed by this viewer, else the number of thieves.
    private Connection.Message farm(Account viewer, int owner) throws IOException
    {
        Land l = land(owner);
        long now = System.currentTimeMillis();
        Connection.Message m = new Connection.Message(62);
        m.writeInt(owner);
        m.writeByte(l.plots.size());
        for (Plot p : l.plots)
        {
            int grown = p.seed == -1 ? 0 : (int) Math.min(32767, (now - p.plantedAt) / 1000);
            int full = p.seed == -1 ? 1 : seed(p.seed, 4) * 60;
            m.writeShort(p.seed);
            m.writeShort(grown);
            m.writeByte(p.harvested ? 100 : p.robbers.contains(viewer.id) ? 20 : p.robbers.size());
            m.writeBoolean(p.seed != -1 && !p.harvested && !p.wormGone && grown >= full / 2);
            m.writeBoolean(p.seed != -1 && !p.harvested && !p.grassGone && grown >= full / 4);
        }
        m.writeByte(l.animals.size());
        for (Animal an : l.animals)
        {
            m.writeInt(an.id);
            m.writeByte(an.kind);
            m.writeShort(an.x);
            m.writeShort(an.y);
            m.writeInt((int) ((now - an.bornAt) / 1000));
            m.writeShort(an.ready ? 1 : 0);
        }
        for (int i = 1; i < 4; i++)
            m.writeBoolean(l.fed[i]);
        Land mine = land(viewer.id);
        writeList(m, mine.store);
        writeList(m, mine.products);
        writeList(m, mine.items);
        return m;
    }

    private static void writeList(Connection.Message m, Map<Integer, Integer> list) throws IOException
    {
        m.writeByte(list.size());
        for (Map.Entry<Integer, Integer> e : list.entrySet())
        {
            m.writeShort(e.getKey());
            m.writeShort(e.getValue());
        }
    }

    // ---- land ----

    // 63: int farmId -> 63: UTF prompt with the next plot's price; only for one's own farm with
    // room left, else -9 with the refusal.
    private void price(Account a, int owner) throws IOException
    {
        Land l = land(a.id);
        if (owner != a.id || l.plots.size() >= MAX_PLOTS)
        {
            World.message(a, owner != a.id ? "Cannot buy land of the others" : "No more land to buy");
            return;
        }
        int[] p = landPrice(l);
        Connection.Message m = new Connection.Message(63);
        m.writeUTF("Buy a new cell for " + p[0] + " Coin(s) or " + p[1] + " Gold ?");
        a.conn.send(m);
    }

    // land|coins|gold: the price of a plot times the plots owned
    private int[] landPrice(Land l)
    {
        String[] f = data.setting("land");
        return new int[] { GameData.num(f[1]) * l.plots.size(), GameData.num(f[2]) * l.plots.size() };
    }

    // 69: int farmId, byte 1 coins (farm account) | 2 gold -> 69: int farmId, int newBalance,
    // byte moneyIndex (1 farm account, 2 gold); -9 "Not enough money".
    private void buyLand(Account a, int owner, int currency) throws IOException
    {
        Land l = land(a.id);
        if (owner != a.id || l.plots.size() >= MAX_PLOTS || (currency != 1 && currency != 2))
            return;
        if (!pay(a, currency, landPrice(l)[currency - 1]))
            return;
        l.plots.add(new Plot());
        Connection.Message m = new Connection.Message(69);
        m.writeInt(owner);
        m.writeInt(balance(a, currency));
        m.writeByte(currency);
        a.conn.send(m);
    }

    private boolean pay(Account a, int currency, int price) throws IOException
    {
        Land l = land(a.id);
        if ((currency == 1 ? l.coins : a.gold) < price)
        {
            World.message(a, "Not enough money");
            return false;
        }
        if (currency == 1)
            l.coins -= price;
        else
            a.gold -= price;
        return true;
    }

    private int balance(Account a, int currency)
    {
        return currency == 1 ? land(a.id).coins : a.gold;
    }

    // ---- plots ----

    private Plot plot(int owner, int index)
    {
        Land l = land(owner);
        return index >= 0 && index < l.plots.size() ? l.plots.get(index) : null;
    }

    private boolean dead(Plot p)
    {
        if (p.seed == -1)
            return false;
        return p.harvested || (System.currentTimeMillis() - p.plantedAt) / 1000 > (seed(p.seed, 4) + seed(p.seed, 5)) * 60;
    }

    private boolean ripe(Plot p)
    {
        return p.seed != -1 && !dead(p) && (System.currentTimeMillis() - p.plantedAt) / 1000 >= seed(p.seed, 4) * 60;
    }

    // 64: int farmId, byte plot, short seed (-1 clears). Planting (own farm, an empty plot, a seed
    // in the store) answers 64: byte plot, short seed; on another's farm -9 refuses. Clearing needs
    // one's own farm or a dead crop; it has no answer.
    private void plant(Account a, int owner, int index, int seed) throws IOException
    {
        Plot p = plot(owner, index);
        if (p == null)
            return;
        if (seed == -1)
        {
            if (owner == a.id || dead(p))
            {
                p.seed = -1;
                p.robbers.clear();
            }
            return;
        }
        if (owner != a.id)
        {
            World.message(a, "Cannot plant on the others' farm");
            return;
        }
        if (p.seed != -1 || data.find("seed", seed) == null || !take(land(a.id).store, seed))
            return;
        p.seed = seed;
        p.plantedAt = System.currentTimeMillis();
        p.fertility = 100;
        p.wormGone = p.grassGone = p.watered = p.harvested = false;
        p.stolen = 0;
        p.robbers.clear();
        Connection.Message m = new Connection.Message(64);
        m.writeByte(index);
        m.writeShort(seed);
        a.conn.send(m);
    }

    // 65: int farmId, int target, short itemId -> 65: byte kind (0 plot, 1 animal), int target,
    // short itemId, byte value. 100 water a plot; 101 fertilizer (+50, value the fertility), 102
    // pesticide (worm), 103 herbicide (grass) on a crop; 104 vitamin (+50, value the health), 105/106
    // medicines, 107 chicken food (its eggs come) on an animal; 108-110 cow, pig, dog food fill the
    // trough (target 1-3) for good. Items come from the player's own.
    private void use(Account a, int owner, int target, int itemId) throws IOException
    {
        int kind = itemId <= 103 ? 0 : 1;
        int value = 0;
        if (kind == 0)
        {
            Plot p = plot(owner, target);
            if (p == null || p.seed == -1 || dead(p) || (itemId != 100 && !take(land(a.id).items, itemId)))
                return;
            if (itemId == 100)
                p.watered = true;
            else if (itemId == 101)
                value = p.fertility = Math.min(100, p.fertility + 50);
            else if (itemId == 102)
                p.wormGone = true;
            else
                p.grassGone = true;
        }
        else
        {
            Animal an = animal(owner, target);
            if (itemId > 107 && take(land(a.id).items, itemId))
                land(owner).fed[itemId - 107] = true;
            else if (an == null || (itemId == 107 && an.kind != 50) || itemId > 107 || !take(land(a.id).items, itemId))
                return;
            if (itemId == 104)
                value = an.health = Math.min(100, an.health + 50);
            else if (itemId == 107)
                an.ready = true;
        }
        Connection.Message m = new Connection.Message(65);
        m.writeByte(kind);
        m.writeInt(target);
        m.writeShort(itemId);
        m.writeByte(value);
        a.conn.send(m);
    }

    // 66: int farmId, byte plot: a ripe crop. The owner harvests what the thieves left; a friend
    // steals a quarter once. A farm with a dog catches a thief who already stole there: 76.
    // Answer 66: byte plot, short quantity.
    private void harvest(Account a, int owner, int index) throws IOException
    {
        Plot p = plot(owner, index);
        if (p == null || !ripe(p))
            return;
        int amount = seed(p.seed, 8);
        int quantity;
        if (owner == a.id)
        {
            quantity = Math.max(0, amount - p.stolen);
            p.harvested = true;
        }
        else
        {
            if (!a.friends.contains(owner) || caught(a, owner))
                return;
            quantity = p.robbers.contains(a.id) ? 0 : Math.min(Math.max(1, amount / 4), amount - p.stolen);
            p.robbers.add(a.id);
            p.stolen += quantity;
        }
        Map<Integer, Integer> products = land(a.id).products;
        products.put(p.seed, (products.containsKey(p.seed) ? products.get(p.seed) : 0) + quantity);
        Connection.Message m = new Connection.Message(66);
        m.writeByte(index);
        m.writeShort(quantity);
        a.conn.send(m);
    }

    // A thief on a farm with a dog is caught the second time: 76, and the thief goes home.
    private boolean caught(Account a, int owner) throws IOException
    {
        Land l = land(owner);
        boolean dog = false;
        for (Animal an : l.animals)
            dog |= an.kind == 53;
        if (dog && l.thieves.contains(a.id))
        {
            l.thieves.remove(a.id);
            a.conn.send(new Connection.Message(76));
            return true;
        }
        l.thieves.add(a.id);
        return false;
    }

    // ---- animals ----

    private Animal animal(int owner, int id)
    {
        for (Animal an : land(owner).animals)
            if (an.id == id)
                return an;
        return null;
    }

    // 67: int farmId, int animalId: eggs (chicken) or milk (cow) waiting. Answer 67: int animalId,
    // short quantity (to the collector's products: 50 eggs, 51 milk). A friend steals them.
    private void collect(Account a, int owner, int id) throws IOException
    {
        Animal an = animal(owner, id);
        if (an == null || !an.ready || (an.kind != 50 && an.kind != 51))
            return;
        if (owner != a.id && (!a.friends.contains(owner) || caught(a, owner)))
            return;
        an.ready = false;
        int quantity = an.kind == 50 ? 3 : 2;
        add(land(a.id), an.kind, quantity);
        Connection.Message m = new Connection.Message(67);
        m.writeInt(id);
        m.writeShort(quantity);
        a.conn.send(m);
    }

    // 72: int farmId, int animalId: one's own animal, for half its coin price. Answer 72: int
    // animalId, int farm account; another's animal: -9 refuses.
    private void sellAnimal(Account a, int owner, int id) throws IOException
    {
        Animal an = animal(owner, id);
        if (owner != a.id)
            World.message(a, "Cannot sell the others' animal");
        if (owner != a.id || an == null)
            return;
        Land l = land(a.id);
        l.animals.remove(an);
        l.coins += GameData.num(data.find("animaltype", an.kind)[4]) / 2;
        Connection.Message m = new Connection.Message(72);
        m.writeInt(id);
        m.writeInt(l.coins);
        a.conn.send(m);
    }

    // ---- shop ----

    // 71: short itemId, byte quantity, byte currency (1 farm account, 2 gold): seeds to the store,
    // items to the farm items, animals onto the farm. Answer 71: short itemId, short quantity, int
    // balance, byte moneyIndex; -9 "Not enough money". Animals bought on one's own farm: the farm
    // (62) follows, the client adds the new ones.
    private void buy(Account a, int itemId, int quantity, int currency) throws IOException
    {
        int[] price = price(itemId);
        if (price == null || quantity <= 0 || (currency != 1 && currency != 2))
            return;
        if (!pay(a, currency, price[currency - 1] * quantity))
            return;
        Land l = land(a.id);
        if (itemId >= 50 && itemId < 100)
            for (int i = 0; i < quantity; i++)
            {
                Animal an = new Animal();
                an.id = nextAnimalId++;
                an.kind = itemId;
                an.x = 300 + 20 * (l.animals.size() % 5);
                an.y = 250;
                an.bornAt = System.currentTimeMillis();
                l.animals.add(an);
            }
        else
            add(l, itemId, quantity);
        Connection.Message m = new Connection.Message(71);
        m.writeShort(itemId);
        m.writeShort(quantity);
        m.writeInt(balance(a, currency));
        m.writeByte(currency);
        a.conn.send(m);
        if (itemId >= 50 && itemId < 100 && Integer.valueOf(a.id).equals(at.get(a.id)))
            a.conn.send(farm(a, a.id));
    }

    // {coins, gold} of a seed, an animal or a farm item, null for anything else
    private int[] price(int itemId)
    {
        String[] f = itemId < 50 ? data.find("seed", itemId) : itemId < 100 ? data.find("animaltype", itemId) : data.find("farmitem", itemId);
        if (f == null)
            return null;
        return itemId < 50 ? new int[] { GameData.num(f[6]), GameData.num(f[7]) }
                : itemId < 100 ? new int[] { GameData.num(f[4]), GameData.num(f[5]) }
                : new int[] { GameData.num(f[2]), GameData.num(f[3]) };
    }

    // 73: byte currency: every product at its price, into the farm account. Answer 73: int money,
    // int farm account.
    private void sellProducts(Account a, int currency) throws IOException
    {
        Land l = land(a.id);
        int money = 0;
        for (Map.Entry<Integer, Integer> e : l.products.entrySet())
        {
            int id = e.getKey();
            int each = id < 50 ? seed(id, 9) : GameData.num(data.find("animaltype", id)[7]);
            money += each * e.getValue();
        }
        l.products.clear();
        l.coins += money;
        Connection.Message m = new Connection.Message(73);
        m.writeInt(money);
        m.writeInt(l.coins);
        a.conn.send(m);
    }

    // ---- data (-51) ----

    // seed|id|name|label|growMinutes|witherMinutes|coins|gold|productAmount|productPrice: field i of
    // a seed's record as a number
    private int seed(int id, int field)
    {
        return GameData.num(data.find("seed", id)[field]);
    }

    // 51 -> -51: byte world (1), then the farm data in FarmDataReader.loadData's layout: seeds (8 frames
    // each: growth stages 0-6 and the icon), animal types, farm items, the image regions, one image.
    private void sendData(Account a) throws IOException
    {
        List<String[]> seeds = data.records("seed");
        Connection.Message m = new Connection.Message(-51);
        m.writeByte(1);
        m.writeShort(seeds.size());
        for (int i = 0; i < seeds.size(); i++)
        {
            String[] f = seeds.get(i);
            m.writeUTF(f[2]);
            m.writeUTF(f[3]);
            for (int k = 4; k <= 9; k++)
                m.writeShort(GameData.num(f[k]));
            m.writeByte(8);
            for (int k = 0; k < 8; k++)
                m.writeShort(i * 8 + k);
        }
        List<String[]> animals = data.records("animaltype");
        m.writeShort(animals.size());
        for (String[] f : animals)
        {
            m.writeShort(GameData.num(f[1]));
            m.writeUTF(f[2]);
            m.writeUTF(f[3]);
            m.writeInt(GameData.num(f[4]));
            m.writeInt(GameData.num(f[5]));
            m.writeShort(GameData.num(f[6]));
            m.writeInt(GameData.num(f[7]));
        }
        List<String[]> items = data.records("farmitem");
        m.writeShort(items.size());
        for (String[] f : items)
        {
            m.writeShort(GameData.num(f[1]));
            m.writeInt(GameData.num(f[2]));
            m.writeInt(GameData.num(f[3]));
        }
        m.writeShort(seeds.size() * 8);
        for (int i = 0; i < seeds.size() * 8; i++)
        {
            m.writeShort(0);
            m.writeShort(i % 8 * 16);
            m.writeShort(i / 8 * 16);
            m.writeShort(16);
            m.writeShort(16);
        }
        byte[] png = cropImage(seeds.size());
        m.writeByte(1);
        m.writeInt(png.length);
        m.write(png);
        a.conn.send(m);
    }

    // Placeholder art: a row of 16 x 16 cells a seed, the crop a growing square in its own colour.
    private static byte[] cropImage(int seeds) throws IOException
    {
        BufferedImage img = new BufferedImage(8 * 16, Math.max(1, seeds) * 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        for (int s = 0; s < seeds; s++)
            for (int f = 0; f < 8; f++)
            {
                int size = f == 7 ? 14 : 4 + f * 2;
                g.setColor(f == 6 ? new Color(120, 90, 40) : Color.getHSBColor(s * 0.27f, 0.9f, 0.9f));
                g.fillRect(f * 16 + (16 - size) / 2, s * 16 + 16 - size, size, size);
            }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
