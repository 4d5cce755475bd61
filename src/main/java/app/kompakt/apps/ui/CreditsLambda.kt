/*
 * Replays Credits, which takes only the adjusted changed mask and the composer, so changed is the
 * only saved state.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl

/** Recomposition callback for Credits. */
class CreditsLambda(
    @JvmField val changed: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        Trace.Credits(AnchoredGroupPath.updateChangedFlags(changed or 1), composer)
        return Unit
    }
}
