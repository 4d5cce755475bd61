/*
 * The hold sheet through MainActivity on the sample apps: its buttons (no uninstall on a system
 * app, clear notifications and the badge numbers only with a badge), move then a tap on another
 * tile or on an empty slot, kept over a restart, hide, app info and uninstall with their intents,
 * grid size and cancel. Back closing the sheet is GridTest's.
 */
package app.kompakt.apps

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.kompakt.apps.model.Badges
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SheetTest {
    private lateinit var a: MainActivity
    private val sorted = SampleApps.apps.map { it[2] }.sortedBy { it.lowercase() }
    private val buttons = listOf("Move", "Change icon", "Rename", "Clear notifications", "Hide", "App info", "Uninstall",
        "Show their numbers", "Grid size", "Cancel")

    @Before
    fun start() {
        Badges.counts = emptyMap()
        a = SampleApps.start().get()
    }

    /** The grid's app tiles, in order (the cells that can be held). */
    private fun tiles() = SampleApps.nodes(a).filter { it.config.getOrNull(SemanticsActions.OnLongClick) != null }.map(SampleApps::textOf)
    /** The sheet's buttons on screen. */
    private fun sheet() = SampleApps.texts(a).filter { it in buttons }
    private fun hold(label: String) = SampleApps.hold(a, label)
    private fun click(label: String) = SampleApps.click(a, label)

    @Test
    fun sheetShowsItsButtonsForTheHeldApp() {
        hold("Mail")
        assertEquals(listOf("Move", "Change icon", "Rename", "Hide", "App info", "Uninstall", "Grid size", "Cancel"), sheet())
        click("Cancel")
        assertEquals(emptyList<String>(), sheet())
        hold("Phone")
        assertFalse("Uninstall" in sheet())
        click("Cancel")
        // With a badge: clear notifications, and the numbers can be turned off for the app.
        Badges.counts = mapOf("com.example.mail" to 2)
        SampleApps.settle { true }
        hold("Mail")
        assertEquals(listOf("Move", "Change icon", "Rename", "Clear notifications", "Hide", "App info", "Uninstall",
            "Show their numbers", "Grid size", "Cancel"), sheet())
        click("Show their numbers")
        assertTrue(a.model.apps!!.first { it.label == "Mail" }.key in a.model.settings.badgesOff)
        assertTrue("Mail" in tiles())
        // Cleared while the activity runs: a state write after the test would leave Compose's frame
        // dispatch waiting on the looper that the next test resets.
        Badges.counts = emptyMap()
        SampleApps.settle { true }
    }

    @Test
    fun moveThenTapAnotherTilePlacesItThereAndKeepsTheOrder() {
        hold("Mail")
        click("Move")
        assertTrue("Stop moving" in SampleApps.texts(a))
        click("Calendar")
        val moved = sorted.filter { it != "Mail" }.toMutableList().apply { add(sorted.indexOf("Calendar"), "Mail") }
        assertEquals(moved.take(tiles().size), tiles())
        assertFalse("Stop moving" in SampleApps.texts(a))
        a = SampleApps.start().get()
        assertEquals(moved.take(tiles().size), tiles())
        // An empty slot (only on the last page, and only while moving) puts the app last.
        hold("Bank")
        click("Move")
        click("Next page")
        click("Put last")
        assertEquals(listOf("Bank"), tiles().takeLast(1))
        assertEquals(moved.drop(1) + "Bank", a.model.settings.ownOrder!!.map { k -> a.model.apps!!.first { it.key == k }.label })
    }

    @Test
    fun hideRemovesTheApp() {
        hold("Phone")
        click("Hide")
        assertFalse("Phone" in tiles())
        assertEquals(sorted.filter { it != "Phone" }.take(tiles().size), tiles())
        a = SampleApps.start().get()
        assertFalse("Phone" in tiles())
    }

    @Test
    fun appInfoOpensTheDetailsScreenWhenOneResolves() {
        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", "com.example.mail", null))
        hold("Mail")
        click("App info")
        assertNull(shadowOf(a).nextStartedActivity)
        assertEquals(emptyList<String>(), sheet())
        shadowOf(a.packageManager).addResolveInfoForIntent(details, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "AppDetails" }
        })
        hold("Mail")
        click("App info")
        val started = shadowOf(a).nextStartedActivity
        assertTrue(started.filterEquals(details))
    }

    @Test
    fun uninstallAsksToDeleteThePackage() {
        hold("Mail")
        click("Uninstall")
        val started = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, started.action)
        assertEquals(Uri.parse("package:com.example.mail"), started.data)
        assertEquals(emptyList<String>(), sheet())
    }

    @Test
    fun gridSizeOpensItsScreenAndCancelClosesTheSheet() {
        hold("Mail")
        click("Grid size")
        assertEquals("Grid size", SampleApps.texts(a).first())
        a.onBackPressedDispatcher.onBackPressed()
        SampleApps.settle { true }
        hold("Mail")
        click("Cancel")
        assertEquals(emptyList<String>(), sheet())
        assertEquals(sorted.take(tiles().size), tiles())
    }
}
