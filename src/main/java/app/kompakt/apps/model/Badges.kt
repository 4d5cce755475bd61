/*
 * Keeps per-package notification badge counts as Compose state, derived from a Book of heard and
 * kept entries. load reads the kept entries once from the "badges" preferences and publishes the
 * counts. clear cancels counted notifications through the weakly held listener, drops entries and
 * republishes the counts. save writes kept as a flat JSON array, and saved remembers what was last
 * written.
 */
package app.kompakt.apps.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue
import app.kompakt.apps.BadgeListener
import java.lang.ref.WeakReference
import java.security.MessageDigest

/**
 * Notification badge counts per package, fed by the notification listener and kept in the
 * "badges" preferences.
 */
object Badges {
    /**
     * Compose state with neverEqualPolicy, so every assignment notifies readers even when the
     * value is unchanged.
     */
    var allowed by mutableStateOf(false, neverEqualPolicy())

    var listening = false

    /**
     * Held weakly; when the service is gone, clear skips cancelling and only edits the book.
     */
    var listener: WeakReference<BadgeListener>? = null

    var counts: Map<String, Int> by mutableStateOf(emptyMap(), neverEqualPolicy())

    /**
     * Set only by load; save writes nothing while it is null.
     */
    var prefs: android.content.SharedPreferences? = null

    /**
     * The badge entries, each a notification id mapped to its package: matcher holds the heard
     * notifications, the posted ones that count; input the kept ones, those a listener cancelled
     * (saved across restarts until the activity stops). Both count towards their package's badge.
     */
    class Book(kept: Map<String, String>) {
        val matcher = LinkedHashMap<String, String>()
        val input = LinkedHashMap(kept)

        /** How many entries each package has, heard and kept together. */
        fun counts(): Map<String, Int> {
            val out = HashMap<String, Int>()
            for (pkg in matcher.values) out[pkg] = (out[pkg] ?: 0) + 1
            for (pkg in input.values) out[pkg] = (out[pkg] ?: 0) + 1
            return out
        }
    }

    /** Notifications heard and counts kept; the published counts are derived from it. */
    var book = Book(emptyMap())

    /** The last saved slice of the kept set, to know when an edit must be written again. */
    var saved: Any = emptyMap<String, String>()

    fun clear(pkg: String?) {
        val svc = listener?.get()

        // Cancel the notifications that count as badges, for the package or for all when null.
        if (svc != null) {
            // The listener calls run under runCatching; a failure skips cancelling or leaves the
            // ranking null.
            val all = runCatching { svc.activeNotifications }.getOrNull()
            if (all != null) {
                val ranking = runCatching { svc.currentRanking }.getOrNull()
                for (sbn in all) {
                    if (pkg == null || sbn.packageName == pkg) {
                        if (svc.counts(sbn, ranking)) runCatching { svc.cancelNotification(sbn.key) }
                    }
                }
            }
        }

        // Forget the package's heard and kept entries.
        if (pkg == null) {
            book.matcher.clear()
            book.input.clear()
        } else {
            // Entries map to package names, so every entry whose value is the package goes,
            // whatever its key.
            book.matcher.values.removeAll { it == pkg }
            book.input.values.removeAll { it == pkg }
        }
        counts = book.counts()
        // Writes only when kept differs from the last save, and keeps a copy so later edits to
        // kept are not mistaken for saved.
        if (book.input != saved) {
            saved = LinkedHashMap(book.input)
            save(book.input)
        }
    }

    /** A short id made from the first 8 bytes of the value's SHA-256. */
    fun id(value: String): String {
        val d = MessageDigest.getInstance("SHA-256").digest(value.toByteArray())
        // Eight bytes give 16 lowercase hex characters, two per byte.
        return d.take(8).joinToString("") { "%02x".format(it) }
    }

    fun load(ctx: android.content.ContextWrapper) {
        // Only the first call loads; later calls leave book and counts alone.
        if (prefs != null) return
        val p = ctx.applicationContext.getSharedPreferences("badges", android.content.Context.MODE_PRIVATE)
        prefs = p
        val kept = LinkedHashMap<String, String>()
        runCatching {
            val a = org.json.JSONArray(p.getString("kept", "[]"))
            var i = 0
            // The array alternates key and value; the bound skips an odd trailing element, and a
            // parse error keeps the pairs read so far.
            while (i < a.length() - 1) {
                val right = a.getString(i)
                // Keys containing '|' are replaced by their id, so a raw key and its id land on
                // the same entry.
                val pkg = if ('|' in right) id(right) else right
                kept[pkg] = a.getString(i + 1)
                i += 2
            }
        }
        saved = kept
        book = Book(kept)
        counts = book.counts()

        // Keys stored raw are replaced by their ids; write the list back in that form.
        if ('|' in (p.getString("kept", "") ?: "")) save(kept)
    }

    fun save(map: Map<String, String>) {
        val a = org.json.JSONArray()
        for ((k, r) in map) {
            a.put(k)
            a.put(r)
        }
        prefs?.edit()?.putString("kept", a.toString())?.apply()
    }
}
