/*
 * Applies a switch change for one item, chosen by classId: the badge switch for id 0, visibility
 * for any other id.
 */
package app.kompakt.apps.ui

import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Settings

internal class AppGridItemToggle(
    private val settings: Settings,
    private val classId: Int,
) : Function2<AppItem, Boolean, Unit> {
    override fun invoke(p0: AppItem, p1: Boolean) {
        when(classId) {
            0 -> {
                // Turning the switch on removes the key from the switch-off set, and turning it
                // off adds the key. The whole set is then saved under "badgesOff".
                settings.badgesOffState.value = if (p1) {
                    settings.badgesOff - p0.key
                } else {
                    settings.badgesOff + p0.key
                }
                settings.prefs.edit().putStringSet("badgesOff", settings.badgesOff).apply()
            }
            else -> {
                // Hidden is the inverse of the switch: p1 true calls setHidden(key, false).
                settings.setHidden(p0.key, !p1)
            }
        }
    }
}
