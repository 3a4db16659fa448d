// Server stand-in (not the game's server): one player's account and what the jobs change on it,
// kept in memory (seeded from world.txt, lost when the stand-in stops).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

final class Account
{
    final int id;
    final String name;
    String password;
    byte gender;
    // level, score, affection, energy, health, luck, food (the bytes of -4 and -22)
    final byte[] stats = new byte[7];
    int money;
    int gold;
    byte state;
    // worn and owned avatar parts: {partId, wear}
    final List<int[]> items = new ArrayList<int[]>();
    final Set<Integer> friends = new TreeSet<Integer>();

    // where the player is: screen (-1), area and zone (50; area -1 = in none), position and facing (2)
    int screen = -1;
    int area = -1;
    int zone;
    int lastArea = -1;
    int x;
    int y;
    int facing;
    // the area of an event joined from the lobby, entered at the next area request
    int eventArea = -1;

    // the lobby (Lobby): game type (61), room of the last table list (7), the table sat at
    int gameType;
    int room = -1;
    Lobby.Table table;

    // the coffer (Items): its parts {partId, wear} and the upgrades bought
    final List<int[]> container = new ArrayList<int[]>();
    int cofferLevel;

    // the connection the account is logged in on, null when offline
    Connection conn;
    // private messages (-6) sent to it while offline, for its next login
    final List<Connection.Message> mail = new ArrayList<Connection.Message>();

    Account(int id, String name, String password)
    {
        this.id = id;
        this.name = name;
        this.password = password;
    }

    boolean online()
    {
        return conn != null;
    }
}
