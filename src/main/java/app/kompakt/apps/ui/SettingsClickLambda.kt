/*
 * Turns a fixed kind code into the value given to onSelect when a settings row is clicked. Kinds
 * 1, 2 and 6 to 10 send route names, kinds 0, 3, 4 and 5 send booleans, and every other kind,
 * including negative ones, sends "about".
 */
package app.kompakt.apps.ui

import app.kompakt.apps.model.Badges
import kotlin.Unit
import kotlin.jvm.functions.Function0

class SettingsClickLambda(val kind: Int, val onSelect: Function1<Any?, Unit>) : Function0<Unit> {
    override fun invoke(): Unit {
        when (this.kind) {
            0 -> this.onSelect.invoke(false)
            1 -> this.onSelect.invoke("coffee")
            2 -> this.onSelect.invoke("badgeApps")
            3 -> this.onSelect.invoke(true)
            4 -> {
                // Kind 4 is the only kind with a side effect: Badges.clear(null) runs before
                // onSelect receives false.
                Badges.clear(null)
                this.onSelect.invoke(false)
            }
            5 -> this.onSelect.invoke(false)
            6 -> this.onSelect.invoke("size")
            7 -> this.onSelect.invoke("order")
            8 -> this.onSelect.invoke("dates")
            9 -> this.onSelect.invoke("badges")
            10 -> this.onSelect.invoke("shown")
            else -> this.onSelect.invoke("about")
        }
        return Unit
    }
}
