/*
 * Stores everything a BigButton call needs, including its label, flags, modifier, click callback
 * and both masks. It re-issues the call with the composer given as p1.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

/** Recomposition callback for BigButton. */
class BigButtonLambda(
    @JvmField val label: String,
    @JvmField val enabled: Boolean,
    @JvmField val modifier: Modifier?,
    @JvmField val highlighted: Boolean,
    @JvmField val onClick: Function0<Unit>,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        // Only changed is adjusted; defaults is passed through exactly as stored.
        Trace.BigButton(label, enabled, modifier, highlighted, onClick, composer, updateChangedFlags, defaults)
        return Unit
    }
}
