/*
 * Resets the grid's shared screen state each time the home flow emits again. It clears saved
 * screens, paging and the moving, holding and asking states together.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Skips the flow's first value; every later one drops the saved screens
 * and returns to the grid's first page.
 */
class AppGridHomeCollector(
    private val first: Ref.BooleanRef,
    private val places: SaveableStateHolder,
    private val stackState: MutableState<List<String>>,
    private val pageState: MutableIntState,
    private val movingState: MutableState<String?>,
    private val holdingState: MutableState<String?>,
    private val askingState: MutableState<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (first.element) {
            first.element = false
        } else {
            (stackState.value as List<String>).forEach { places.removeState(it) }
            stackState.value = listOf("grid")
            // Paging returns to index 0, while all three dialog and selection states are cleared.
            pageState.intValue = 0
            movingState.value = null
            holdingState.value = null
            askingState.value = false
        }
    }
}
