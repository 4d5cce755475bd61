/*
 * Calls ResultKt.SettingsScreen again with the model, list, count and callbacks captured at
 * construction, so the screen can be run on its own later. The changed argument passed in is
 * ignored, and the stored changedFlags are used instead.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.AppsModel
import kotlin.Unit
import kotlin.jvm.functions.Function2

internal class SettingsScreenContentLambda(
    val model: AppsModel,
    val list: List<AppItem>,
    val count: Int,
    val onBack: Function0<Unit>,
    val onChange: Function1<Any?, Unit>,
    val changedFlags: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        // OR-ing 1 sets the lowest flag bit, which marks the call as forced, before
        // updateChangedFlags passes the flags on.
        ResultKt.SettingsScreen(
            this.model,
            this.list,
            this.count,
            this.onBack,
            this.onChange,
            composer,
            AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1),
        )
        return Unit
    }
}
