/*
 * Rename and change icon through MainActivity's hold sheet on the sample apps: a new name shows on
 * the grid and the sheet and survives a restart, saved with spaces collapsed and at most 30
 * characters, and a blank name or the real name's button brings the real name back. The icon
 * screen lists the suggestions, the groups and the logos, each drawn; picking the letter, a line
 * drawing, a logo or the date changes that tile and survives a restart.
 */
package app.kompakt.apps

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.kompakt.apps.model.LineIcons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RenameIconTest {
    private lateinit var a: MainActivity

    private fun start() { a = SampleApps.start().get() }
    private fun nodes() = SampleApps.nodes(a)
    private fun click(text: String) = SampleApps.click(a, text)
    /** The grid's app tiles (the cells that can be held). */
    private fun tile(label: String) = nodes().single { it.config.getOrNull(SemanticsActions.OnLongClick) != null && SampleApps.textOf(it) == label }
    private fun tiles() = nodes().filter { it.config.getOrNull(SemanticsActions.OnLongClick) != null }.map(SampleApps::textOf)

    /** Renames [label] through the sheet's rename screen to [typed]. */
    private fun rename(label: String, typed: String) {
        SampleApps.hold(a, label)
        click("Rename")
        nodes().single { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(typed))
        click("Rename")
    }

    private fun shot(): Bitmap {
        val v = a.window.decorView
        return Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
    }

    /** The pixels inside [node] on [screen]. */
    private fun pixels(screen: Bitmap, node: SemanticsNode): IntArray {
        val b = node.boundsInWindow
        val (w, h) = b.width.toInt() to b.height.toInt()
        return IntArray(w * h).also { screen.getPixels(it, 0, w, b.left.toInt(), b.top.toInt(), w, h) }
    }

    private fun picture(label: String) = pixels(shot(), tile(label))

    private fun turn() {
        nodes().single { it.config.getOrNull(SemanticsActions.OnClick)?.label == "Next page" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        SampleApps.settle { true }
    }

    /** Opens the icon screen of [label] and picks the choice named [choice], turning pages to it. */
    private fun pick(label: String, choice: String) {
        SampleApps.hold(a, label)
        click("Change icon")
        SampleApps.settle { choices().isNotEmpty() }
        repeat(4) { if (choices().none { SampleApps.textOf(it) == choice }) turn() }
        choices().last { SampleApps.textOf(it) == choice }.config[SemanticsActions.OnClick].action!!.invoke()
        SampleApps.settle { true }
    }

    private fun choices() = nodes().filter { it.config.getOrNull(SemanticsProperties.Role) == Role.RadioButton }

    private fun dated(label: String) = tile(label).config.getOrNull(SemanticsProperties.StateDescription) == "Today's date"

    @Test
    fun renameShowsOnTheGridAndTheSheetAndSurvivesARestart() {
        start()
        rename("Mail", "  Post \t office ")
        assertTrue("Post office" in tiles())
        assertFalse("Mail" in tiles())
        SampleApps.hold(a, "Post office")
        assertEquals(2, SampleApps.texts(a).count { it == "Post office" })
        click("Cancel")
        start()
        assertTrue("Post office" in tiles())
        // At most 30 characters are kept.
        rename("Post office", "A family mailbox for the houses")
        assertTrue("A family mailbox for the house" in tiles())
    }

    @Test
    fun blankOrTheRealNameBringsTheRealNameBack() {
        start()
        rename("Mail", "Post")
        SampleApps.hold(a, "Post")
        click("Rename")
        // Renamed, the screen offers the real name back.
        click("Mail")
        assertTrue("Mail" in tiles())
        rename("Mail", "Post")
        rename("Post", "   ")
        assertTrue("Mail" in tiles())
        start()
        assertTrue("Mail" in tiles())
        assertFalse("Post" in tiles())
    }

    @Test
    fun iconScreenListsSuggestionsGroupsAndLogosEachDrawn() {
        start()
        SampleApps.hold(a, "Mail")
        click("Change icon")
        SampleApps.settle { choices().isNotEmpty() }
        assertEquals(listOf("Own icon", "Letter", "Today's date", "Mail"), choices().take(4).map(SampleApps::textOf))
        val headings = LinkedHashSet<String>()
        val names = LinkedHashSet<String>()
        var undrawn = 0
        repeat(4) {
            val screen = shot()
            nodes().filter { it.config.getOrNull(SemanticsProperties.Heading) != null }.forEach { headings += SampleApps.textOf(it) }
            // The choices shown whole (a row cut by the page's end is hidden).
            for (c in choices().filter { it.boundsInWindow.height.toInt() == it.size.height }) {
                names += SampleApps.textOf(c)
                if (pixels(screen, c).distinct().size < 2) undrawn++
            }
            turn()
        }
        assertEquals(listOf("Change icon", "Suggested", "Talk", "Everyday", "Travel", "Work", "Read", "Home", "Money", "Games", "Listen",
            "Faith", "Nature", "Health", "Logos"), headings.toList())
        assertTrue(names.containsAll(LineIcons.logos.map { it.name } + listOf("Leaf", "Card", "Notes")))
        assertEquals(0, undrawn)
    }

    @Test
    fun pickingTheLetterADrawingALogoOrTheDateChangesTheTileAndSurvivesARestart() {
        start()
        val before = listOf("Calendar", "Bank", "Books", "Browser").associateWith { picture(it) }
        // The calendar shows the date: the letter takes its place.
        assertTrue(dated("Calendar"))
        pick("Calendar", "Letter")
        pick("Bank", "Leaf")
        pick("Books", "Waze")
        pick("Browser", "Today's date")
        val after = before.keys.associateWith { picture(it) }
        for (label in before.keys) assertFalse(label, before.getValue(label).contentEquals(after.getValue(label)))
        assertFalse(dated("Calendar"))
        assertTrue(dated("Browser"))
        start()
        for (label in before.keys) assertTrue(label, after.getValue(label).contentEquals(picture(label)))
        // Back to the date, the picked icon is dropped; away from it, the date goes.
        pick("Calendar", "Today's date")
        pick("Browser", "Own icon")
        assertTrue(before.getValue("Calendar").contentEquals(picture("Calendar")))
        assertTrue(before.getValue("Browser").contentEquals(picture("Browser")))
        assertEquals(mapOf("Bank" to "leaf", "Books" to "waze", "Browser" to "own"),
            a.model.settings.icons.mapKeys { (k, _) -> a.model.apps!!.first { it.key == k }.label })
    }
}
