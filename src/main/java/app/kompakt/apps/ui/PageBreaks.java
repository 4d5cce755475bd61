/*
 * Holds one Compose snapshot map, so composition can observe reads and writes of extra.
 */
package app.kompakt.apps.ui;

import androidx.compose.runtime.snapshots.SnapshotStateMap;
import java.util.List;
import kotlin.Pair;

public final class PageBreaks {
    public final SnapshotStateMap<Object, List<Pair<Integer, Integer>>> extra = new SnapshotStateMap<>();
}
