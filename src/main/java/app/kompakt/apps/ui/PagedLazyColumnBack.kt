/*
 * Steps a lazy list back one page, restoring the last saved position from history when possible.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

internal suspend fun pagedLazyColumnBack(
    onUserPage: () -> Unit,
    history: ArrayDeque<Pair<Int, Int>>,
    state: LazyListState,
    landed: MutableState<Pair<Int, Int>?>
) {
    onUserPage()
    // If the list moved since the last turn, history is stale, so it is dropped and backPage is
    // used.
    if (landed.value != here(state) || history.isEmpty()) {
        history.clear()
        backPage(state)
        landed.value = here(state)
    } else {
        val prev = history.removeLast()
        state.scrollToItem(prev.first, prev.second)
        landed.value = here(state)
    }
}
