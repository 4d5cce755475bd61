/*
 * Holds every argument of one GridScreen call so the call can be replayed: invoke casts the
 * composer to ComposerImpl and passes the stored values back to Trace.GridScreen together with two
 * flag words.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

// Restarts GridScreen with its captured arguments when its scope recomposes.
class GridScreenContent(
    private val apps: List<GridApp>,
    private val columns: Int,
    private val names: Boolean,
    private val page: Int,
    private val onPage: (Int) -> Unit,
    private val moving: String?,
    private val onPlace: (Int) -> Unit,
    private val onOpen: (String) -> Unit,
    private val onHold: (GridApp) -> Unit,
    private val onStopMoving: () -> Unit,
    private val onSettings: () -> Unit,
    private val onMeasured: (widthDp: Float, heightDp: Float) -> Unit,
    private val rows: Int?,
    private val `$changed`: Int,
    private val `$force`: Int,
) : Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, i: Int) {
        composer as ComposerImpl
        // The lowest bit is always set on the stored change flags before updateChangedFlags, while
        // the force flags below get no such bit.
        val changedFlags = AnchoredGroupPath.updateChangedFlags(`$changed` or 0x00000001)
        val forceFlags = AnchoredGroupPath.updateChangedFlags(`$force`)
        Trace.GridScreen(apps, columns, names, page, onPage, moving, onPlace, onOpen, onHold, onStopMoving, onSettings, onMeasured, rows, composer, changedFlags, forceFlags)
    }
}
