/*
 * The settings screens through MainActivity: the sliders key ("Settings") opens the settings list,
 * whose rows show their values and open grid size, order, today's date, badges, show apps and
 * about; each screen's back key returns, and the choices survive a restart.
 */
package app.kompakt.apps

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.kompakt.apps.ui.Document
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Each test builds its own activity through SampleApps.start, which clears AppsModel.made first. A
 * second start() inside a test therefore gets a new activity and a new model, and the tests use it
 * as a restart.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    /**
     * This holds the activity from the latest start(). Every helper reads this activity's screen,
     * so after a restart the helpers see the new one.
     */
    private lateinit var a: MainActivity

    private fun start() { a = SampleApps.start().get() }
    private fun texts() = SampleApps.texts(a)
    /**
     * The title is the first non-blank text in tree order, for example "Settings" on the settings
     * list.
     */
    private fun title() = texts().first()
    // A row by the start of its text ("Grid size" finds "Grid size 4 × 4").
    private fun row(start: String) = texts().first { it == start || it.startsWith("$start ") }
    /**
     * SampleApps.find matches either one space-free word of a node's text or the whole text. "Grid
     * size" alone matches neither in "Grid size 4 × 4", so row() supplies the full text first.
     */
    private fun click(start: String) = SampleApps.click(a, row(start))
    /**
     * The !! fails the test here when no node holds the text.
     */
    private fun node(text: String) = SampleApps.find(a, text)!!
    // The header's back key: the one button without a text.
    private fun back() {
        SampleApps.nodes(a).first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && SampleApps.textOf(it).isBlank() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // settle stops once done() has held four rounds in a row. With { true } it just runs about
        // four rounds of frames, so the screen has changed before the next read.
        SampleApps.settle { true }
    }
    // The grid's app tiles (the cells that can be held).
    private fun tiles() = SampleApps.nodes(a).filter { it.config.getOrNull(SemanticsActions.OnLongClick) != null }.map(SampleApps::textOf)
    /**
     * For a row reading "… 12 per page" this returns 12. A row without a count fails the test.
     */
    private fun perPage(start: String) = Regex("(\\d+) per page").find(row(start))!!.groupValues[1].toInt()
    /**
     * A node with no toggle state counts as off, the same as Off.
     */
    private fun on(text: String) = node(text).config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On
    /**
     * The tile must be marked with "Today's date". A missing description gives null, and the ==
     * true check turns that into false.
     */
    private fun dated(label: String) = node(label).config.getOrNull(SemanticsProperties.StateDescription)?.contains("Today's date") == true

    @Test
    fun everySettingsRowShowsItsValueOpensItsScreenAndBackReturns() {
        start()
        click("Settings")
        // This is the whole screen's text list in tree order. Any extra or reordered text fails
        // it.
        assertEquals(listOf("Settings", "Grid size 4 × 4", "Order A to Z", "Today's date Calendar", "Badges Off", "Show apps 30 of 30", "About"), texts())
        // Each pair is a row and a text that must start some line of the screen that row opens.
        // That screen's title must equal the row's name.
        for ((row, shows) in listOf("Grid size" to "Across", "Order" to "Own order", "Today's date" to "Calendar",
                "Badges" to "Notification access", "Show apps" to "Bank", "About" to "Documents")) {
            click(row)
            assertEquals(row, title())
            assertTrue(texts().any { it.startsWith(shows) })
            back()
            assertEquals("Settings", title())
        }
        back()
        // The grid is recognised by its "Next page" arrow.
        assertTrue("Next page" in texts())
    }

    @Test
    fun gridSizeSetsColumnsAndRowsAndTheGridFollows() {
        start()
        click("Settings"); click("Grid size")
        click("3")
        // The count shown on the "3" choice must equal the "Fill" choice's count. The grid must
        // then hold that many tiles.
        val fill = perPage("3")
        assertEquals(fill, perPage("Fill"))
        back(); back()
        assertEquals(fill, tiles().size)
        click("Settings"); click("Grid size")
        click("2")
        // Three columns by two rows gives 3 × 2 = 6 tiles a page. The row, the grid and the
        // restarted grid all show this.
        assertEquals(6, perPage("2"))
        back()
        assertEquals("Grid size 3 × 2", row("Grid size"))
        back()
        assertEquals(6, tiles().size)
        start()
        assertEquals(6, tiles().size)
        click("Settings"); click("Grid size"); click("Fill"); back(); back()
        assertEquals(fill, tiles().size)
    }

    @Test
    fun namesAndLineIconsSwitch() {
        start()
        val bank = a.model.apps!!.first { it.label == "Bank" }
        // "own" is what pictureOf gives before line icons are turned on.
        assertEquals("own", a.model.pictureOf(bank))
        click("Settings"); click("Grid size")
        click("Names"); click("Line icons")
        assertFalse(on("Names"))
        assertTrue(on("Line icons"))
        back(); back()
        // The picture may change only after more frames run. So settle waits on the change itself
        // rather than a fixed number of rounds.
        SampleApps.settle { a.model.pictureOf(bank) != "own" }
        assertNotEquals("own", a.model.pictureOf(bank))
        // Without names the tiles carry their label as a description only.
        assertNull(node("Bank").config.getOrNull(SemanticsProperties.Text))
        start()
        assertNull(node("Bank").config.getOrNull(SemanticsProperties.Text))
        click("Settings"); click("Grid size")
        assertFalse(on("Names"))
        assertTrue(on("Line icons"))
    }

    @Test
    fun orderSwitchesBetweenAToZAndOwnOrder() {
        start()
        // The own order is written straight into settings, reversed. The grid should lead with
        // "Zoo Guide" until A to Z is picked.
        a.model.settings.saveOwnOrder(a.model.apps!!.map { it.key }.reversed())
        SampleApps.settle { true }
        assertEquals("Zoo Guide", tiles().first())
        click("Settings"); click("Order"); click("A to Z"); back()
        assertEquals("Order A to Z", row("Order"))
        back()
        assertEquals("Bank", tiles().first())
        start()
        assertEquals("Bank", tiles().first())
        click("Settings"); click("Order"); click("Own order"); back()
        assertEquals("Order Own order", row("Order"))
        back()
        assertEquals("Zoo Guide", tiles().first())
        start()
        assertEquals("Zoo Guide", tiles().first())
    }

    @Test
    fun showAppsAndTodaysDateSwitchesHideAppsAndMoveTheDate() {
        start()
        assertTrue(dated("Calendar"))
        click("Settings"); click("Show apps")
        // Turning Books off brings the row from 30 of 30 down to 29 of 30.
        click("Books")
        assertFalse(on("Books"))
        back()
        assertEquals("Show apps 29 of 30", row("Show apps"))
        click("Today's date"); click("Bank"); click("Calendar"); back()
        assertEquals("Today's date Bank", row("Today's date"))
        back()
        assertFalse("Books" in tiles())
        assertTrue(dated("Bank"))
        assertFalse(dated("Calendar"))
        start()
        assertFalse("Books" in tiles())
        assertTrue(dated("Bank"))
    }

    @Test
    fun aboutOpensEachDocumentAndCoffee() {
        start()
        click("Settings"); click("About")
        // Each document's title plus the coffee entry is checked. Each must open a screen titled
        // with it that shows more than the title, and back must return to About.
        for (doc in Document.entries.map { it.title } + "Buy us a coffee") {
            click(doc)
            assertEquals(doc, title())
            assertTrue(texts().size > 1)
            back()
            assertEquals("About", title())
        }
    }
}
