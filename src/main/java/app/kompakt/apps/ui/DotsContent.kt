/*
 * Keeps the page, page count, visible-dot count and modifier of one Dots call and replays them
 * through Trace.Dots when invoked.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

// Restarts Dots with its captured arguments when its scope recomposes.
class DotsContent(
    private val page: Int,
    private val pages: Int,
    private val visible: Int,
    private val modifier: Modifier,
    private val `$changed`: Int,
) : Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, i: Int) {
        composer as ComposerImpl
        // The stored flags always get their lowest bit set before updateChangedFlags.
        val changedFlags = AnchoredGroupPath.updateChangedFlags(`$changed` or 0x00000001)
        Trace.Dots(page, pages, visible, modifier, composer, changedFlags)
    }
}
