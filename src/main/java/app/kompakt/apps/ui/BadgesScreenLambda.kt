/*
 * Calls ResultKt.BadgesScreen again with every argument captured at construction, including the
 * four callbacks onA to onD, which are passed on without change. The changed argument passed in is
 * not used; the stored changedFlags are used in its place.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.AppsModel
import kotlin.Unit
import kotlin.jvm.functions.Function2

internal class BadgesScreenLambda(
    val model: AppsModel,
    val list: List<AppItem>,
    val allowed: Boolean,
    val onA: Function1<Any?, Unit>,
    val onB: Function0<Unit>,
    val onC: Function0<Unit>,
    val onD: Function1<Any?, Unit>,
    val changedFlags: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        // Setting the lowest bit with or 1 forces this call, so the screen does not skip its body
        // when run again this way.
        ResultKt.BadgesScreen(
            this.model,
            this.list,
            this.allowed,
            this.onA,
            this.onB,
            this.onC,
            this.onD,
            composer,
            AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1),
        )
        return Unit
    }
}
