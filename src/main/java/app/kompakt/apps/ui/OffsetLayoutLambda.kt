/*
 * Lays the content out at a top offset of h pixels and gives it the remaining height below that
 * offset.
 */
package app.kompakt.apps.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Measures the content into the space below a top offset and places it at that offset.
 */
internal class OffsetLayoutLambda(private val offset: () -> Int?) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        // With maxHeight 800 and an offset of 200, the content gets a height of 600 placed at y
        // 200; a null offset becomes maxHeight, giving zero height at the bottom, and negative
        // offsets clamp to 0.
        val h = (offset.invoke() ?: constraints.maxHeight).coerceIn(0, constraints.maxHeight); val top = constraints.maxHeight - h
        val p = measurable.measure(Constraints.fixed(constraints.maxWidth, top))
        return scope.layout(constraints.maxWidth, constraints.maxHeight) { p.place(0, h) }
    }
}
