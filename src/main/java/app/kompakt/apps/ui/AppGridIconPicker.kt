/*
 * Applies a choice from the icon picker for one item. It syncs the date setting, updates and saves
 * the icon map, then steps back out of the picker.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Settings

internal class AppGridIconPicker(
    private val settings: Settings,
    private val item: AppItem,
    private val list: List<AppItem>,
    private val places: SaveableStateHolder,
    private val pending: MutableState<List<String>>,
    private val dialog: MutableState<Boolean>,
) : Function1<String, Unit> {
    override fun invoke(p0: String) {
        // "date" switches the date badge on and drops any custom icon;
        // any other id switches it off and becomes the app's icon
        val date = p0 == "date"
        // setDate is called only when the current date setting differs from the choice.
        if (settings.showsDate(item) != date) settings.setDate(item, date, list)
        val map = settings.iconsState
        val next = if (date) {
            map.value.toMutableMap().apply { remove(item.key) }.let {
                // Once the key is removed, an empty result becomes emptyMap and a one-entry result
                // becomes a single-entry map. For example, {a=x, b=y} with item a gives {b=y}.
                when (it.size) {
                    0 -> emptyMap()
                    1 -> mapOf(it.entries.first().toPair())
                    else -> it
                }
            }
        } else {
            // Adding the pair replaces any earlier icon for the same key.
            map.value + (item.key to p0)
        }
        map.value = next
        // The map is saved as newline-separated key=value lines. For example, {a=x, b=y} is stored
        // as "a=x\nb=y".
        settings.prefs.edit()
            .putString("icons", map.value.entries.joinToString("\n") { (k, v) -> "$k=$v" })
            .apply()
        // Only after saving does it step back through places, pending and dialog, as a back press
        // does when nothing is open.
        appGridBack(places, pending, dialog)
    }
}
