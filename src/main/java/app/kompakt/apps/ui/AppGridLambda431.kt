/*
 * Shares one single-argument function object between navigating to a name and mapping a matrix to
 * screen space. The kind number set by the constructor picks the branch, and the branch casts the
 * stored field and the argument back to their real types.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.text.input.internal.LegacyAdaptingPlatformTextInputModifierNode
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Matrix
import kotlin.Unit

private class AppGridLambda431 : (Any) -> Any {
    private val kind: Int
    private val stack: Any

    /**
     * The id must lie in 0..2 for invoke to read its argument as a String.
     */
    constructor(state: MutableState<Any?>, id: Int) {
        kind = id
        stack = state
    }

    constructor(area: LegacyAdaptingPlatformTextInputModifierNode) {
        kind = 3
        stack = area
    }

    // Kinds 0..2 navigate to a name; any other kind maps the matrix to screen space.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(part: Any): Any {
        when (kind) {
            !in 0..2 -> {
                // Nothing is mapped when the node has no coordinates or they are detached, and
                // both branches end by returning Unit.
                val matrix = part as Matrix
                (stack as LegacyAdaptingPlatformTextInputModifierNode).layoutCoordinates
                    ?.takeIf { it.isAttached }
                    ?.transformToScreen(matrix)
            }
            else -> {
                val direction = part as String
                go(stack as MutableState<Any?>, direction)
                return Unit
            }
        }
        return Unit
    }
}
