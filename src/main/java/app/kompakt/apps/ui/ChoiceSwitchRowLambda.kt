/*
 * Replays either ChoiceRow or SwitchRow from one set of fields. Value and callback are stored
 * loosely typed and cast back in each branch, so what the constructor receives must match classId.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl

/** Recomposition callback shared by ChoiceRow (kind 0) and SwitchRow (other kinds). */
class ChoiceSwitchRowLambda(
    @JvmField val title: String,
    @JvmField val flag: Boolean,
    @JvmField val value: Any?,
    @JvmField val callback: Function<*>,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                // Kind 0 expects a no-argument callback and a String value. Any other shape makes
                // these casts throw ClassCastException before ChoiceRow runs.
                val onClick = callback as Function0<Unit>
                Trace.ChoiceRow(title, flag, value as String?, onClick, composer, updateChangedFlags, defaults)
            }
            else -> {
                val composer = p1 as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                // Every other kind expects a one-argument onChange and a Function2 value, which
                // are the opposite shapes from kind 0.
                val onChange = callback as Function1<*, *>
                Trace.SwitchRow(title, flag, value as Function2<*, *, *>?, onChange, composer, updateChangedFlags, defaults)
            }
        }
        return Unit
    }
}
