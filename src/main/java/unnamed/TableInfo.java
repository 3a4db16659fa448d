package unnamed;

/**
 * Plain holder of item fields with no validation.
 */
public final class TableInfo {
   public byte kind;
   public byte level;
   public byte count;
   public boolean flagA;
   public boolean flagB;
   public int value;
   public String label;
}
