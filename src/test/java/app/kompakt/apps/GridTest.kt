/*
 * The home grid's jobs through MainActivity on the sample apps of stubs/apps.txt: it shows them
 * sorted by label with names and the calendar's date tile, a tap starts the app, the keys, a drag
 * and the accessibility actions turn the page and its dots, a home intent returns to page one and
 * back closes the sheet, then the screen on top; a package change reloads the list and a new day
 * redraws the date tile. Plus gridSpec's rows per page.
 */
package app.kompakt.apps

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.kompakt.apps.ui.gridSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Each test starts a fresh MainActivity on a 360 by 640 dp screen at xhdpi, and drawing is native
 * so dots() and tile() read real pixels. After every action the tests call SampleApps.settle
 * before they read the semantics tree.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GridTest {
    /**
     * The controller is kept, not only the activity, so that tests can deliver new intents to the
     * same activity. The getter a reads the activity anew on each use.
     */
    private lateinit var c: ActivityController<MainActivity>
    private val a get() = c.get()
    /**
     * Index 2 of each sample row is the label, as install's Atlas row shows. Sorting it
     * case-insensitively gives the order the grid is expected to show.
     */
    private val sorted = SampleApps.apps.map { it[2] }.sortedBy { it.lowercase() }

    /** The app names on screen, in the grid's order. */
    private fun page() = SampleApps.nodes(a).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text }
        .filter { it in sorted }

    /** Clicks the key described as [text] (a key has a description, a named tile a text). */
    private fun key(text: String) = SampleApps.nodes(a)
        .last { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true }
        .config[SemanticsActions.OnClick].action!!.invoke().also { SampleApps.settle { true } }

    /** The pixels of the page dots, between the previous and next keys. */
    private fun dots(): IntArray {
        val v = a.window.decorView
        val shot = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
        val left = SampleApps.find(a, "Previous page")!!.boundsInWindow
        val right = SampleApps.find(a, "Next page")!!.boundsInWindow
        // The strip runs from the previous key's right edge to the next key's left edge and is as
        // tall as the previous key. Its width also serves as the stride, so getPixels packs the
        // rows with no gaps.
        val w = (right.left - left.right).toInt()
        return IntArray(w * left.height.toInt()).also {
            shot.getPixels(it, 0, w, left.right.toInt(), left.top.toInt(), w, left.height.toInt())
        }
    }

    /**
     * The settings screen counts as shown while any text starts with "Grid size".
     */
    private fun settingsShown() = SampleApps.texts(a).any { it.startsWith("Grid size") }

    private fun drag(dy: Float) {
        val v = a.window.decorView
        val t = SystemClock.uptimeMillis()
        val x = v.width / 2f
        val y = v.height / 2f
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Ten moves of dy/10 each, 10 ms apart, start at the centre and end dy pixels away, and
        // the lift comes at 120 ms. A negative dy drags upward.
        for (i in 1..10) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0))
        SampleApps.settle { true }
    }

    @Before
    fun start() {
        c = SampleApps.start()
    }

    // The started program lists the sample apps.
    @Test
    fun startShowsTheSampleApps() {
        assertTrue(SampleApps.texts(a).containsAll(listOf("Bank", "Calendar", "Mail", "Phone")))
    }

    @Test
    fun gridShowsAppsSortedByLabelWithNamesAndTheCalendarDate() {
        val first = page()
        assertEquals(sorted.take(first.size), first)
        val (width, height) = a.model.gridArea!!
        // The font scale of 1f matches the test's configuration, so the first page must hold
        // exactly columns times rows apps. This assumes the sample list fills at least one page.
        val spec = a.model.settings.let { gridSpec(width, height, it.columns, it.names, 1f, it.rows) }
        assertEquals(spec.columns * spec.rows, first.size)
        // Only the calendar's tile carries the "Today's date" state description.
        val dated = SampleApps.nodes(a).filter { it.config.getOrNull(SemanticsProperties.StateDescription) == "Today's date" }
        assertEquals(listOf("Calendar"), dated.map { SampleApps.textOf(it) })
    }

    @Test
    fun tapStartsTheApp() {
        SampleApps.click(a, "Bank")
        val started = shadowOf(a).nextStartedActivity
        assertEquals(ComponentName("com.example.bank", "com.example.bank.Login"), started.component)
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER))
    }

    @Test
    fun keysAndDragTurnThePageAndTheDots() {
        val first = page()
        val firstDots = dots()
        // The Disabled property is present on page one, where there is no previous page.
        assertNotNull(SampleApps.find(a, "Previous page")!!.config.getOrNull(SemanticsProperties.Disabled))
        SampleApps.click(a, "Next page")
        assertEquals(sorted[first.size], page().first())
        // Pixels are compared rather than semantics, so the dots must visibly move to the second
        // page and come back unchanged after the return.
        assertFalse(dots().contentEquals(firstDots))
        SampleApps.click(a, "Previous page")
        assertEquals(first, page())
        assertTrue(dots().contentEquals(firstDots))
        // Dragging up turns to the next page and dragging down turns back, matching the keys.
        drag(-400f)
        assertEquals(sorted[first.size], page().first())
        drag(400f)
        assertEquals(first, page())
    }

    private fun action(label: String) {
        // The first node that carries custom actions holds both page actions. The Boolean each
        // action returns is ignored here.
        SampleApps.nodes(a).firstNotNullOf { it.config.getOrNull(SemanticsActions.CustomActions) }
            .first { it.label == label }.action()
        SampleApps.settle { true }
    }

    @Test
    fun accessibilityActionsTurnThePage() {
        val first = page()
        action("Next page")
        assertEquals(sorted[first.size], page().first())
        action("Previous page")
        assertEquals(first, page())
    }

    @Test
    fun homeReturnsToPageOne() {
        val first = page()
        SampleApps.click(a, "Next page")
        // Settings is opened from page two, so the home intent must both close the screen and
        // reset the page.
        key("Settings")
        assertTrue(settingsShown())
        c.newIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
        SampleApps.settle { true }
        assertEquals(first, page())
    }

    @Test
    fun backClosesTheSheetThenTheScreen() {
        SampleApps.hold(a, "Bank")
        assertNotNull(SampleApps.find(a, "Move"))
        a.onBackPressedDispatcher.onBackPressed()
        SampleApps.settle { true }
        assertNull(SampleApps.find(a, "Move"))
        key("Settings")
        assertTrue(settingsShown())
        a.onBackPressedDispatcher.onBackPressed()
        SampleApps.settle { true }
        assertFalse(settingsShown())
        // The visible names must again be a prefix of the sorted list, which is what the grid
        // shows on its first page.
        assertEquals(sorted.take(page().size), page())
    }

    /** The pixels of the tile named [label]. */
    private fun tile(label: String): IntArray {
        val v = a.window.decorView
        val shot = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
        val box = SampleApps.find(a, label)!!.boundsInWindow
        // The array holds width times height pixels of the tile's bounds, with the width used as
        // the stride.
        return IntArray(box.width.toInt() * box.height.toInt()).also {
            shot.getPixels(it, 0, box.width.toInt(), box.left.toInt(), box.top.toInt(), box.width.toInt(), box.height.toInt())
        }
    }

    @Test
    fun packageChangesReloadTheListAndANewDayRedrawsTheDate() {
        SampleApps.install(listOf("com.example.atlas", "com.example.atlas.World", "Atlas", "#00796B"))
        a.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.atlas")))
        SampleApps.settle { SampleApps.find(a, "Atlas") != null }
        // "Atlas" sorts ahead of every sample label, so after the reload it is the first text on
        // screen.
        assertEquals("Atlas", SampleApps.texts(a).first())

        val before = tile("Calendar")
        // The day moves forward by one, and the calendar tile's pixels must differ once
        // recomposition has settled.
        a.model.today = a.model.today.plusDays(1)
        SampleApps.settle { true }
        assertFalse(before.contentEquals(tile("Calendar")))
    }
}

