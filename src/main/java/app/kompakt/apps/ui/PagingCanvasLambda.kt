/*
 * Builds a triangle path that spans the draw area and paints it either solid or as vertical hatch
 * lines clipped to the triangle. The whole draw is skipped when the provider yields null. The
 * provider is called on every draw, so the look follows its current value.
 */
package app.kompakt.apps.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill

/**
 * Draws the arrow wedge, pointing up when [flag] is set and down otherwise: filled when
 * [provider] reports true, hatched with thin lines when it reports false, nothing when null.
 */
internal class PagingCanvasLambda(
    private val provider: () -> Boolean?,
    private val flag: Boolean,
) : Function1<DrawScope, Unit> {
    override fun invoke(
        body: DrawScope,
    ) {
        provider()?.let { dark ->
            val wedge = Path()
            wedge.apply {
                // With the flag set, the apex sits at the top centre and the base lies along the
                // bottom edge; otherwise the base lies along the top edge and the apex sits at the
                // bottom centre. For example, a 20×10 area with the flag set gives (10,0), (20,10)
                // and (0,10).
                if (flag) {
                    moveTo(body.size.width / 2f, 0f)
                    wedge.lineTo(body.size.width, body.size.height)
                    wedge.lineTo(0f, body.size.height)
                } else {
                    moveTo(0f, 0f)
                    wedge.lineTo(body.size.width, 0f)
                    wedge.lineTo(body.size.width / 2f, body.size.height)
                }
                close()
            }
            if (dark) {
                body.drawPath(wedge, Color.Black, style = Fill)
            } else {
                with(body.drawContext) {
                    val saved = size
                    // Saving before the clip lets restore remove it, so later drawing is not
                    // confined to the wedge. The finally block restores the canvas and the context
                    // size even if a draw throws.
                    canvas.save()
                    try {
                        canvas.clipPath(wedge)
                        var x = 0f
                        // Lines are 2.5 px apart, from 0 up to but not including the width, so a
                        // 10 px area gets lines at 0, 2.5, 5 and 7.5. The clip trims each
                        // full-height line to the wedge.
                        while (x < body.size.width) {
                            body.drawLine(
                                Color.Black.copy(alpha = 0.45f),
                                Offset(x, 0f),
                                Offset(x, body.size.height),
                                strokeWidth = 1f,
                            )
                            x += 2.5f
                        }
                    } finally {
                        canvas.restore()
                        size = saved
                    }
                }
            }
        }
    }
}
