// Server stand-in (not the game's server): the records of world.txt and the data tables the client
// downloads after login (-11, -14, -15, -16, -37, -40, -41), written from those records. Image bytes
// are placeholder PNGs drawn at run time: each big image is as large as the regions the image table
// (-15) cuts from it, every region filled with its own colour.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class GameData
{
    // world.txt: one record a line, fields separated by '|', the first field names the record;
    // '#' starts a comment line.
    private final Map<String, List<String[]>> records = new HashMap<String, List<String[]>>();
    private final Map<Integer, byte[]> pngs = new HashMap<Integer, byte[]>();

    GameData(InputStream in) throws IOException
    {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = r.readLine()) != null)
        {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#"))
                continue;
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++)
                f[i] = f[i].trim();
            List<String[]> list = records.get(f[0]);
            if (list == null)
                records.put(f[0], list = new ArrayList<String[]>());
            list.add(f);
        }
        r.close();
    }

    List<String[]> records(String kind)
    {
        List<String[]> list = records.get(kind);
        return list != null ? list : new ArrayList<String[]>();
    }

    // The first record of a kind (a setting), or null.
    String[] setting(String kind)
    {
        List<String[]> list = records(kind);
        return list.isEmpty() ? null : list.get(0);
    }

    static int num(String s)
    {
        return Integer.parseInt(s.trim());
    }

    String[] find(String kind, int id)
    {
        for (String[] f : records(kind))
            if (num(f[1]) == id)
                return f;
        return null;
    }

    // The name a part shows: its own, or the one of the part it refers to.
    String partName(int id)
    {
        String[] p = find("part", id);
        if (p == null)
            return "";
        int type = num(p[4]);
        if (type >= 0)
            return partName(type);
        return p[5];
    }

    // -11: byte a, a x (short id, short kind), 5 x short (data version first), byte 0, int 0
    void writeBigImageList(Connection.Message m) throws IOException
    {
        List<String[]> list = records("bigimage");
        m.writeByte(list.size());
        for (String[] f : list)
        {
            m.writeShort(num(f[1]));
            m.writeShort(num(f[2]));
        }
        String[] v = setting("version");
        m.writeShort(v != null ? num(v[1]) : 1);
        for (int i = 0; i < 4; i++)
            m.writeShort(0);
        m.writeByte(0);
        m.writeInt(0);
    }

    // -14: short id, short kind, short len, len PNG bytes; false for an unknown id
    boolean writeBigImage(int id, Connection.Message m) throws IOException
    {
        String[] f = find("bigimage", id);
        if (f == null)
            return false;
        byte[] png = png(id);
        m.writeShort(id);
        m.writeShort(num(f[2]));
        m.writeShort(png.length);
        m.write(png);
        return true;
    }

    // -15: short n, n x (short id, short bigImageId, ubyte w, ubyte h, byte x, byte y)
    // record: image|id|bigImageId|x|y|w|h
    void writeImages(Connection.Message m) throws IOException
    {
        writeTable(m, "image", "s1 s2 b5 b6 b3 b4");
    }

    // -16: short n, n x (short id, int coins, short gold, short type, then
    //   type -1 (animated): UTF name, byte slot, byte layer, byte gender, byte level, short shopCategory,
    //     15 x (short imageId, byte dx, byte dy);
    //   type -2 (extended): UTF name, byte slot, short shopCategory;
    //   type >= 0 (the part whose frames and name it uses): short shopCategory)
    // records: part|id|coins|gold|-1|name|slot|layer|gender|level|shopCategory|frames ("image,dx,dy" up to
    // 15 times separated by spaces, the last one repeated); part|id|coins|gold|-2|name|slot|shopCategory;
    // part|id|coins|gold|refId|shopCategory
    void writeParts(Connection.Message m) throws IOException
    {
        List<String[]> list = records("part");
        m.writeShort(list.size());
        for (String[] f : list)
        {
            int type = num(f[4]);
            write(m, f, type == -1 ? "s1 i2 s3 s4 u5 b6 b7 b8 b9 s10 f11"
                    : type == -2 ? "s1 i2 s3 s4 u5 b6 s7" : "s1 i2 s3 s4 s5");
        }
    }

    // -37: short n, n x (short id, UTF name, UTF description, int price, byte category, short iconPartId)
    // record: info|id|name|description|price|category|iconPartId
    void writeInfos(Connection.Message m) throws IOException
    {
        writeTable(m, "info", "s1 u2 u3 i4 b5 s6");
    }

    // -40: short n, n x (short id, UTF name, UTF description, short spriteX, short spriteY, byte kind,
    // byte layer, short coinsInThousands (32767 none), short gold, byte maxOwned, byte e, e x (byte x, byte y))
    // record: type|id|name|description|spriteX|spriteY|kind|layer|coinsInThousands|gold|maxOwned|footprint
    // ("x,y" cells separated by spaces, may be empty)
    void writeTypes(Connection.Message m) throws IOException
    {
        writeTable(m, "type", "s1 u2 u3 s4 s5 b6 b7 s8 s9 b10 c11");
    }

    // -41: short n, n x (short id, short typeId, byte facing, byte tileX, byte tileY)
    // record: mapitem|id|typeId|facing|tileX|tileY
    void writeMapItems(Connection.Message m) throws IOException
    {
        writeTable(m, "mapitem", "s1 s2 b3 b4 b5");
    }

    // short n, then every record of the kind as the layout says (see write)
    private void writeTable(Connection.Message m, String kind, String layout) throws IOException
    {
        List<String[]> list = records(kind);
        m.writeShort(list.size());
        for (String[] f : list)
            write(m, f, layout);
    }

    // Writes the fields of a record a layout names, in its order: the field's form (b byte, s short,
    // i int, u UTF, c "x,y" cells as byte count and byte pairs, f "image,dx,dy" frames as 15 x (short,
    // byte, byte), the last one repeated), then the field's index.
    private static void write(Connection.Message m, String[] f, String layout) throws IOException
    {
        for (String l : layout.split(" "))
        {
            String v = f[num(l.substring(1))];
            switch (l.charAt(0))
            {
            case 'b':
                m.writeByte(num(v));
                break;
            case 's':
                m.writeShort(num(v));
                break;
            case 'i':
                m.writeInt(num(v));
                break;
            case 'u':
                m.writeUTF(v);
                break;
            case 'c':
                String[] cells = v.length() == 0 ? new String[0] : v.split("\\s+");
                m.writeByte(cells.length);
                for (String c : cells)
                    write(m, c.split(","), "b0 b1");
                break;
            case 'f':
                String[] frames = v.split("\\s+");
                for (int i = 0; i < 15; i++)
                    write(m, frames[Math.min(i, frames.length - 1)].split(","), "s0 b1 b2");
                break;
            }
        }
    }

    // A big image as large as the regions the image table cuts from it (at least 1 x 1), each region
    // filled with a colour of its own and outlined.
    synchronized byte[] png(int bigImageId) throws IOException
    {
        byte[] png = pngs.get(bigImageId);
        if (png != null)
            return png;
        int w = 1;
        int h = 1;
        List<String[]> regions = new ArrayList<String[]>();
        for (String[] f : records("image"))
            if (num(f[2]) == bigImageId)
            {
                regions.add(f);
                w = Math.max(w, num(f[3]) + num(f[5]));
                h = Math.max(h, num(f[4]) + num(f[6]));
            }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        for (String[] f : regions)
        {
            int id = num(f[1]);
            Color c = Color.getHSBColor((id * 0.137f) % 1f, 0.55f, 0.9f);
            g.setColor(c);
            g.fillRect(num(f[3]), num(f[4]), num(f[5]), num(f[6]));
            g.setColor(c.darker());
            g.drawRect(num(f[3]), num(f[4]), num(f[5]) - 1, num(f[6]) - 1);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
        pngs.put(bigImageId, png);
        return png;
    }
}
