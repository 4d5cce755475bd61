/*
 * The paged list that the settings screens (PagedColumn) and the icon screen (PagedLazyColumn)
 * share, with its page bar. A list turns by whole pages through the bar's arrows and never cuts a
 * row: a page ends above the first row that does not fit it whole, rows hidden past that break are
 * clipped, and the next page starts at that row. A heading is never the last row of a page. The
 * bar beside the list shows the two arrows and where the page is among the pages.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.kompakt.apps.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/** Width of the page bar beside a paged list. */
val BarWidth = 40.dp

/** Whether each paged list (by its place in the composition) showed its bar when last settled. */
val barSeen = HashMap<Int, Boolean>()

/** The rows of a [PagedColumn], collected from its content block in order. */
class PagedScope {
    /** One row: [content] under [key]; rows of contentType "heading" never end a page. */
    class Row(val key: Any, val contentType: Any?, val content: @Composable () -> Unit)

    val rows = ArrayList<Row>()

    /** Adds a row; a row without a key gets "position:" and its place, like PageItems. */
    fun item(key: Any? = null, contentType: Any? = null, content: @Composable () -> Unit) {
        rows += Row(key ?: ("position:" + rows.size), contentType, content)
    }
}

/**
 * A list of rows that turns by whole pages through the bar beside it. The rows are composed all at
 * once; each reports where it sits, and the pages are worked out from those spans.
 */
@Composable
fun PagedColumn(modifier: Modifier = Modifier, content: PagedScope.() -> Unit) {
    val rows = PagedScope().apply(content).rows
    val heads = rows.filter { it.contentType == "heading" }.mapTo(HashSet<Any>()) { it.key }
    val scroll = rememberScrollState()
    // Each row's top and height in the column; placed counts their changes for the readers.
    val tops = remember { HashMap<Any, Pair<Int, Int>>() }
    val breaks = remember { PageBreaks() }
    val placed = remember { mutableIntStateOf(0) }
    // Room below the last row, so the last page can start at its first row.
    val room = remember { mutableIntStateOf(0) }
    val history = remember { ArrayDeque<Int>() }
    val landed = remember { mutableIntStateOf(0) }
    val jobs = remember { arrayOfNulls<Job>(1) }
    val scope = rememberCoroutineScope()
    val barKey = currentCompositeKeyHash
    val hasBar = remember { mutableStateOf(barSeen[barKey] ?: false) }
    val place = remember(heads, rows.isNotEmpty()) { derivedStateOf(PagingBarLambda(scroll, rows.isNotEmpty(), tops, breaks, placed, heads, room)) }
    val settled by remember { derivedStateOf { placed.intValue > 0 } }
    LaunchedEffect(settled, place) { collectBarState(settled, scroll, place, barKey, hasBar) }
    DisposableEffect(jobs, effect = PagedColumnDisposeLambda(jobs, 0) as DisposableEffectScope.() -> DisposableEffectResult)
    val back = PagedColumnTurnLambda(scroll, history, tops, breaks, landed, jobs, scope, 0) as () -> Unit
    val forward = PageTurnLambda(scroll, history, landed, tops, breaks, heads, room, jobs, scope, 0) as () -> Unit
    val draw = PagingMultiLambda(scroll, tops, placed, breaks, heads, 0)
    val hidden = AppGridCallback(placed, scroll, tops, breaks, heads)
    Row(modifier) {
        Box(Modifier.weight(1f).fillMaxHeight()) {
            Column(Modifier.fillMaxSize().drawWithContent { draw(this) }.verticalScroll(scroll, enabled = false)) {
                PagedColumnRows(rows, tops, placed)
                Spacer(
                    Modifier.layout { measurable, _ ->
                        val gap = measurable.measure(Constraints.fixed(0, room.intValue))
                        layout(0, room.intValue) { gap.place(0, 0) }
                    },
                )
            }
            // Covers the rows hidden past the page break, so they take no taps either.
            Box(
                Modifier
                    .fillMaxSize()
                    .layout(OffsetLayoutLambda { hidden() as Int? })
                    .pointerInput(Unit, hiddenRowGuard),
            )
        }
        if (hasBar.value) Bar(BarPlaceStateLambda(place as State<BarPlace>, 0) as () -> BarPlace?, back, forward)
    }
}

