/*
 * Reads or writes one per-app or global setting, chosen by classId. Ids 0 to 2 return a Boolean
 * for an item, and ids 3 and above store a Boolean flag.
 */
package app.kompakt.apps.ui

import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Settings

internal class AppGridSettingsAction(
    private val settings: Settings,
    private val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when(classId) {
            0 -> {
            // switch-off set: an absent key shows the badge
                return (p0 as AppItem).key !in settings.badgesOff
            }
            // Whether the item shows a date comes from showsDate.
            1 -> {
                return settings.showsDate(p0 as AppItem)
            }
            // An item is visible unless its key is in the hidden set.
            2 -> {
                return (p0 as AppItem).key !in settings.hidden
            }
            3 -> {
                // The state is updated first, then the same value is saved under "names". The
                // final branch does the same for "lineIcons".
                settings.namesState.value = p0 as Boolean
                settings.prefs.edit().putBoolean("names", p0).apply()
                return Unit
            }
            else -> {
                settings.lineIconsState.value = p0 as Boolean
                settings.prefs.edit().putBoolean("lineIcons", p0).apply()
                return Unit
            }
        }
    }
}