/**
 * gridSpec is a pure function, so this class runs under plain JUnit with no Robolectric runner.
 */
class GridSpecTest {
    // 348 dp of cells over 4 columns: tiles of 60.9 dp; a row with a name needs 103.4 dp, without 76.9.
    @Test
    fun gridSpecCountsTheRowsThatFit() {
        val fill = gridSpec(360f, 570f, 4, true, 1f, null)
        // With names each row needs 103.4 dp, so 570 / 103.4 = 5.5 gives 5 rows. Those 5 rows
        // share the height, 570 / 5 = 114 dp each.
        assertEquals(4 to 5, fill.columns to fill.rows)
        assertEquals(114f, fill.rowHeight, 0.01f)
        // Without names 570 / 76.9 = 7.4, so 7 rows fit.
        assertEquals(7, gridSpec(360f, 570f, 4, false, 1f, null).rows)
        // At font scale 2 each named row is taller, and only 4 rows fit.
        assertEquals(4, gridSpec(360f, 570f, 4, true, 2f, null).rows)
        // A requested count of 3 is honoured because it fits. A request of 9 is capped at the 5
        // rows that fit.
        assertEquals(3, gridSpec(360f, 570f, 4, true, 1f, 3).rows)
        assertEquals(5, gridSpec(360f, 570f, 4, true, 1f, 9).rows)
        // Even 50 dp, too short for a full row, still yields one row.
        assertEquals(1, gridSpec(360f, 50f, 3, true, 1f, null).rows)
    }
}