/**
 * A lazily composed list (of LazyListScope items) that turns by whole pages through the bar beside
 * it; items of contentType "heading" never end a page.
 */
@Composable
fun PagedLazyColumn(modifier: Modifier = Modifier, content: LazyListScope.() -> Unit) {
    val items = PageItems().apply(content)
    val state = rememberLazyListState()
    // Sizes of the items measured so far and which of them are headings, by index.
    val sizes = remember { HashMap<Int, Int>() }
    val heads = remember { HashSet<Int>() }
    val history = remember { ArrayDeque<Pair<Int, Int>>() }
    val landed = remember { mutableStateOf<Pair<Int, Int>?>(null) }
    val room = remember { mutableIntStateOf(0) }
    val jobs = remember { arrayOfNulls<Job>(1) }
    val scope = rememberCoroutineScope()
    // The items a turn was worked out for; new items make the way back invalid.
    val turnedOn = remember { arrayOf<Any>(items.keys) }
    val onUserPage = {
        if (turnedOn[0] != items.keys) history.clear()
        turnedOn[0] = items.keys
    }
    val place = remember { derivedStateOf { ScrollBarOrderLambda(state, sizes, heads, 0)() as BarPlace? } }
    val back = PagedLazyColumnBackLambda(onUserPage, history, state, landed, jobs, scope, 0) as () -> Unit
    val forward = PagedLazyColumnForwardLambda(onUserPage, history, state, landed, sizes, room, jobs, scope, 0) as () -> Unit
    Row(modifier) {
        LazyColumn(
            Modifier
                .weight(1f)
                .fillMaxHeight()
                .drawWithContent {
                    // Rows hidden past the page break are not drawn.
                    val hidden = nextItem(state.layoutInfo)?.let { next ->
                        state.layoutInfo.visibleItemsInfo.firstOrNull { it.index == next }?.offset
                    }
                    if (hidden == null) drawContent() else clipRect(bottom = hidden.toFloat()) { this@drawWithContent.drawContent() }
                },
            state,
            contentPadding = PaddingValues(bottom = with(LocalDensity.current) { room.intValue.toDp() }),
            userScrollEnabled = false,
        ) {
            items.emit.forEach { it() }
        }
        if (place.value != null) Bar(BarPlaceStateLambda(place as State<BarPlace>, 1) as () -> BarPlace?, back, forward)
    }
}

/** The page bar: the back arrow, the track showing where the page is, the forward arrow. */
@Composable
fun Bar(place: () -> BarPlace?, onBack: () -> Unit, onForward: () -> Unit) {
    Column(Modifier.width(BarWidth).fillMaxHeight(), horizontalAlignment = Alignment.CenterHorizontally) {
        Arrow(true, BarFlagLambda(place, 0), onBack)
        Layout(
            content = { Box(Modifier.background(Color.Black)) },
            modifier = Modifier.weight(1f).padding(vertical = 4.dp).width(8.dp).border(1.dp, Color.Black),
        ) { measurables, constraints ->
            // The thumb covers the page's share of the track, at the page's place.
            val at = place()
            val height = constraints.maxHeight
            val thumb = measurables[0].measure(
                Constraints.fixed(constraints.maxWidth, ((at?.span ?: 0f) * height).roundToInt().coerceIn(0, height)),
            )
            layout(constraints.maxWidth, height) { PlaceAtLambda(thumb, ((at?.start ?: 0f) * height).roundToInt()).invoke(this) }
        }
        Arrow(false, BarFlagLambda(place, 3), onForward)
    }
}

