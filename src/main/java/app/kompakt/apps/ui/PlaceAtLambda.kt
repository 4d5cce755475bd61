/*
 * Places the measured content at x 0 and y pixels down, inside the placement scope supplied by the
 * layout.
 */
package app.kompakt.apps.ui

import androidx.compose.ui.layout.Placeable

/**
 * Places the content at the left edge, [y] pixels down.
 */
internal class PlaceAtLambda(private val placeable: Placeable, private val y: Int) : kotlin.jvm.functions.Function1<Placeable.PlacementScope, Any?> {
    override fun invoke(scope: Placeable.PlacementScope): Any? {
        with(scope) { placeable.place(0, y) }
        return Unit
    }
}
