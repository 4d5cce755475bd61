/*
 * Draws a black stroked shape into the DrawScope given as p1; classId picks the shape and flag
 * toggles it. Kinds 0 and 2 always draw a ring, then flag adds a filled dot or sets the arrow
 * direction. Kinds 1 and 3 draw nothing unless flag is true. Every measurement comes from the draw
 * area's size or from fixed dp values converted with toPx.
 */
package app.kompakt.apps.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.math.abs

/**
 * Draw callbacks: a radio circle with an optional dot (kind 0), a rounded outline with a
 * 2 dp inset (kind 1), a circle holding an arrow pointing left or right (kind 2) and a
 * rounded outline with a 3 dp inset (other kinds).
 */
class ShapeDrawLambda(
    @JvmField val classId: Int,
    @JvmField val flag: Boolean,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = p1 as DrawScope
                // The stroke is centred on the path, so the radius is (shorter side − stroke) / 2
                // to keep the whole ring inside the area. A 40 px square with a 4 px stroke gives
                // radius 18, which puts the outer edge at 20.
                val strokeWidth = with(scope) { 2.25.dp.toPx() }
                val black = Color.Black
                scope.drawCircle(
                    black,
                    (scope.size.minDimension - strokeWidth) / 2,
                    style = Stroke(strokeWidth)
                )
                if (flag) {
                    // The dot radius is a fixed 7 dp and does not scale with the area.
                    scope.drawCircle(black, with(scope) { 7.dp.toPx() })
                }
            }
            1 -> {
                val scope = p1 as DrawScope
                if (flag) {
                    val strokeWidth = with(scope) { 2.25.dp.toPx() }
                    val two = 2f
                    // The inset is half the stroke plus 2 dp, so the stroke's outer edge sits 2 dp
                    // inside the bounds. With a 4 px stroke and 2 dp equal to 4 px, the inset is
                    // 6, and a 100×60 area gets an 88×48 rectangle at (6, 6).
                    val inset = strokeWidth / two + with(scope) { two.dp.toPx() }
                    val black = Color.Black
                    val topLeft = Offset(inset, inset)
                    val width = scope.size.width
                    val doubleInset = two * inset
                    val size = Size(width - doubleInset, scope.size.height - doubleInset)
                    // Both corner radii use the same fixed 12 dp, whatever the area's size.
                    val corner = with(scope) { 12.dp.toPx() }
                    scope.drawRoundRect(
                        black, topLeft, size,
                        CornerRadius(corner, corner), Stroke(strokeWidth)
                    )
                }
            }
            2 -> {
                val scope = p1 as DrawScope
                val strokeWidth = with(scope) { 2.25.dp.toPx() }
                val black = Color.Black
                // The ring uses the same radius rule as kind 0.
                val diameter = scope.size.minDimension - strokeWidth
                val two = 2f
                scope.drawCircle(
                    black, diameter / two, style = Stroke(strokeWidth)
                )
                val centerY = scope.size.height / two
                val pointsLeft = flag
                val width = scope.size.width
                // The shaft spans from 27% to 73% of the width. When flag is true, the tip sits at
                // 73%, so the arrow points right; when false, the tip sits at 27% and the arrow
                // points left.
                val pair: Pair<Float, Float> = if (pointsLeft) {
                    Pair(width * 0.27f, scope.size.width * 0.73f)
                } else {
                    Pair(width * 0.73f, scope.size.width * 0.27f)
                }
                val tailX = pair.first
                val tipX = pair.second
                // headLength is 19% of the width and is negated when flag is true, so the barbs
                // always run back from the tip toward the tail. For a width of 100 with flag true,
                // the tip is at 73 and the barbs end at x 54.
                val headLength = (if (pointsLeft) -1 else 1) * (scope.size.width * 0.19f)
                scope.drawLine(
                    black, Offset(tailX, centerY),
                    Offset(tipX, centerY), strokeWidth, StrokeCap.Round
                )
                val tip = Offset(tipX, centerY)
                val headX = tipX + headLength
                // One barb ends abs(headLength) above the centre line and the next call mirrors it
                // below. Because the x and y offsets are equal, each barb meets the shaft at 45°.
                scope.drawLine(
                    black, tip, Offset(headX, centerY - abs(headLength)), strokeWidth,
                    StrokeCap.Round
                )
                scope.drawLine(
                    black, Offset(tipX, centerY),
                    Offset(headX, abs(headLength) + centerY), strokeWidth, StrokeCap.Round
                )
            }
            else -> {
                val scope = p1 as DrawScope
                if (flag) {
                    val strokeWidth = with(scope) { 2.25.dp.toPx() }
                    val padding = with(scope) { 3.dp.toPx() }
                    val two = 2f
                    // Kind 3 matches kind 1 except that the gap to the bounds is 3 dp instead of 2
                    // dp, so the inset is half the stroke plus 3 dp.
                    val inset = strokeWidth / two + padding
                    val black = Color.Black
                    val topLeft = Offset(inset, inset)
                    val width = scope.size.width
                    val doubleInset = two * inset
                    val size = Size(width - doubleInset, scope.size.height - doubleInset)
                    val corner = with(scope) { 12.dp.toPx() }
                    scope.drawRoundRect(
                        black, topLeft, size,
                        CornerRadius(corner, corner), Stroke(strokeWidth)
                    )
                }
            }
        }
        return Unit
    }
}