/**
 * One arrow of the bar, pointing up when [up]; [look] says whether it can turn (solid), cannot
 * (hatched), or there is no bar (nothing drawn).
 */
@Composable
fun Arrow(up: Boolean, look: () -> Boolean?, onClick: () -> Unit) {
    val label = stringResource(if (up) R.string.page_previous else R.string.page_next)
    Canvas(
        Modifier
            .size(BarWidth)
            .clickable(onClickLabel = label, role = Role.Button, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 13.dp),
        PagingCanvasLambda(look, up),
    )
}

/**
 * Where the pages start, for rows given as (top, height) spans and a page [viewport] tall: the
 * first page at 0, each next one at the top of the first row that does not fit the page before it
 * whole. A row taller than a page goes on a page further; a row whose top is in [heads] (a
 * heading) does not end a page, it starts the next one.
 */
fun pageStarts(spans: List<Pair<Int, Int>>, viewport: Int, heads: Set<Int>): List<Int> {
    val starts = arrayListOf(0)
    if (viewport <= 0) return starts
    val rows = rowsOf(spans)
    while (true) starts += nextStart(rows, starts.last(), viewport, heads) ?: return starts
}

/**
 * Where the page at [offset] sits among the pages starting at [starts], as the bar's share: its
 * start and its span, each a fraction of the whole. The third of four pages gives (0.5, 0.25).
 */
fun pagePlace(starts: List<Int>, offset: Int): Pair<Float, Float> {
    val page = starts.indexOfLast { it <= offset + 1 }.coerceAtLeast(0)
    return page.toFloat() / starts.size to 1f / starts.size
}

/**
 * How far down from the top of a page starting at [offset] the rows are shown, or null when none
 * is hidden: the rows from the next page's start on are hidden past the page break.
 */
fun hiddenFrom(spans: List<Pair<Int, Int>>, offset: Int, viewport: Int, heads: Set<Int>): Int? =
    if (viewport <= 0) null
    else nextStart(rowsOf(spans), offset, viewport, heads)?.minus(offset)?.takeIf { it < viewport }

/** [hiddenFrom] for a paged column's rows [tops], its [breaks] and its heading keys [keys]. */
fun ScrollState.pageHiddenFrom(tops: Map<out Any?, Pair<Int, Int>>, breaks: PageBreaks, keys: Set<Any?>): Int? =
    hiddenFrom(spansOf(tops, breaks), value, viewportSize, headTops(tops, keys))

/** [pageHiddenFrom] of [scroll]. */
fun pagedColumnHiddenFrom(scroll: ScrollState, tops: Map<out Any?, Pair<Int, Int>>, breaks: PageBreaks, keys: Set<Any?>): Int? =
    scroll.pageHiddenFrom(tops, breaks, keys)

/** Draws the line under the last row shown, [y] pixels down. */
fun DrawScope.lastRowLine(y: Int) {
    val at = y - 0.5f
    drawLine(Color.Black, androidx.compose.ui.geometry.Offset(0f, at), androidx.compose.ui.geometry.Offset(size.width, at), strokeWidth = 1f)
}

/**
 * The forward turn of a paged column: to the next page's start, with room below the last row
 * when the last page needs it; the page it left goes on [history] for the way back.
 */
fun forward(
    scroll: ScrollState,
    history: ArrayDeque<Int>,
    landed: MutableIntState,
    tops: Map<out Any?, Pair<Int, Int>>,
    breaks: PageBreaks,
    keys: Set<Any?>,
    room: MutableIntState,
): suspend () -> Unit = {
    val at = scroll.value
    // A list moved since the last turn has no way back through history.
    if (landed.intValue != at) history.clear()
    val next = if (scroll.viewportSize <= 0) null
    else nextStart(rowsOf(spansOf(tops, breaks)), at, scroll.viewportSize, headTops(tops, keys))
    if (next != null) {
        if (next > scroll.maxValue) {
            room.intValue += next - scroll.maxValue
            snapshotFlow { scroll.maxValue }.first { it >= next }
        }
        scroll.scrollTo(next)
        history.addLast(at)
        landed.intValue = scroll.value
    }
}

