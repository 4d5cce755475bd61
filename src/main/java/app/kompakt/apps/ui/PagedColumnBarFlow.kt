/*
 * Turns the scroll state and the bar place into a flow of whether a bar is shown. A value is
 * produced only while no scroll is in progress, and each one is passed to the collector.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.filterNotNull

/** Once [settled], follows whether the paged column shows its bar and records it under [barKey]. */
internal suspend fun collectBarState(
    settled: Boolean,
    scroll: ScrollState,
    place: State<BarPlace?>,
    barKey: Int,
    hasBar: MutableState<Boolean>,
) {
    if (!settled) return
    // The null produced during a scroll is filtered out, so mid-scroll states are never recorded.
    // snapshotFlow drops consecutive equal results.
    snapshotFlow { if (scroll.isScrollInProgress) null else place.value != null }
        .filterNotNull()
        .collect(PagedColumnBarCollector(barKey, hasBar))
}
