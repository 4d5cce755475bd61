/*
 * Test and start support: loads the sample launcher apps of stubs/apps.txt into Robolectric's
 * package manager, starts MainActivity on them, and reads and drives its Compose screen through the
 * semantics tree (find by text, click, hold), letting frames and the background loading run.
 */
package app.kompakt.apps

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.kompakt.apps.model.AppsModel
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

object SampleApps {
    /** The sample apps: package, activity, label, picture colour, system flag. */
    val apps: List<List<String>> = File("stubs/apps.txt").readLines()
        .filter { it.isNotBlank() && !it.startsWith("#") }
        .map { line -> line.split(",").map { it.trim() } }

    fun install() = apps.forEach(::install)

    /** Installs one app given as a line of stubs/apps.txt, split. */
    fun install(app: List<String>) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        run {
            val (pkg, cls, label, colour) = app
            val info = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                flags = if ("system" in app) ApplicationInfo.FLAG_SYSTEM else 0
            }
            val activity = ActivityInfo().apply {
                packageName = pkg
                name = cls
                nonLocalizedLabel = label
                applicationInfo = info
                exported = true
            }
            pm.installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = info
            })
            pm.addOrUpdateActivity(activity)
            pm.addIntentFilterForActivity(ComponentName(pkg, cls),
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            pm.addActivityIcon(ComponentName(pkg, cls), ShapeDrawable(OvalShape()).apply {
                paint.color = android.graphics.Color.parseColor(colour)
            })
        }
    }

    /** The activity that start() started last. */
    private var started: MainActivity? = null

    /** Starts MainActivity on the sample apps, with a fresh model, and waits for the grid. */
    fun start(): ActivityController<MainActivity> {
        AppsModel.made = null
        install()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        started = controller.get()
        settle { controller.get().model.apps != null && texts(controller.get()).isNotEmpty() }
        return controller
    }

    /** Runs frames and posted work until done() holds, for at most ten seconds. */
    fun settle(done: () -> Boolean = { false }) {
        val until = System.currentTimeMillis() + 10_000
        var quiet = 0
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Compose lays out again only when the view is drawn: do it here.
            started?.let { composeRoot(it.window.decorView)?.measureAndLayoutForTest() }
            if (done()) quiet++ else quiet = 0
            if (quiet > 3) return
            Thread.sleep(5)
        }
    }

    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    /** Every node of the screen, merged as a screen reader sees them. */
    fun nodes(activity: MainActivity): List<SemanticsNode> {
        val root = composeRoot(activity.window.decorView) ?: return emptyList()
        val all = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) { all += node; node.children.forEach(::walk) }
        walk(root.semanticsOwner.rootSemanticsNode)
        return all
    }

    fun textOf(node: SemanticsNode): String =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString(" ")

    fun texts(activity: MainActivity): List<String> = nodes(activity).map(::textOf).filter { it.isNotBlank() }

    /** The innermost node whose text or description holds [text]. */
    fun find(activity: MainActivity, text: String): SemanticsNode? =
        nodes(activity).lastOrNull { node -> textOf(node).split(" ").contains(text) || textOf(node) == text }

    private fun act(activity: MainActivity, text: String, hold: Boolean) {
        var node = find(activity, text) ?: error("no \"$text\" on screen: ${texts(activity)}")
        val key = if (hold) SemanticsActions.OnLongClick else SemanticsActions.OnClick
        while (node.config.getOrNull(key) == null) node = node.parent ?: error("\"$text\" can't be clicked")
        node.config[key].action!!.invoke()
        settle { true }
    }

    fun click(activity: MainActivity, text: String) = act(activity, text, false)
    fun hold(activity: MainActivity, text: String) = act(activity, text, true)
}
