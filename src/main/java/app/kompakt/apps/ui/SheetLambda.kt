/*
 * Holds every argument of a Sheet call, including its ComposableLambdaImpl content and defaults
 * mask. It re-issues that call with the composer passed as p1.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Recomposition callback for Sheet. */
internal class SheetLambda(
    @JvmField val title: String,
    @JvmField val subtitle: String?,
    @JvmField val onDismiss: Function0<Unit>,
    @JvmField val visible: Boolean,
    @JvmField val content: ComposableLambdaImpl,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        // Only changed is adjusted, with bit 0 set, so 2 becomes 3. Defaults is passed on exactly
        // as stored.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        Trace.Sheet(title, subtitle, onDismiss, visible, content, composer, updateChangedFlags, defaults)
        return Unit
    }
}
