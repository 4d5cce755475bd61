package app.kompakt.apps.model

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The user's preferences, as Compose state backed by SharedPreferences so the UI redraws
 * itself the moment something changes.
 */
class Settings(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    // — Grid shape —

    var columns by mutableIntStateOf(prefs.getInt("columns", 4).coerceIn(3, 6))

    // null = fit as many rows as the height allows; chosen = exactly that many.
    var rows by mutableStateOf(prefs.getInt("rows", 0).takeIf { it > 0 })
        private set
    fun chooseRows(value: Int?) { rows = value?.takeIf { it > 0 }; prefs.edit().putInt("rows", rows ?: 0).apply() }

    // — App labels —

    val namesState = mutableStateOf(prefs.getBoolean("names", true))
    val names by namesState

    // — Order —

    var ownOrder by mutableStateOf<List<String>?>(prefs.getString("order", null)?.split("\n")?.filter { it.isNotEmpty() })
        private set
    var useOwnOrder by mutableStateOf(prefs.getBoolean("useOwn", false))

    fun saveOwnOrder(keys: List<String>) {
        ownOrder = keys; useOwnOrder = true
        prefs.edit().putString("order", keys.joinToString("\n")).putBoolean("useOwn", true).apply()
    }

    // — Hidden apps (a single string set of stable keys) —

    var hidden by mutableStateOf(prefs.getStringSet("hidden", emptySet())!!.toSet())
    fun setHidden(key: String, value: Boolean) {
        hidden = if (value) hidden + key else hidden - key
        prefs.edit().putStringSet("hidden", hidden).apply()
    }

    // — Which apps show their date today (null = not customised → installed calendars) —

    var dates by mutableStateOf(prefs.getStringSet("dates", null)?.toSet())
        private set

    fun setDate(app: AppItem, value: Boolean, installed: List<AppItem>) {
        val current = dates ?: installed.filter { Catalog.isCalendar(it) }.mapTo(HashSet()) { it.key }
        dates = if (value) current + app.key else current - app.key
        prefs.edit().putStringSet("dates", dates).apply()
    }

    fun showsDate(app: AppItem): Boolean = dates?.contains(app.key) ?: Catalog.isCalendar(app)

    // — Icon overrides, stored one key/value pair per line in a single string —

    val iconsState = mutableStateOf(
        (prefs.getString("icons", null) ?: "")
            .lines()
            .mapNotNull { line -> line.split('=').takeIf { it.size == 2 && it[0].isNotEmpty() && it[1].isNotEmpty() }?.let { it[0] to it[1] } }
            .toMap()
    )
    val icons: Map<String, String> by iconsState

    val lineIconsState = mutableStateOf(prefs.getBoolean("lineIcons", false))
    val lineIcons by lineIconsState

    // — Apps whose badges are turned off —

    val badgesOffState = mutableStateOf(prefs.getStringSet("badgesOff", emptySet())!!.toSet())
    val badgesOff by badgesOffState

    init {
        // Drop a pref that is no longer used.
        if (prefs.contains("androidApps")) prefs.edit().remove("androidApps").apply()
    }

    // — Custom labels: one key/label pair per line; blank labels are dropped. —

    var labels: Map<String, String> by mutableStateOf(
        (prefs.getString("labels", null) ?: "")
            .lines()
            .mapNotNull { line -> line.split('\t').takeIf { it.size == 2 && it[0].isNotEmpty() && it[1].isNotBlank() }?.let { it[0] to it[1] } }
            .toMap()
    )
}
