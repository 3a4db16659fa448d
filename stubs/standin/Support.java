// Server stand-in (not the game's server): support. The support request (5) is answered with the
// hotline (-52) and the support page (-58, text with inline images); a login request whose hotline
// hash is not the one of the stand-in's hotline gets -52 with it first. Texts and images come from
// world.txt.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Support
{
    private static final Pattern IMAGE = Pattern.compile("\u00b5(\\d+),");
    private final GameData data;

    Support(GameData data)
    {
        this.data = data;
    }

    // The rest of the login request: UTF version, int hash of the client's hotline. A client whose
    // hotline is not the stand-in's gets -52 with it, before the answer to its login.
    void checkHotline(Connection c, DataInputStream in) throws IOException
    {
        in.readUTF();
        int hash = in.readInt();
        String hotline = data.setting("hotline")[1];
        if (hash != hotline.hashCode())
            c.send(hotline(hotline));
    }

    // 5 -> -52 with the hotline (empty: none), then -58: byte n, n x (short imageId, short len, PNG),
    // UTF title, UTF content: the support lines, the hotline, the big images they show.
    // support|line ("¶" ends a line; "µid,anchor,sameRowµ" shows big image id)
    void support(Connection c) throws IOException
    {
        String hotline = data.setting("hotline")[1];
        StringBuilder text = new StringBuilder();
        for (String[] f : data.records("support"))
            text.append(f[1]).append('\u00b6');
        c.send(hotline(hotline));
        if (hotline.length() > 0)
            text.append("Hotline: ").append(hotline);
        List<Integer> ids = new ArrayList<Integer>();
        Matcher m = IMAGE.matcher(text);
        while (m.find())
            if (!ids.contains(Integer.valueOf(m.group(1))))
                ids.add(Integer.valueOf(m.group(1)));
        Connection.Message page = new Connection.Message(-58);
        page.writeByte(ids.size());
        for (int id : ids)
        {
            byte[] png = data.png(id);
            page.writeShort(id);
            page.writeShort(png.length);
            page.write(png);
        }
        page.writeUTF("Support");
        page.writeUTF(text.toString());
        c.send(page);
    }

    // -52: UTF phone, int 0
    private static Connection.Message hotline(String phone) throws IOException
    {
        Connection.Message m = new Connection.Message(-52);
        m.writeUTF(phone);
        m.writeInt(0);
        return m;
    }
}
