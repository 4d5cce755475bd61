/*
 * Packs two unrelated zero-argument callbacks into one function object. Each constructor stores
 * its three captured values in untyped fields along with a kind number, and invoke uses that
 * number to cast the fields back and pick a branch.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.NodeCoordinator
import kotlin.Unit

private class AppGridLambda421 : () -> Any? {
    private val kind: Int
    private val places: Any
    private val stack: Any
    private val asking: Any

    /**
     * The id must lie in 0..11, or invoke would cast the state holder as a responder node.
     */
    constructor(holder: SaveableStateHolderImpl, pick: MutableState<Any?>, asked: MutableState<Any?>, id: Int) {
        kind = id
        places = holder
        stack = pick
        asking = asked
    }

    constructor(responder: BringIntoViewResponderNode, coordinates: NodeCoordinator, boundsProvider: () -> Rect?) {
        // Fixed at 12, so invoke always takes the bounds branch, which covers every kind outside
        // 0..11.
        kind = 12
        places = responder
        stack = coordinates
        asking = boundsProvider
    }

    // Kinds 0..11 step back in the grid; any other kind yields the child's local bounds.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            !in 0..11 -> {
                return localRect(
                    places as BringIntoViewResponderNode,
                    stack as NodeCoordinator,
                    asking as () -> Rect?
                )
            }
            else -> {
                back(
                    places as SaveableStateHolderImpl,
                    stack as MutableState<Any?>,
                    asking as MutableState<Any?>
                )
                // The stepping branch has no result of its own, so Unit satisfies the Any? return
                // type.
                return Unit
            }
        }
    }
}
