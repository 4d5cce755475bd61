/*
 * Draws one black page dot: a filled circle when first equals last, otherwise a dashed ring kept
 * inside the bounds.
 */
package app.kompakt.apps.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class DotCanvas(
    private val first: Int,
    private val last: Int,
) : Function1<DrawScope, Unit> {

    override fun invoke(scope: DrawScope) {
        // A filled dot when the two match, a dashed ring otherwise.
        if (first == last) {
            scope.drawCircle(color = Color.Black)
            return
        }
        val stroke = scope.run { 1.5.dp.toPx() }
        val color = Color.Black
        // The stroke is centred on the circle, so taking it off the diameter keeps the outer edge
        // inside: a 12 px square with a 3 px stroke gives radius 4.5 and an outer edge at 6.
        val radius = (scope.size.minDimension - stroke) / 2f
        val effect = PathEffect.dashPathEffect(
            floatArrayOf(scope.run { 2.dp.toPx() }, scope.run { 1.6.dp.toPx() }),
        )
        scope.drawCircle(
            color = color,
            radius = radius,
            style = Stroke(width = stroke, pathEffect = effect),
        )
    }
}
