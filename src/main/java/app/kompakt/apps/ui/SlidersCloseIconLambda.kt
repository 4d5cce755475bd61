/*
 * Replays a Sliders or CloseIcon call with the saved text and click callback, choosing by classId.
 * Both targets take the same arguments, so only the called function differs between the branches.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl

/** Recomposition callback shared by Sliders (kind 0) and CloseIcon (other kinds). */
class SlidersCloseIconLambda(
    @JvmField val text: String,
    @JvmField val onClick: Function0<Unit>,
    @JvmField val changed: Int,
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        when (classId) {
            0 -> {
                // Bit 0 of the saved mask is set before AnchoredGroupPath.updateChangedFlags runs,
                // so a stored 4 reaches it as 5.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                Trace.Sliders(text, onClick, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                Trace.CloseIcon(text, onClick, composer, updateChangedFlags)
            }
        }
        return Unit
    }
}
