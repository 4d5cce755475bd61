/*
 * A single-argument callback that navigates to a name: the kind number set by the constructor
 * picks the branch, and the branch casts the stored field and the argument back to their real
 * types.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.text.input.internal.LegacyAdaptingPlatformTextInputModifierNode
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Matrix
import kotlin.Unit

internal class AppGridGoLambda : (Any?) -> Unit {
    private val kind: Int
    private val stack: Any

    /**
     * The id lies in 0..2, and invoke reads its argument as a String.
     */
    constructor(state: MutableState<List<String>>, id: Int) {
        kind = id
        stack = state
    }

    // Kinds 0..2 navigate to a name.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(part: Any?) {
        val direction = part as String
        appGridGo(stack as MutableState<List<String>>, direction)
    }
}
