package unnamed;

/**
 * A table of a room (packet 7): its number, level, player count, lock and play flags and stake.
 */
public final class TableInfo {
   public byte number;
   public byte level;
   public byte playerCount;
   public boolean locked;
   public boolean playing;
   public int stake;
   /**
    * Fields stay 0, false or null until they are filled from the packet.
    */
   public String label;
}
