/*
 * Works out the bar placement from the scroll state, the recorded spans and the extra break spans.
 * It returns null when the flag is off, the viewport or scroll range is zero, the map is empty, or
 * fewer than two page starts are found.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState

/** Where the page bar sits for the current scroll position, or null when no bar is shown. */
internal class PagingBarLambda(
    private val state: ScrollState,
    private val flag: Boolean,
    private val map: HashMap<Any, Pair<Int, Int>>,
    private val breaks: PageBreaks,
    private val readState: MutableIntState,
    private val keys: HashSet<Any>,
    private val pendingState: MutableIntState,
) : () -> BarPlace? {
    override fun invoke(
    ): BarPlace? {
        // The value is read only so that a state-observing caller reruns this lambda whenever the
        // counter changes.
        readState.intValue
        val v = state.viewportSize
        if (!flag) return null
        // Each pair is treated as a start and a length, as the sum at the moreGoesLeft check
        // shows.
        val all = map.values.toList() + breaks.extra.values.flatten()
        return if (v > 0 && state.maxValue > 0 && map.isNotEmpty()) {
            val starts = pageStarts(
                all,
                v,
                map.filterKeys { it in keys }.values.mapTo(HashSet()) { it.first },
            )
            if (starts.size > 1) {
                val offset = state.value
                val (from, to) = pagePlace(starts, offset)
                // A span counts when it ends more than one pixel past the viewport bottom. For
                // example, with offset 100 and viewport 500, a span at 550 with height 60 ends at
                // 610, which is past 601. While pending is nonzero, only this test sets the last
                // flag.
                val moreGoesLeft = all.any { it.first + it.second > offset + v + 1 }
                val syncLoading = pendingState.intValue != 0
                val moreGoesRight = moreGoesLeft || (!syncLoading && offset < state.maxValue)
                BarPlace(from, to, offset > 0, moreGoesRight)
            } else null
        } else null
    }
}
