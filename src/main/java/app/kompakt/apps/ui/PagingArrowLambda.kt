/*
 * Stores the arguments of one Arrow call so it can be run again on restart. The int passed in is
 * ignored in favour of the stored changed flags.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Recomposes [Arrow] with the same arguments when its group is restarted. */
internal class PagingArrowLambda(
    private val flag: Boolean,
    private val onFirst: () -> Boolean?,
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

// Arrow run with the given composer and changed mask, as the replay above calls it.
private fun Arrow(up: Boolean, look: () -> Boolean?, onClick: () -> Unit, composer: Composer, changed: Int) {
    val call: @Composable () -> Unit = { Arrow(up, look, onClick) }
    @Suppress("UNCHECKED_CAST") (call as (Composer, Int) -> Unit)(composer, changed)
}
