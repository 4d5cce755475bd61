/*
 * Keeps the installed launcher apps and their pictures as Compose state, shared through one
 * instance per process. refresh reads the launcher activities under a mutex, hides some on
 * recognised hardware, and sorts the rest by label. It then builds icons at one pixel size and
 * works out the automatic line pictures when they are on. Only then does it publish apps, kept,
 * pictures and auto, and afterwards it deletes stale cached icons on disk and in memory.
 * refreshLineIcons reuses the stored pictures and px, so it yields line pictures only after a
 * refresh with a positive size.
 */
package app.kompakt.apps.model

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File
import java.text.Collator
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The one place that reads the installed apps: the launcher's list (on Calralin hardware without
 * the apps it hides) and their pictures, cached, with one reading at a time.
 */
class AppsModel(context: Context) {

    /**
     * Holding the application context lets the shared instance outlive any activity without
     * keeping one alive.
     */
    private val context = context.applicationContext
    val settings = Settings(this.context)

    /** The apps as read, each under its real label. */
    private var read by mutableStateOf<List<AppItem>?>(null)

    /**
     * The apps as shown: a custom label from the settings stands in for the real one (which stays
     * in original), and the list is sorted by the shown label.
     */
    val apps: List<AppItem>? by derivedStateOf {
        val labels = settings.labels
        read?.let { list ->
            if (labels.isEmpty()) list
            else list.map { a -> labels[a.key]?.let { a.copy(label = it) } ?: a }
                .sortedWith(ComparatorLambda(0, TwoArgumentLambda(0, Collator.getInstance().apply { setStrength(Collator.PRIMARY) })))
        }
    }

    /** How many launcher activities the last reading hid. */
    var kept by mutableIntStateOf(0)
        private set

    var pictures by mutableStateOf<Map<String, Bitmap>>(emptyMap())
        private set

    /** The automatic picture picked for each app, by key. */
    var auto by mutableStateOf<Map<String, String>>(emptyMap())
        private set

    /** The icon size in pixels of the last reading. */
    var px = 0
        private set
    var gridArea by mutableStateOf<Pair<Float, Float>?>(null)

    /** The calendar day. */
    var today by mutableStateOf<LocalDate>(LocalDate.now())

    /** A counter the home watches. */
    val home = MutableStateFlow(0)

    /** Lets one reading of the list run at a time. */
    private val reading = Mutex()

    /**
     * The picture an app shows: the user's choice while it is still known, else the automatic line
     * picture (when line pictures are on), else the app's own picture.
     */
    fun pictureOf(app: AppItem): String {
        // an app that shows the date always shows the date
        if (settings.showsDate(app)) return "date"
        val key = app.key
        // A stored choice counts only while it is one of the fixed ids, a logo id or a library id;
        // an unknown choice falls through to the automatic or own picture.
        settings.icons[key]?.let { chosen ->
            val known = chosen == "own" || chosen == "letter" || chosen == "date" ||
                LineIcons.logos.any { it.id == chosen } || LineIcons.library(context).any { it.id == chosen }
            if (known) return chosen
        }
        // the automatic line picture only while line pictures are on
        return if (settings.lineIcons) auto[key] ?: "own" else "own"
    }

    /** The icon of each app, at the given size. */
    suspend fun icons(px: Int): Map<String, Bitmap> = withContext(Dispatchers.IO) {
        // Uses apps as it stands at call time, so before the first refresh the result is empty;
        // the LinkedHashMap keeps the list's label order.
        val list = apps.orEmpty()
        val map = LinkedHashMap<String, Bitmap>()
        for (a in list) map[a.key] = Icons.icon(context, a, px)
        map
    }

