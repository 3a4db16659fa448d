/*
 * Loads a packed resource archive from the classpath into memory, then serves its entries by name
 * as images or byte copies. The archive has an unsigned-byte entry count, then for each entry a
 * name-length byte, a masked name and an unsigned-short size, then all payloads back to back, also
 * masked. open must run before loadImage, and close drops the shared instance.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {

    public static Image loadImage(String name) {
        return instance.findImage(name + ".png");
    }

    private Image findImage(String name) {
        for(int i = 0; i < count; i++) {
            // Linear scan by exact name, so with duplicate names the first entry wins; a miss
            // prints a message and returns null.
            if(names[i].compareTo(name) == 0)
                return Image.createImage(data, offsets[i], sizes[i]);
        }
        System.out.println("File '" + name + "' not found!");
        return null;
    }

    public static void open(String resourcePath) {
        instance = new ResourceLoader(resourcePath);
    }

    public static void close() {
        instance.closeStream();
        instance = null;
        System.gc();
    }

    private ResourceLoader(String resourcePath) {
        path = resourcePath;
        position = 0;
        stream = new DataInputStream(getClass().getResourceAsStream(path));
        try {
            count = stream.readUnsignedByte();
            position++;
            names = new String[count];
            offsets = new int[count];
            sizes = new int[count];
            int dataOffset = 0;
            int totalSize = 0;
            for(int i = 0; i < count; i++) {
                byte nameLen = stream.readByte();
                byte namebuf[] = new byte[nameLen];
                stream.readFully(namebuf);
                decrypt(namebuf);
                names[i] = new String(namebuf);
                // Payloads follow the header in order, so offsets are running sums: sizes 10 and
                // 20 give offsets 0 and 10 and a 30-byte buffer.
                offsets[i] = dataOffset;
                sizes[i] = stream.readUnsignedShort();
                dataOffset += sizes[i];
                totalSize += sizes[i];
                position += nameLen + 3;
            }
            data = new byte[totalSize];
            stream.readFully(data);
            // The mask runs over the whole payload block, so an entry's bytes use key positions
            // counted from the block start, not from the entry start.
            decrypt(data);
        } catch(IOException ioexception) { }
        closeStream();
    }

    private void decrypt(byte data[]) {
        for(int i = 0; i < data.length; i++)
            data[i] ^= key[i % keyLength];

    }

    private void closeStream() {
        try {
            if(stream == null)
                return;
            stream.close();
        } catch(IOException e) { }
    }

    public final byte[] getBytes(String name) {
        for(int i = 0; i < count; i++) {
            if(names[i].compareTo(name) == 0) {
                // Returns a fresh copy, so callers can change it without touching the stored
                // payload.
                byte buffer[] = new byte[sizes[i]];
                System.arraycopy(data, offsets[i], buffer, 0, sizes[i]);
                return buffer;
            }
        }
        System.out.println("File '" + name + "' not found!");
        return null;
    }

    static ResourceLoader instance;
    private int count;
    private String names[];
    private int offsets[];
    private int sizes[];
    private byte data[];
    private String path;
    private byte key[] = {
        1, 2, 3, 4
    };
    private int keyLength = key.length;
    private int position;
    private DataInputStream stream;

    public ResourceLoader() {
    }
}
