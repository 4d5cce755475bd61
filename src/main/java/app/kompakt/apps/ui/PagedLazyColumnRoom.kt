/*
 * Suspends until the list's room below its last item is at least px minus 2 pixels (the room is
 * given in dp), then returns that room.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

internal suspend fun pagedLazyColumnRoom(state: LazyListState, px: Int): Int =
    snapshotFlow { state.layoutInfo.afterContentPadding }
        .first { it >= px - 2 }
