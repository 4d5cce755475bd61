/*
 * A zero-argument callback that steps back one screen in the grid's stack. The constructor stores
 * its three captured values in untyped fields along with a kind number, and invoke casts the
 * fields back.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.runtime.saveable.SaveableStateHolder
import kotlin.Unit

internal class AppGridBackLambda : () -> Unit {
    private val kind: Int
    private val places: Any
    private val stack: Any
    private val asking: Any

    /**
     * The id lies in 0..11; every such kind steps back.
     */
    constructor(holder: SaveableStateHolder, pick: MutableState<List<String>>, asked: MutableState<Boolean>, id: Int) {
        kind = id
        places = holder
        stack = pick
        asking = asked
    }

    // Kinds 0..11 step back in the grid.
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        appGridBack(
            places as SaveableStateHolder,
            stack as MutableState<List<String>>,
            asking as MutableState<Boolean>
        )
    }
}
