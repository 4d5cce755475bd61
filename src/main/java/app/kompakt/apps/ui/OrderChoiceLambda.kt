/*
 * Handles two kinds of choice click on one Settings. Kind 0 turns off the own order, and every
 * other kind passes null to chooseRows.
 */
package app.kompakt.apps.ui

import app.kompakt.apps.model.Settings
import kotlin.Unit
import kotlin.jvm.functions.Function0

class OrderChoiceLambda(val settings: Settings, val kind: Int) : Function0<Unit> {
    override fun invoke(): Unit {
        if (this.kind != 0) {
            this.settings.chooseRows(null)
        } else {
            this.settings.useOwnOrder = false
            // The field is set first, and then useOwn false is saved through apply().
            this.settings.prefs.edit().putBoolean("useOwn", false).apply()
        }
        return Unit
    }
}
