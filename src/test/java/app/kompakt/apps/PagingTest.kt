/*
 * The paged list: the page logic (where pages start, where the bar sits, where rows are hidden past
 * the break) on lists that don't fit one page, and a long list turning by whole pages through the
 * bar's arrows in MainActivity.
 */
package app.kompakt.apps

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.kompakt.apps.ui.hiddenFrom
import app.kompakt.apps.ui.pagePlace
import app.kompakt.apps.ui.pageStarts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PagingTest {
    /** Rows of the given heights one under another, as (top, height) spans. */
    private fun rows(vararg heights: Int): List<Pair<Int, Int>> {
        var top = 0
        return heights.map { h -> (top to h).also { top += h } }
    }

    @Test
    fun pagesEndAboveTheFirstRowThatDoesNotFitWhole() {
        // Five rows of 100 in a page of 250: two rows a page, the third starts the next page.
        val five = rows(100, 100, 100, 100, 100)
        assertEquals(listOf(0, 200, 400), pageStarts(five, 250, emptySet()))
        assertEquals(200, hiddenFrom(five, 0, 250, emptySet()))
        assertEquals(200, hiddenFrom(five, 200, 250, emptySet()))
        assertNull(hiddenFrom(five, 400, 250, emptySet()))
        // Short lists have one page and hide nothing; so does a list not yet measured.
        assertEquals(listOf(0), pageStarts(rows(100, 100), 250, emptySet()))
        assertNull(hiddenFrom(rows(100, 100), 0, 250, emptySet()))
        assertEquals(listOf(0), pageStarts(five, 0, emptySet()))
    }

    @Test
    fun headingsStartThePageInsteadOfEndingIt() {
        // Row, row, heading, row: the last row does not fit, and the heading above it goes along.
        val grouped = rows(100, 100, 40, 100, 100)
        assertEquals(listOf(0, 200), pageStarts(grouped, 250, setOf(200)))
        assertEquals(200, hiddenFrom(grouped, 0, 250, setOf(200)))
        // The same rows without the heading break below it.
        assertEquals(listOf(0, 240), pageStarts(grouped, 250, emptySet()))
    }

    @Test
    fun linesOfABlockBreakAndTallRowsGoOnFurtherPages() {
        // A row, then a block of three lines (its span and the lines' spans): pages break between
        // the lines, not above the block.
        val block = listOf(0 to 100, 100 to 300, 100 to 100, 200 to 100, 300 to 100)
        assertEquals(listOf(0, 200), pageStarts(block, 250, emptySet()))
        // A row taller than the page is shown a page at a time, then the rows after it.
        assertEquals(listOf(0, 100, 350, 600), pageStarts(rows(100, 600, 100), 250, emptySet()))
    }

    @Test
    fun barShowsThePagesShareAtThePagesPlace() {
        val starts = listOf(0, 200, 400, 600)
        assertEquals(0f to 0.25f, pagePlace(starts, 0))
        assertEquals(0.5f to 0.25f, pagePlace(starts, 400))
        // A pixel short of a page's start (rounding) is on that page.
        assertEquals(0.5f to 0.25f, pagePlace(starts, 399))
        assertEquals(0.75f to 0.25f, pagePlace(starts, 900))
    }

    private fun arrow(activity: MainActivity, label: String): SemanticsNode =
        SampleApps.nodes(activity).single { it.config.getOrNull(SemanticsActions.OnClick)?.label == label }

    private fun switches(activity: MainActivity): List<SemanticsNode> =
        SampleApps.nodes(activity).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Switch }

    /** Taps the screen itself (not the semantics action) at [x], [y] of the window. */
    private fun tap(activity: MainActivity, x: Float, y: Float) {
        val at = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(at, at + if (action == MotionEvent.ACTION_UP) 50 else 0, action, x, y, 0)
            activity.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
        SampleApps.settle { true }
    }

    @Test
    fun longListTurnsByWholePagesWithTheBar() {
        val activity = SampleApps.start().get()
        SampleApps.click(activity, "Settings")
        SampleApps.click(activity, "Show apps 30 of 30")
        // The list lies beside the bar, from the back arrow's top to the forward arrow's bottom.
        val top = arrow(activity, "Previous page").boundsInWindow.top
        val bottom = arrow(activity, "Next page").boundsInWindow.bottom
        fun whole() = switches(activity).filter { it.positionInWindow.y >= top && it.positionInWindow.y + it.size.height <= bottom + 1 }
        fun page() = whole().map(SampleApps::textOf)
        fun turn(label: String) {
            arrow(activity, label).config[SemanticsActions.OnClick].action!!.invoke()
            SampleApps.settle { true }
        }

        // The row cut by the bottom of the first page is hidden and takes no tap.
        val first = page()
        val cut = switches(activity).single { it.positionInWindow.y < bottom && it.positionInWindow.y + it.size.height > bottom + 1 }
        assertEquals(SampleApps.textOf(cut), SampleApps.apps.map { it[2] }.sorted()[first.size])
        tap(activity, cut.boundsInWindow.center.x, (cut.boundsInWindow.top + bottom) / 2)
        assertEquals(ToggleableState.On, SampleApps.find(activity, SampleApps.textOf(cut))!!.config[SemanticsProperties.ToggleableState])

        // Forward: each page starts with the row after the last one shown whole, the rows of all
        // pages are the list once, in order, and the last page does not turn further.
        val pages = arrayListOf(first)
        while (true) {
            turn("Next page")
            val shown = page()
            if (shown == pages.last()) break
            assertEquals(top, whole().first().positionInWindow.y)
            pages += shown
        }
        assertEquals(SampleApps.apps.map { it[2] }.sorted(), pages.flatten())
        assertEquals(5, pages.size)

        // The row that was hidden on the first page takes taps where it is shown.
        turn("Previous page")
        turn("Previous page")
        turn("Previous page")
        assertEquals(pages[1], page())
        val shownCut = SampleApps.find(activity, SampleApps.textOf(cut))!!
        tap(activity, shownCut.boundsInWindow.center.x, shownCut.boundsInWindow.center.y)
        assertEquals(ToggleableState.Off, SampleApps.find(activity, SampleApps.textOf(cut))!!.config[SemanticsProperties.ToggleableState])

        // Back returns to the first page.
        turn("Previous page")
        assertEquals(first, page())
    }
}
