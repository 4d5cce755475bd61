/*
 * Stores the arguments of one Cell call, including both callbacks, and replays them through
 * Trace.Cell with the composer cast to ComposerImpl.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

// Restarts Cell with its captured arguments when its scope recomposes.
class CellContent(
    private val app: GridApp,
    private val spec: GridSpec,
    private val modifier: Modifier,
    private val selected: Boolean,
    private val moving: Boolean,
    private val onOpen: () -> Unit,
    private val onHold: () -> Unit,
    private val `$changed`: Int,
) : Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, i: Int) {
        composer as ComposerImpl
        // The lowest bit is always set on the stored flags before updateChangedFlags, so a replay
        // never passes the caller's word unchanged.
        val changedFlags = AnchoredGroupPath.updateChangedFlags(`$changed` or 0x00000001)
        Trace.Cell(app, spec, modifier, selected, moving, onOpen, onHold, composer, changedFlags)
    }
}
