/*
 * Sums vertical drag offsets into one local total, reset on start and cancel, and compares it with
 * a density-scaled threshold only when the drag ends.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp

// turns a vertical drag of more than 24dp into a page step: dragging up goes ahead, dragging down
// goes back; the callbacks are read when the drag ends
suspend fun PointerInputScope.pageSwipes(
    ahead: State<() -> Unit>,
    previous: State<() -> Unit>
) {
    var drag = 0f
    val clears = 24.dp.toPx()
    detectVerticalDragGestures(
        onDragStart = { drag = 0f },
        onDragEnd = {
            when {
                // Upward movement gives negative dy, so a total of -30dp means ahead, and totals
                // within ±24dp trigger nothing.
                drag < -clears -> ahead.value()
                drag > clears -> previous.value()
            }
        },
        onDragCancel = { drag = 0f },
        onVerticalDrag = { _, dy -> drag += dy }
    )
}
