/*
 * Calls ResultKt.AppSwitchesScreen again with the title, list and callbacks captured at
 * construction. The isOn and onChange callbacks and the optional header reach the screen
 * unchanged. The changed argument from the caller is ignored, and the stored changedFlags are
 * used instead.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.AppsModel
import kotlin.Unit

internal class AppSwitchesScreenLambda(
    val model: AppsModel,
    val title: String,
    val list: List<AppItem>,
    val isOn: Function1<AppItem, Boolean>,
    val onChange: Function2<AppItem, Boolean, Unit>,
    val header: Function2<*, *, *>?,
    val onBack: Function0<Unit>,
    val changedFlags: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        // The stored flags get their lowest bit set through or 1, which marks the call as forced,
        // before they go to updateChangedFlags.
        ResultKt.AppSwitchesScreen(
            this.model,
            this.title,
            this.list,
            this.isOn,
            this.onChange,
            this.header,
            this.onBack,
            composer,
            AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1),
        )
        return Unit
    }
}
