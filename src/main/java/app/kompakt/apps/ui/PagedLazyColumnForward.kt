/*
 * Advances a lazy list one page with forwardPage and pushes the prior position onto history, so a
 * back step can return to it.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal suspend fun pagedLazyColumnForward(
    onUserPage: () -> Unit,
    history: ArrayDeque<Pair<Int, Int>>,
    state: LazyListState,
    landed: MutableState<Pair<Int, Int>?>,
    sizes: Map<Int, Int>,
    extra: MutableIntState
) {
    onUserPage()
    if (landed.value != here(state)) history.clear()
    val at = here(state)
    forwardPage(state, sizes, extra)
    // If forwardPage left the position unchanged, nothing is recorded.
    if (here(state) != at) {
        history.addLast(at)
        landed.value = here(state)
    }
}
