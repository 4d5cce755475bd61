/*
 * Stores the arguments of one Arrow call so it can be run again on restart. The int passed in is
 * ignored in favour of the stored changed flags.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Recomposes [Arrow] with the same arguments when its group is restarted. */
internal class PagingArrowLambda(
    private val flag: Boolean,
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        unused: Int,
    ) {
        // The low bit set by `or 1` marks the call as forced, so Arrow runs instead of skipping.
        Arrow(
            flag,
            onFirst,
            onSecond,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
