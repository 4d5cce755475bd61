/*
 * Replays either Heading or Info with the saved text. Both take the same three arguments, so
 * classId only chooses the target, and any value other than 0 picks Info.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl

/** Recomposition callback shared by Heading (kind 0) and Info (other kinds). */
class HeadingInfoLambda(
    @JvmField val changed: Int,
    @JvmField val classId: Int,
    @JvmField val text: String,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The composer arrives as p1, and the cast throws for any other type.
        val composer = p1 as ComposerImpl
        when (classId) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                Trace.Heading(text, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                Trace.Info(text, composer, updateChangedFlags)
            }
        }
        return Unit
    }
}
