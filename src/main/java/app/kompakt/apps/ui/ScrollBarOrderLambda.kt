/*
 * Works out where a paged scroll bar sits for a lazy list, and also changes app settings, with id
 * choosing the branch. The list branch adds the sizes and heading indices of visible items to a
 * map and set supplied by the caller. It estimates the items not yet measured, builds item offsets
 * and hands them to pageStarts and pagePlace. The own-order branch seeds the order from the first
 * list's keys and then appends keys from the second list that are not already present, so [a, b]
 * and [b, c] give [a, b, c]. Once an order is saved, the same branch switches it on and stores
 * that flag.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Settings

/**
 * Shared body of three callbacks, selected by [id]: the scroll bar placement of a lazy list,
 * hiding an app, and seeding or switching on the user's own app order.
 */
internal class ScrollBarOrderLambda(private val target: Any?, private val argument: Any?, private val extra: Any?, private val id: Int) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        when (id) {
            // The map and set keep their contents between calls, so sizes seen at earlier scroll
            // positions stay and are only overwritten by newly visible items.
            0 -> { val state = target as LazyListState; val info = state.layoutInfo
                val sizes = argument as MutableMap<Int, Int>; val heads = extra as MutableSet<Int>
                for (v in info.visibleItemsInfo) { sizes[v.index] = v.size; if (v.contentType == "heading") heads.add(v.index) }
                val total = info.totalItemsCount
                // Null means no bar: the list is empty or fits without scrolling.
                if (total <= 0 || (!state.canScrollForward && !state.canScrollBackward)) return null
                // Discards sizes for indices past the current count.
                sizes.keys.retainAll { it < total }
                // Items never measured are assumed to have the average measured size.
                val avg = sizes.values.average().toFloat().let { if (it.isNaN()) null else it }?.coerceAtLeast(1f) ?: 1f
                // Start offset and size of every item.
                val offs = ArrayList<Pair<Int, Int>>(total); var run = 0
                // Running sum: with sizes {0: 100, 1: 50}, three items and an average of 75, the
                // pairs are (0, 100), (100, 50) and (150, 75).
                for (i in 0 until total) { offs.add(run to (sizes[i]?.toFloat() ?: avg).toInt()); run += (sizes[i]?.toFloat() ?: avg).toInt() }
                // The distance scrolled uses the same estimates, so it lines up with the offsets.
                val consumed = (0 until state.firstVisibleItemIndex).sumOf { (sizes[it]?.toFloat() ?: avg).toInt() } + state.firstVisibleItemScrollOffset
                // More follows if a visible item ends more than a pixel past the viewport, or if
                // the last visible index is not the final one.
                val more = info.visibleItemsInfo.let { visible -> visible.isNotEmpty() && visible.any { it.offset + it.size > info.viewportEndOffset + 1 } || (visible.lastOrNull()?.index ?: 0) < total - 1 }
                // Headings are turned into start offsets; indices outside offs are skipped.
                val headSet = HashSet<Int>(); for (h in heads) { offs.getOrNull(h)?.first?.let { headSet.add(it) } }
                val pages = pageStarts(offs, info.viewportEndOffset - info.viewportStartOffset, headSet)
                val (start, end) = pagePlace(pages, consumed)
                return BarPlace(start.toFloat(), end.toFloat(), state.canScrollBackward, more)
            }
            1 -> { val appItem = argument as AppItem; val settings = target as Settings; settings.setHidden(appItem.key, true); (extra as MutableState<AppItem?>).value = null }
            else -> { val settings = target as Settings; if (settings.ownOrder == null) settings.saveOwnOrder(kotlin.collections.ArrayList<kotlin.String>((argument as kotlin.collections.ArrayList<app.kompakt.apps.model.AppItem>).size).apply<kotlin.collections.ArrayList<kotlin.String>> { for (item in argument as kotlin.collections.ArrayList<app.kompakt.apps.model.AppItem>) { this.add(item.key) } } + (extra as kotlin.collections.List<app.kompakt.apps.model.AppItem>).map({ app: app.kompakt.apps.model.AppItem -> app.key }).filter({ k: kotlin.String ->
                                    (argument as kotlin.collections.ArrayList<app.kompakt.apps.model.AppItem>).none { it.key == k } }))
                else { settings.useOwnOrder = true; settings.prefs.edit().putBoolean("useOwn", true).apply() } }
        }
        return Unit
    }
}
