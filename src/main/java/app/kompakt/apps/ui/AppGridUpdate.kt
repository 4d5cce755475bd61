/*
 * Rebuilds the app grid by calling AppGrid again with the model and actions it captured.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.kompakt.apps.model.AppsModel

class AppGridUpdate(
    private val model: AppsModel,
    private val actions: Actions,
    private val changed: Int,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?) {
        // The first argument is cast to the Composer, and the stored changed flags, with bit 1
        // set, pass through updateChangedFlags.
        AppGrid(
            model,
            actions,
            p0 as Composer,
            updateChangedFlags(changed or 0x1),
        )
    }
}

// The compiled-form entry that AppGridUpdate replays: AppGrid in a restart group of its own.
fun AppGrid(model: AppsModel, actions: Actions, composer: Composer?, changed: Int) =
    restartEntry(composer, -1071470208, AppGridUpdate(model, actions, changed, 0)) { AppGridRoot(model, actions) }