/** The backward turn of a paged column: to the page it came from, or a page's height back. */
class PagedColumnBack(
    private val scroll: ScrollState,
    private val history: ArrayDeque<Int>,
    private val tops: Map<out Any?, Pair<Int, Int>>,
    private val breaks: PageBreaks,
    private val landed: MutableIntState,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val at = scroll.value
        val to = if (landed.intValue == at && history.isNotEmpty()) history.removeLast() else {
            history.clear()
            // The first row that fits whole in the page's height above; the row the page started
            // with then starts the next page again.
            val from = at - scroll.viewportSize
            if (from <= 0) 0 else rowsOf(spansOf(tops, breaks)).firstOrNull { it.first >= from }?.first?.takeIf { it < at } ?: from
        }
        scroll.scrollTo(to)
        landed.intValue = scroll.value
    }
}

/** Runs a turn of a paged column as the coroutine's body. */
class PagedColumnTurn(private val step: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = turn(step)
}

/** Cancels the turn running in [jobs] slot [slot] when the paged column leaves. */
class PagedColumnOnDispose(private val jobs: Array<Job?>, private val slot: Int) : DisposableEffectResult {
    override fun dispose() {
        jobs[slot]?.cancel()
    }
}

/** Runs one turn, given up when it takes too long. */
suspend fun turn(step: suspend () -> Unit) = pagedLazyColumnTurn(step)

/** Starts a turn in [scope] unless the one in [jobs] slot 0 still runs. */
fun pagedLazyColumnTurn(jobs: Array<Job?>, scope: CoroutineScope, step: suspend () -> Unit) {
    val job = jobs[0]
    if (job == null || !job.isActive) jobs[0] = scope.launch { pagedLazyColumnTurn(step) }
}

/** Where a lazy list is: its first item and how far that is scrolled. */
fun here(state: LazyListState): Pair<Int, Int> = state.firstVisibleItemIndex to state.firstVisibleItemScrollOffset

/** Turns a lazy list a page back: a page's height up, then on to the first item shown whole. */
suspend fun backPage(state: LazyListState) {
    val info = state.layoutInfo
    state.scrollBy(-(info.viewportEndOffset - info.viewportStartOffset).toFloat())
    if (state.firstVisibleItemScrollOffset > 0) state.scrollToItem(state.firstVisibleItemIndex + 1)
}

/**
 * Turns a lazy list a page forward, to the first item not shown whole; when too few items follow
 * to fill a page, [extra] room below them lets that item start the page. [sizes] are the items'
 * measured sizes by index: when all that follow are known, the room is made before the turn.
 */
suspend fun forwardPage(state: LazyListState, sizes: Map<Int, Int>, extra: MutableIntState) {
    val info = state.layoutInfo
    val next = nextItem(info) ?: return
    val viewport = info.viewportEndOffset - info.viewportStartOffset
    val rest = (next until info.totalItemsCount).map { sizes[it] }
    if (null !in rest) makeRoom(state, extra, viewport - rest.sumOf { it ?: 0 })
    state.scrollToItem(next)
    // The list stops short of the item when the room was not enough: add what is missing.
    val short = state.layoutInfo.visibleItemsInfo.firstOrNull { it.index == next }?.offset ?: 0
    if (short > 0) {
        makeRoom(state, extra, extra.intValue + short)
        state.scrollToItem(next)
    }
}

/** Makes the room below a lazy list's last item [px] tall, unless it is taller, and waits for it. */
private suspend fun makeRoom(state: LazyListState, extra: MutableIntState, px: Int) {
    if (px <= extra.intValue) return
    extra.intValue = px
    pagedLazyColumnRoom(state, px)
}

