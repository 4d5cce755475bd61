/*
 * Immutable value holding a bar's start, span and two flags, compared field by field, hashed from
 * the same fields in the same order, and printed as a readable string.
 */
package app.kompakt.apps.ui;

public final class BarPlace {
    public final float start;
    public final float span;
    public final boolean canBack;
    public final boolean more;

    public BarPlace(float start, float span, boolean canBack, boolean more) {
        this.start = start;
        this.span = span;
        this.canBack = canBack;
        this.more = more;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BarPlace)) {
            return false;
        }
        BarPlace place = (BarPlace) o;
        // Float.compare keeps NaN equal to itself and tells 0.0 from -0.0, matching
        // Float.hashCode, which treats those cases the same way.
        if (Float.compare(start, place.start) != 0) {
            return false;
        }
        if (Float.compare(span, place.span) != 0) {
            return false;
        }
        if (canBack != place.canBack) {
            return false;
        }
        return more == place.more;
    }

    @Override
    public final int hashCode() {
        int result = Float.hashCode(start) * 31;
        // Folds span and then canBack into the running total with multiplier 31; more is added
        // last, without a further multiply.
        result = ((result + Float.hashCode(span)) * 31 + Boolean.hashCode(canBack)) * 31;
        return Boolean.hashCode(more) + result;
    }

    @Override
    public final String toString() {
        return "BarPlace(start=" + start + ", span=" + span + ", canBack=" + canBack + ", more=" + more + ")";
    }
}
