/*
 * A switch callback that passes its captured value on with the new state. Kind 6, the switch
 * rows of AppSwitchItemContent, reports onChange(app, on) for the row's own app.
 */
package app.kompakt.apps.ui

import app.kompakt.apps.model.AppItem
import kotlin.Unit

internal class AppSwitchChangeLambda(
    val kind: Int,
    val onChange: Function2<AppItem, Boolean, Unit>,
    val item: AppItem,
) : Function1<Boolean, Unit> {
    override fun invoke(on: Boolean): Unit {
        this.onChange.invoke(this.item, on)
        return Unit
    }
}