/** Runs the backward turn of a paged lazy list. */
class PagedLazyColumnBack(
    private val onUserPage: () -> Unit,
    private val history: ArrayDeque<Pair<Int, Int>>,
    private val state: LazyListState,
    private val landed: MutableState<Pair<Int, Int>?>,
) : suspend () -> Unit {
    override suspend fun invoke() = pagedLazyColumnBack(onUserPage, history, state, landed)
}

/** Runs the forward turn of a paged lazy list. */
class PagedLazyColumnForward(
    private val onUserPage: () -> Unit,
    private val history: ArrayDeque<Pair<Int, Int>>,
    private val state: LazyListState,
    private val landed: MutableState<Pair<Int, Int>?>,
    private val sizes: Map<Int, Int>,
    private val extra: MutableIntState,
) : suspend () -> Unit {
    override suspend fun invoke() = pagedLazyColumnForward(onUserPage, history, state, landed, sizes, extra)
}

/**
 * The index of the first item of a lazy list's next page, or null on the last page: the first
 * item not shown whole, or the heading just above it.
 */
private fun nextItem(info: LazyListLayoutInfo): Int? {
    val visible = info.visibleItemsInfo
    val cut = visible.indexOfFirst { it.offset + it.size > info.viewportEndOffset + 1 }
    if (cut < 0) return visible.lastOrNull()?.index?.plus(1)?.takeIf { it < info.totalItemsCount }
    // An item taller than the page: the next page starts after it.
    if (cut == 0) return (visible[0].index + 1).takeIf { it < info.totalItemsCount }
    if (cut > 1 && visible[cut - 1].contentType == "heading") return visible[cut - 1].index
    return visible[cut].index
}

/**
 * [nextItem] for UiActionLambda kind 0: the first item of a lazy list hidden past the page break,
 * where [types] gives the content type of items by key ("heading") when the layout has none.
 */
fun hiddenFrom(info: LazyListLayoutInfo, types: Map<Any, String>): Int? {
    val visible = info.visibleItemsInfo
    val cut = visible.indexOfFirst { it.offset + it.size > info.viewportEndOffset + 1 }
    if (cut <= 1) return nextItem(info)
    val above = visible[cut - 1]
    return if ((above.contentType ?: types[above.key]) == "heading") above.index else visible[cut].index
}

/** The row spans of a paged column: its rows and the lines inside them in [breaks]. */
private fun spansOf(tops: Map<out Any?, Pair<Int, Int>>, breaks: PageBreaks): List<Pair<Int, Int>> =
    tops.values.toList() + breaks.extra.values.flatten()

/** The tops of the rows under the heading [keys]. */
private fun headTops(tops: Map<out Any?, Pair<Int, Int>>, keys: Set<Any?>): Set<Int> =
    tops.filterKeys { it in keys }.values.mapTo(HashSet()) { it.first }

/**
 * The rows that pages break between, by their tops: every span that holds no other span (a row
 * whose lines are given in the breaks breaks between those lines).
 */
private fun rowsOf(spans: List<Pair<Int, Int>>): List<Pair<Int, Int>> = spans
    .filter { (top, height) ->
        height > 0 && spans.none { (t, h) -> h > 0 && (t != top || h != height) && t >= top && t + h <= top + height }
    }
    .sortedWith(PageStartComparator())

/** The next page's start after the page at [start], or null when the rest fits this page. */
private fun nextStart(rows: List<Pair<Int, Int>>, start: Int, viewport: Int, heads: Set<Int>): Int? {
    val end = start + viewport + 1
    // The first row below the start that does not end on this page.
    val cut = rows.firstOrNull { (top, height) -> top > start && top + height > end }?.first
    // A row taller than the page goes on a page further.
    val over = rows.any { (top, height) -> top <= start && top + height > end }
    if (cut == null && !over) return null
    var next = minOf(cut ?: Int.MAX_VALUE, start + viewport)
    val last = rows.lastOrNull { it.first > start && it.first < next }?.first
    if (last != null && last in heads) next = last
    return next
}
