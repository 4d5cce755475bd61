/*
 * Suspends until the list viewport is at least px minus 2 pixels tall, then returns that height.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

private suspend fun pagedLazyColumnRoom(state: LazyListState, px: Int): Int =
    snapshotFlow { state.layoutInfo.viewportSize.height }
        .first { it >= px - 2 }
