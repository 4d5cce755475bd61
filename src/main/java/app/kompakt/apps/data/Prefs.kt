/*
 * Saves the settings that callers change by assigning them directly rather than through a
 * Settings setter: the hidden apps, written under the key Settings reads them from.
 */
package app.kompakt.apps.data

import app.kompakt.apps.model.Settings

object Prefs {
    fun save(settings: Settings) {
        settings.prefs.edit().putStringSet("hidden", settings.hidden).apply()
    }
}
