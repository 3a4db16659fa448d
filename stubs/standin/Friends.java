// Server stand-in (not the game's server): the friend list (-18), removing a friend (-20) and
// private messages (-6, kept for a player offline until its login), from the accounts' friend sets
// in World.
package standin;

import java.io.DataInputStream;
import java.io.IOException;

final class Friends
{
    private final World world;

    Friends(World world)
    {
        this.world = world;
    }

    void handle(Account a, int type, DataInputStream in) throws IOException
    {
        switch (type)
        {
        case -18:
            list(a);
            return;
        case -20:
            remove(a, in.readInt());
            return;
        case -6:
            message(a, in.readInt(), in.readUTF());
            return;
        }
    }

    // -18 -> -18: short n, n x (int id, UTF name, byte gender, byte k, k x short partId,
    // byte status: the state when online, -2 offline)
    private void list(Account a) throws IOException
    {
        Connection.Message m = new Connection.Message(-18);
        m.writeShort(a.friends.size());
        for (int id : a.friends)
        {
            Account f = world.byId(id);
            m.writeInt(f.id);
            m.writeUTF(f.name);
            m.writeByte(f.gender);
            m.writeByte(f.items.size());
            for (int[] item : f.items)
                m.writeShort(item[0]);
            m.writeByte(f.online() ? f.state : -2);
        }
        a.conn.send(m);
    }

    // -20: int friendId; both stop being friends, no answer
    private void remove(Account a, int id)
    {
        Account f = world.byId(id);
        a.friends.remove(id);
        if (f != null)
            f.friends.remove(a.id);
    }

    // -6: int playerId, UTF text -> -6: int fromId, UTF text, UTF fromName to that player when
    // online, else at its next login
    private void message(Account a, int id, String text) throws IOException
    {
        Account to = world.byId(id);
        if (to == null || to == a)
            return;
        Connection.Message m = new Connection.Message(-6);
        m.writeInt(a.id);
        m.writeUTF(text);
        m.writeUTF(a.name);
        if (to.online())
            to.conn.send(m);
        else
            to.mail.add(m);
    }
}
