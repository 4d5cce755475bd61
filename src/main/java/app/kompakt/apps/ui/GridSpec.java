/*
 * Immutable value describing a grid: its column and row counts plus five float sizes for cells,
 * rows, tiles and names. Two specs are equal only when every field matches. The fields are checked
 * in declaration order and the check stops at the first difference. The hash mixes the same seven
 * fields in the same order, so a spec can serve as a map key or remembered value that differs only
 * when a dimension does.
 */
package app.kompakt.apps.ui;

public final class GridSpec {
    public final int columns;
    public final int rows;
    public final float cellWidth;
    public final float rowHeight;
    public final float tile;
    public final float nameSize;
    public final float nameGap;

    public GridSpec(int columns, int rows, float cellWidth, float rowHeight, float tile, float nameSize, float nameGap) {
        this.columns = columns;
        this.rows = rows;
        this.cellWidth = cellWidth;
        this.rowHeight = rowHeight;
        this.tile = tile;
        this.nameSize = nameSize;
        this.nameGap = nameGap;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GridSpec)) {
            return false;
        }
        GridSpec spec = (GridSpec) o;
        // The integer counts are checked first, so a mismatch returns before any float comparison
        // runs.
        if (columns != spec.columns) {
            return false;
        }
        if (rows != spec.rows) {
            return false;
        }
        // Float.compare rather than == means a NaN size still equals itself, and 0.0 and -0.0
        // count as different, keeping equals in line with the float hashing below.
        if (Float.compare(cellWidth, spec.cellWidth) != 0) {
            return false;
        }
        if (Float.compare(rowHeight, spec.rowHeight) != 0) {
            return false;
        }
        if (Float.compare(tile, spec.tile) != 0) {
            return false;
        }
        if (Float.compare(nameSize, spec.nameSize) != 0) {
            return false;
        }
        return Float.compare(nameGap, spec.nameGap) == 0;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(columns) * 31;
        // Each step folds in one field and multiplies by 31, as BarPlace does; nameGap is added
        // last without a multiply.
        result = (result + Integer.hashCode(rows)) * 31;
        result = (result + Float.hashCode(cellWidth)) * 31;
        result = (result + Float.hashCode(rowHeight)) * 31;
        result = (result + Float.hashCode(tile)) * 31;
        result = (result + Float.hashCode(nameSize)) * 31;
        return Float.hashCode(nameGap) + result;
    }

    @Override
    public final String toString() {
        return "GridSpec(columns=" + columns + ", rows=" + rows + ", cellWidth=" + cellWidth + ", rowHeight="
                + rowHeight + ", tile=" + tile + ", nameSize=" + nameSize + ", nameGap=" + nameGap + ")";
    }
}