    private fun automatic(list: List<AppItem>, pictures: Map<String, Bitmap>, px: Int): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        for (a in list) {
            val bmp = pictures[a.key]
            // Measure the app's own picture: how much of it is coloured, how much is dark,
            // and whether all four of its edges are walls.
            val look = bmp?.let { img ->
                var content = 0; var coloured = 0; var dark = 0
                // Every pixel is read once, row by row, so pixel (x, y) sits at y * width + x.
                val pixels = IntArray(img.width * img.height)
                img.getPixels(pixels, 0, img.width, 0, 0, img.width, img.height)
                for (c in pixels) {
                    // Only pixels more than half opaque count as content; a pixel is coloured when
                    // its strongest and weakest channels differ by more than 48, so a grey of any
                    // shade is never coloured.
                    if (Color.alpha(c) > 128) {
                        content++
                        val span = maxOf(Color.red(c), maxOf(Color.green(c), Color.blue(c))) -
                            minOf(Color.red(c), minOf(Color.green(c), Color.blue(c)))
                        if (span > 48) coloured++; if (LineIcons.luma(c) < 128) dark++
                    }
                }
                // the edges are checked over a stripe of 7% of the width, at least 2 px
                val stripe = maxOf(2, (img.width * 0.07f).toInt())
                // The four calls walk the top row, the bottom row, the left column and the right
                // column, with d stepping inward from the edge.
                val walls = side(img.width, stripe) { i, d -> pixels[d * img.width + i] } &&
                    side(img.width, stripe) { i, d -> pixels[(img.height - 1 - d) * img.width + i] } &&
                    side(img.width, stripe) { i, d -> pixels[i * img.width + d] } &&
                    side(img.width, stripe) { i, d -> pixels[i * img.width + img.width - 1 - d] }
                // colour needs more than 3% of the content coloured, e.g. over 30 of 1000 opaque
                // pixels; cover divides dark pixels by all pixels, transparent ones included.
                LineIcons.Look(content > 0 && coloured > content * 0.03f, dark.toFloat() / (img.width * img.height), walls)
            }
            // a plain, walled and light own picture stands as it is; otherwise a matching line picture,
            // and without one the own picture only when plain and light, else a letter
            val id = if (look == null || look.colour || !look.outline || !(look.cover < 0.45f))
                LineIcons.matches(context, a).firstOrNull()
                    ?: if (look == null || look.colour || !(look.cover < 0.45f)) "letter" else "own"
            else "own"
            // Non-own ids have their tile built at the same px as the icons; the returned value is
            // not kept here.
            if (id != "own") LineIcons.tile(context, id, a.label, px)
            out[a.key] = id
        }
        return out
    }

    /** Whether every place along an edge has a solid pixel within the stripe next to it. */
    private fun side(length: Int, stripe: Int, at: (Int, Int) -> Int): Boolean =
        (0 until length).all { i -> (0 until stripe).any { d -> Color.alpha(at(i, d)) > 128 } }

    /** Whether a cached picture belongs to none of the kept apps at their current update. */
    private fun stale(name: String, keep: List<Pair<String, String>>): Boolean =
        keep.none { name.startsWith(it.first) && name.endsWith(it.second) }

    /**
     * Reads the apps afresh at the given icon size, with their pictures, and clears the cached
     * pictures no longer needed.
     */
    suspend fun refresh(px: Int) {
        // The lock makes a second refresh or a refreshLineIcons wait until this one has published,
        // so px, apps, pictures and auto never mix two readings.
        reading.withLock {
            // A size of zero or less leaves every value as it was; returning from inside withLock
            // still releases the lock.
            if (px <= 0) return
            this.px = px
            val found = withContext(Dispatchers.IO) {
                val pm = context.packageManager
                @Suppress("DEPRECATION")
                val ours = pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)

                // is this Calralin hardware? (its build, its model, or its launcher being installed)
                @Suppress("DEPRECATION")
                val isCalralinDevice = (Build.DISPLAY ?: "").startsWith("CalralinOS", true) ||
                    (Build.MODEL ?: "").equals("Kompakt", true) ||
                    ours.any { it.activityInfo?.packageName?.startsWith("com.calralin.launcher") == true }

                val found = ArrayList<AppItem>()
                // the activities hidden on Calralin hardware, counted
                val shut = HashSet<String>()
                for (ri in ours) {
                    val ai = ri.activityInfo ?: continue
                    if (ai.packageName == context.packageName) continue
                    val component = "${ai.packageName}/${ai.name}"
                    // A missing applicationInfo counts as not system.
                    val system = (ai.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM != 0
                    if (isCalralinDevice) {
                        // On recognised hardware an activity is hidden if its package is listed,
                        // if it belongs to the stock launcher, or if it is a system app outside
                        // the checked vendor prefix other than Settings; hidden activities are
                        // counted, not added.
                        if (Catalog.CALRALIN_HIDES.contains(ai.packageName) ||
                            ai.packageName.startsWith("com.calralin.launcher") ||
                            (system && !ai.packageName.startsWith("com.calralin.") && ai.packageName != "com.android.settings")
                        ) {
                            shut += component
                            continue
                        }
                    }
                    // A package that cannot be queried gets update time 0 instead of failing the
                    // whole reading.
                    val updated = runCatching { pm.getPackageInfo(ai.packageName, 0).lastUpdateTime }.getOrDefault(0L)
                    val name = ri.loadLabel(pm).toString().trim()
                    found.add(AppItem(component, ai.packageName, ai.name, name, updated, name, !system))
                }

                // an activity listed more than once shows once
                val kept = found.distinctBy { it.key }
                // PRIMARY strength ignores case and accents, so "apple" and "Äpple" sort as equal.
                val collator = Collator.getInstance().apply { setStrength(Collator.PRIMARY) }
                // shut is a set, so kept counts distinct hidden components, not query hits.
                Catalog.Found(shut.size, kept.sortedWith(compareBy(collator) { it.label }))
            }
            val apps = found.apps

            // the pictures at this size
            val pictures = withContext(Dispatchers.IO) {
                apps.associate { it.key to Icons.icon(context, it, px) }
            }
            // the automatic line pictures, only when they are on
            val located = if (settings.lineIcons)
                withContext(Dispatchers.IO) { automatic(apps, pictures, px) } else emptyMap()
            // These states change only after all the slow work is done, one right after another.
            read = apps
            this.kept = found.kept
            this.pictures = pictures
            auto = located

            // Clear the cached pictures of apps that are gone or were updated, on the disk and in memory.
            withContext(Dispatchers.IO) {
                // An empty reading deletes nothing, so a query that finds no apps never wipes the
                // whole cache.
                if (apps.isNotEmpty()) {
                    val fromCut = apps.map { with(Icons) { it.key.safe() } + "_" to "_${it.updated}.png" }
                    val dir = File(context.cacheDir, "icons")
                    dir.mkdirs()
                    dir.listFiles().orEmpty()
                        .filter { stale(it.name, fromCut) }.forEach { it.delete() }
                    // The same stale rule is applied to the in-memory keys while Icons.memory is
                    // held as the monitor.
                    synchronized(Icons.memory) {
                        Icons.memory.keys.removeAll { key -> stale(key, fromCut) }
                    }
                }
            }
        }
    }

    /**
     * Works out only the automatic line pictures afresh, from the pictures already read — cheaper
     * than [refresh].
     */
    suspend fun refreshLineIcons() {
        reading.withLock {
            // Before the first refresh apps is null, and nothing changes.
            val list = read ?: return
            // no automatic pictures while line pictures are off or nothing has been read yet
            val located = if (settings.lineIcons && px > 0)
                withContext(Dispatchers.IO) { automatic(list, pictures, px) } else emptyMap()
            auto = located
        }
    }

    companion object {
        @Volatile var made: AppsModel? = null

        /** The single instance for the process. */
        fun of(context: Context): AppsModel = made ?: synchronized(this) {
            // The volatile read skips the lock once the instance exists, and the second check
            // inside the lock stops two threads from both constructing one.
            made ?: AppsModel(context).also { made = it }
        }
    }
}
