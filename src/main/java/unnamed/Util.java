package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

/**
 * Small helpers: one-record RMS stores by name, random numbers and integer trigonometry
 * (angles in degrees, sin/cos scaled by 1024).
 */
public final class Util {
    private static final Random random = new Random();
    // sin of 0..90 degrees, times 1024
    private static final short[] sines = {
        0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333,
        350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644,
        658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878,
        887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005,
        1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024
    };

    /**
     * Returns the store's first record, or null when the store does not exist.
     */
    public static byte[] readRecord(String name) {
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, false);
            // writeRecord recreates the store each time, so its only record is id 1.
            byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
            return data;
        } catch (RecordStoreException e) {
            return null;
        }
    }

    /**
     * Replaces the store with one holding data as its only record.
     */
    public static void writeRecord(String name, byte[] data) {
        // Deleting first means the new store holds a single record at id 1, which is what
        // readRecord reads.
        deleteRecord(name);
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    public static void deleteRecord(String name) {
        try {
            javax.microedition.rms.RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Returns 0 to n - 1.
     */
    public static int randomInt(int n) {
        // Masking the sign bit keeps the remainder non-negative. n must be positive, since 0
        // throws ArithmeticException.
        return (random.nextInt() & 0x7fffffff) % n;
    }

    /**
     * Returns min to max, both included.
     */
    public static int randomRange(int min, int max) {
        // For example, 3 to 5 gives 3 + randomInt(3).
        return min + randomInt(max - min + 1);
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        // dx * dx + dy * dy must fit in an int.
        return sqrt(dx * dx + dy * dy);
    }

    private static int sqrt(int value) {
        int root = 0;
        // Counts up from 0 and returns the floor. For example, 10 gives 3.
        while ((root + 1) * (root + 1) <= value) {
            root++;
        }
        return root;
    }

    /**
     * Direction of (dx, dy) in degrees, 0 to 359, counter-clockwise from the positive x axis.
     */
    public static int angle(int dx, int dy) {
        int best = 0;
        int bestError = Integer.MAX_VALUE;
        // Tries every whole degree. (0, 0) gives 0, because all errors tie at 0.
        for (int a = 0; a < 360; a++) {
            // Off-line distance of the unit vector at a from (dx, dy), on the same side only.
            int error = abs(cos(a) * dy - sin(a) * dx);
            // The dot product check keeps only the half facing (dx, dy). Without it, a and a + 180
            // would tie.
            if (cos(a) * dx + sin(a) * dy >= 0 && error < bestError) {
                bestError = error;
                best = a;
            }
        }
        return best;
    }

    /**
     * Brings any angle in degrees into 0 to 359.
     */
    public static int normalizeAngle(int degrees) {
        // Java's % keeps the dividend's sign, so adding 360 turns -90 into 270.
        return (degrees % 360 + 360) % 360;
    }

    public static int sin(int degrees) {
        int a = normalizeAngle(degrees);
        // Folds each quadrant onto the 0 to 90 table. For example, 210 gives -sines[30] = -512.
        if (a <= 90) {
            return sines[a];
        }
        if (a <= 180) {
            return sines[180 - a];
        }
        if (a <= 270) {
            return -sines[a - 180];
        }
        return -sines[360 - a];
    }

    public static int cos(int degrees) {
        // Uses cos(a) = sin(a + 90).
        return sin(degrees + 90);
    }

    public static Image subImage(int x, int y, int width, int height, Image image) {
        // Transform 0 is Sprite.TRANS_NONE.
        return Image.createImage(image, x, y, width, height, 0);
    }
}
