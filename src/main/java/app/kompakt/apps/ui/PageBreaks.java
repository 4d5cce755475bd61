/*
 * Holds one Compose snapshot map, so composition can observe reads and writes of extra.
 */
package app.kompakt.apps.ui;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

public final class PageBreaks {
    public final SnapshotStateMap extra = new SnapshotStateMap();
}
