/*
 * Saves the arguments of either a BackSlot or a RadioCircle call and replays that call when
 * invoked with a composer. The public constructors fix classId, and invoke branches on classId to
 * pick the target.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

/** Recomposition callback shared by BackSlot (kind 0) and RadioCircle (kind 1). */
class BackSlotRadioLambda private constructor(
    @JvmField val classId: Int,
    @JvmField val target: Any,
    @JvmField val flag: Boolean,
    @JvmField val changed: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Kind 0 stores onBack in target and enabled in flag.
     */
    constructor(changed: Int, onBack: Function0<Unit>, enabled: Boolean) : this(0, onBack, enabled, changed)

    /**
     * Kind 1 reuses the same fields: target holds the modifier and flag holds selected.
     */
    constructor(selected: Boolean, modifier: Modifier, changed: Int) : this(1, modifier, selected, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        when (classId) {
            // BackSlot takes the mask first and the composer second. RadioCircle takes both of
            // them last.
            0 -> Trace.BackSlot(
                AnchoredGroupPath.updateChangedFlags(changed or 1),
                composer,
                target as Function0<Unit>,
                flag
            )
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                Trace.RadioCircle(flag, target as Modifier, composer, updateChangedFlags)
            }
        }
        return Unit
    }
}
