/*
 * Shared layout sizes kept as static floats that any caller reads directly.
 */
package app.kompakt.apps.ui;

/**
 * The tuned measurements, in dp.
 */
public abstract class Space {
    public static final float Margin = 16;
    public static final float Header = 64;
    public static final float Rule = 3;
    /**
     * BackSlot copies Header and Row copies BackSlot, so all three are 64, and editing Header
     * moves both.
     */
    public static final float BackSlot = Header;
    public static final float Row = BackSlot;
    public static final float RowTall = 74;
    public static final float Tile = 48;
    public static final float TileColumn = 80;
    public static final float DividerEnd = 8;
    public static final float Section = 28;
    public static final float GutterEnd = 4;
}
