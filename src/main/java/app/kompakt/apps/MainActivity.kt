/*
 * Hosts the launcher's app grid and keeps the process-wide AppsModel and badge state current while
 * the activity is visible. onStart registers the package and clock receivers, sets today, reloads
 * badges and checks notification access, then starts a listing refresh. onStop clears the
 * dismissal records and unregisters both receivers. refresh only loads once the model has a
 * positive cell size in px.
 */
package app.kompakt.apps

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.os.SystemClock
import android.service.notification.NotificationListenerService
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.AppsModel
import app.kompakt.apps.model.Badges
import app.kompakt.apps.ui.Actions
import app.kompakt.apps.ui.AppGrid
import com.calralin.mmd.ThemeMMD
import java.time.LocalDate
import java.util.LinkedHashMap
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity(), Actions {
    // One model for the whole process.
    val model by lazy {
        // Double-checked: the unlocked read is quick once made is set, and the second read inside
        // the lock stops two activities from each building a model.
        AppsModel.made ?: synchronized(AppsModel.Companion) {
            AppsModel.made ?: AppsModel(this).also { AppsModel.made = it }
        }
    }

    // Package changes refresh the listing while the activity is started.
    private val packages = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refresh()
        }
    }
    // Advance the day when the date, time or time zone changes, not on a timer.
    // Registered only while started.
    private val clock = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val model = model
            model.today = LocalDate.now()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ThemeMMD { AppGrid(model, this@MainActivity) } }
        // Hold the first frame until the app listing has loaded, for at most
        // three seconds.
        if (model.apps == null) {
            val content = findViewById<android.view.View>(android.R.id.content)
            val since = SystemClock.uptimeMillis()
            content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Returning false cancels that frame. The listener removes itself once apps is
                    // set or 3000 ms have passed, so a slow load can't hold the screen blank
                    // indefinitely. uptimeMillis is not moved by clock changes.
                    if (model.apps == null && SystemClock.uptimeMillis() - since <= 3000) return false
                    content.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Bringing the home screen forward returns to the grid.
        if (intent.action != Intent.ACTION_MAIN) return
        val home = model.home
        // Incrementing instead of setting a flag gives each home intent a new value, so a repeat
        // press while already home still changes it.
        home.value = home.value + 1
    }

    override fun onStart() {
        super.onStart()
        ContextCompat.registerReceiver(this, packages, IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addAction(Intent.ACTION_PACKAGE_CHANGED)
            addAction(Intent.ACTION_PACKAGE_REPLACED)
            // Package broadcasts carry a package: data URI, and a filter without this scheme would
            // not match them.
            addDataScheme("package")
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, clock, IntentFilter().apply {
            addAction(Intent.ACTION_DATE_CHANGED)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
        // Set here as well, because date broadcasts sent while stopped were not received.
        model.today = LocalDate.now()
        // Load the saved badges and check whether notification access is granted.
        Badges.load(this)
        val listener = ComponentName(this, BadgeListener::class.java)
        val allowed = try {
            getSystemService(NotificationManager::class.java)
                .isNotificationListenerAccessGranted(listener)
        } catch (_: Throwable) { false }
        Badges.allowed = allowed
        if (!allowed) {
            // Access is off: clear all badge state.
            Badges.book.matcher.clear()
            Badges.book.input.clear()
            Badges.counts = Badges.book.counts()
            if (Badges.book.input != Badges.saved) {
                Badges.saved = LinkedHashMap(Badges.book.input)
                Badges.save(Badges.book.input)
            }
        } else if (!Badges.listening) {
            // Access is granted but the listener isn't bound: ask the system to
            // rebind it.
            try { NotificationListenerService.requestRebind(listener) } catch (_: Throwable) {}
        }
        refresh()
    }

    override fun onStop() {
        // Drop the entries kept from notifications dismissed through the listener.
        Badges.book.input.clear()
        Badges.counts = Badges.book.counts()
        if (Badges.book.input != Badges.saved) {
            Badges.saved = LinkedHashMap(Badges.book.input)
            Badges.save(Badges.book.input)
        }
        // Paired with the registration in onStart. Unregistering a receiver that isn't registered
        // throws, so the two must stay matched.
        unregisterReceiver(packages)
        unregisterReceiver(clock)
        super.onStop()
    }

    /** Starts the app's launcher activity in its own task. */
    override fun open(app: AppItem) {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(ComponentName(app.pkg, app.cls))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        runCatching { startActivity(intent) }
    }

    /** Asks the system to uninstall the package. */
    override fun uninstall(pkg: String) {
        runCatching { startActivity(Intent(Intent.ACTION_DELETE, Uri.fromParts("package", pkg, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    /** Opens the system screen that grants notification access to the badge listener. */
    override fun notificationAccess() {
        runCatching { startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)) }
    }

    fun refresh() {
        // Runs in lifecycleScope, so the work is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            val model = model
            // Nothing to load until a cell size is known.
            val px = model.px
            if (px > 0) model.refresh(px)
        }
    }
}
