/*
 * Collects the model's home flow into the collector that resets the grid. The call suspends until
 * the flow completes or the coroutine is cancelled.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder
import app.kompakt.apps.model.AppsModel
import kotlin.jvm.internal.Ref

suspend fun collectHome(
    model: AppsModel,
    places: SaveableStateHolder,
    stackState: MutableState<List<String>>,
    pageState: MutableIntState,
    movingState: MutableState<String?>,
    holdingState: MutableState<String?>,
    askingState: MutableState<Boolean>
) {
    // A fresh flag is made on each call, so every collection skips its own first value.
    val first = Ref.BooleanRef()
    first.element = true
    model.home.collect(
        AppGridHomeCollector(
            first,
            places,
            stackState,
            pageState,
            movingState,
            holdingState,
            askingState,
        ),
    )
}
