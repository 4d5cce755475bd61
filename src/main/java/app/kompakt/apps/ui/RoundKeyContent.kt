/*
 * Keeps the direction, enabled state and click callback of one RoundKey call and replays them
 * through Trace.RoundKey, setting the lowest bit of the stored change flags first.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

// Restarts RoundKey with its captured arguments when its scope recomposes.
class RoundKeyContent(
    private val next: Boolean,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val `$changed`: Int,
) : Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, i: Int) {
        composer as ComposerImpl
        val changedFlags = AnchoredGroupPath.updateChangedFlags(`$changed` or 0x00000001)
        Trace.RoundKey(next, enabled, onClick, composer, changedFlags)
    }
}
