/*
 * Badges: the listener's callbacks to per-package counts, the kept set's save and load in the
 * "badges" preferences, and through MainActivity the counts on the tiles, the sheet's and the
 * badges screen's clearing, the "apps with badges" switch, the kept counts dropped on stop and the
 * badges screen without notification access.
 */
package app.kompakt.apps

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.service.notification.NotificationListenerService.REASON_APP_CANCEL
import android.service.notification.NotificationListenerService.REASON_CANCEL
import android.service.notification.NotificationListenerService.REASON_LISTENER_CANCEL
import android.service.notification.StatusBarNotification
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.kompakt.apps.model.Badges
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BadgesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("badges", Context.MODE_PRIVATE)

    @Before
    fun reset() {
        Badges.prefs = null; Badges.book = Badges.Book(emptyMap()); Badges.saved = emptyMap<String, String>()
        Badges.counts = emptyMap(); Badges.listening = false; Badges.listener = null; Badges.allowed = false
    }

    /** Runs the frame work our state writes posted, which a later test's Compose would wait for. */
    @After
    fun drain() = SampleApps.settle { true }

    private fun sbn(pkg: String, id: Int, flags: Int = 0) = StatusBarNotification(pkg, pkg, id, null, 0, 0,
        Notification().also { it.flags = flags }, Process.myUserHandle(), null, 0L)

    /** The listener as the system binds it, with [active] already posted. */
    private fun listener(vararg active: StatusBarNotification) =
        Robolectric.buildService(BadgeListener::class.java).create().get().also { l ->
            active.forEach { shadowOf(l).addActiveNotification(it) }
            l.onListenerConnected()
        }

    private fun BadgeListener.post(s: StatusBarNotification) { shadowOf(this).addActiveNotification(s); onNotificationPosted(s, null) }

    private fun grant() = shadowOf(app.getSystemService(NotificationManager::class.java))
        .setNotificationListenerAccessGranted(ComponentName(app, BadgeListener::class.java), true)

    @Test
    fun listenerCountsPostedNotifications() {
        val l = listener(sbn("com.example.mail", 1), sbn("com.example.maps", 1, Notification.FLAG_ONGOING_EVENT))
        assertEquals(mapOf("com.example.mail" to 1), Badges.counts)
        l.onNotificationPosted(sbn("com.example.mail", 2), null)
        l.onNotificationPosted(sbn("com.example.maps", 2, Notification.FLAG_FOREGROUND_SERVICE), null)
        l.onNotificationPosted(sbn(app.packageName, 1), null)
        assertEquals(mapOf("com.example.mail" to 2), Badges.counts)
        // An update that no longer counts drops out; a removal lowers the count.
        l.onNotificationPosted(sbn("com.example.mail", 2, Notification.FLAG_ONGOING_EVENT), null)
        assertEquals(mapOf("com.example.mail" to 1), Badges.counts)
        l.onNotificationRemoved(sbn("com.example.mail", 1), null, REASON_CANCEL)
        assertEquals(emptyMap<String, Int>(), Badges.counts)
    }

    @Test
    fun keptEntriesAreSavedAndLoaded() {
        val l = listener()
        val one = sbn("com.example.mail", 1)
        l.onNotificationPosted(one, null)
        l.onNotificationPosted(sbn("com.example.mail", 2), null)
        l.onNotificationRemoved(one, null, REASON_LISTENER_CANCEL)
        l.onNotificationRemoved(sbn("com.example.mail", 2), null, REASON_APP_CANCEL)
        assertEquals(mapOf("com.example.mail" to 1), Badges.counts)
        assertEquals("[\"${Badges.id(one.key)}\",\"com.example.mail\"]", prefs.getString("kept", null))
        reset()
        Badges.load(app)
        assertEquals(mapOf("com.example.mail" to 1), Badges.counts)
        // A repost takes it out of the kept set.
        listener().onNotificationPosted(one, null)
        assertEquals(mapOf("com.example.mail" to 1), Badges.counts)
        assertEquals("[]", prefs.getString("kept", null))
        // Raw keys are loaded under their ids and written back so.
        reset()
        prefs.edit().putString("kept", "[\"${one.key}\",\"com.example.mail\"]").commit()
        Badges.load(app)
        assertEquals(mapOf(Badges.id(one.key) to "com.example.mail"), Badges.book.input)
        assertFalse('|' in prefs.getString("kept", "")!!)
    }

    @Test
    fun countsOnTilesUntilCleared() {
        grant()
        val c = SampleApps.start()
        val a = c.get()
        val l = listener()
        for (s in listOf(sbn("com.example.bank", 1), sbn("com.example.bank", 2), sbn("com.example.books", 1),
            sbn("com.example.calculator", 1))) l.post(s)
        SampleApps.settle { true }
        val texts = SampleApps.texts(a)
        assertTrue(texts.toString(), "2 Bank" in texts && "1 Books" in texts && "1 Calculator" in texts)
        l.onNotificationRemoved(sbn("com.example.bank", 2), null, REASON_CANCEL)
        SampleApps.settle { true }
        assertTrue("1 Bank" in SampleApps.texts(a))
        // The sheet clears the app's notifications, cancelling them through the listener.
        SampleApps.hold(a, "Bank")
        SampleApps.click(a, "Clear notifications")
        assertTrue("Bank" in SampleApps.texts(a))
        assertFalse(l.activeNotifications.any { it.packageName == "com.example.bank" })
        // Switched off in "apps with badges", Books shows no count.
        settings(a)
        SampleApps.click(a, "Badges")
        SampleApps.click(a, "Apps")
        SampleApps.click(a, "Books")
        home(c)
        assertTrue("Books" in SampleApps.texts(a) && "1 Calculator" in SampleApps.texts(a))
        // Clear all on the badges screen.
        settings(a)
        SampleApps.click(a, "Badges")
        SampleApps.click(a, "Clear notifications")
        home(c)
        assertTrue("Calculator" in SampleApps.texts(a))
        assertEquals(emptyMap<String, Int>(), Badges.counts)
        // One a listener cancelled stays counted until the activity stops.
        l.post(sbn("com.example.calculator", 2))
        l.onNotificationRemoved(sbn("com.example.calculator", 2), null, REASON_LISTENER_CANCEL)
        SampleApps.settle { true }
        assertTrue("1 Calculator" in SampleApps.texts(a))
        c.pause().stop()
        assertEquals(emptyMap<String, Int>(), Badges.counts)
        assertEquals("[]", prefs.getString("kept", null))
    }

    @Test
    fun withoutAccessTheScreenAsksForIt() {
        val a = SampleApps.start().get()
        settings(a)
        SampleApps.click(a, "Badges")
        val texts = SampleApps.texts(a)
        assertTrue(texts.toString(), "Notification access Off" in texts && "Apps All" !in texts &&
            texts.any { it.endsWith("shows the number on its tile.") })
        SampleApps.click(a, "Notification")
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(a).nextStartedActivity.action)
    }

    /** Opens the settings through the grid's key (a sample app is called Settings too). */
    private fun settings(a: MainActivity) {
        SampleApps.nodes(a).last { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Settings") == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        SampleApps.settle { true }
    }

    private fun home(c: org.robolectric.android.controller.ActivityController<MainActivity>) {
        c.newIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
        SampleApps.settle { true }
    }
}
