/*
 * The launcher's root. It keeps the stack of screens with the state each one saved, the grid's
 * page, and the held, moved and asked states. Back closes the question, the sheet or the move
 * before it steps back one screen (AppGridCallback); a home intent returns to the grid's first
 * page (collectHome). The apps are read at the tile size of the grid's measured area, again when
 * the size changes, and the line pictures are worked out again when they are switched.
 */
package app.kompakt.apps.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import app.kompakt.apps.model.AppsModel
import app.kompakt.apps.model.InitialValueLambda
import kotlin.math.roundToInt

// Runs in the restart group that AppGridUpdate replays (see AppGridUpdate.kt).
@Composable
fun AppGrid(model: AppsModel, actions: Actions) = AppGrid(model, actions, currentComposer, 0)

@Suppress("UNCHECKED_CAST")
@Composable
internal fun AppGridRoot(model: AppsModel, actions: Actions) {
    val settings = model.settings
    val places = rememberSaveableStateHolder()
    // InitialValueLambda 6 to 10: the stack starts on the grid, page 0, nothing held, moved or asked.
    val stack = rememberSaveable { InitialValueLambda(6)() as MutableState<List<String>> }
    val page = rememberSaveable { InitialValueLambda(7)() as MutableIntState }
    val holding = rememberSaveable { InitialValueLambda(8)() as MutableState<String?> }
    val moving = rememberSaveable { InitialValueLambda(9)() as MutableState<String?> }
    val asking = rememberSaveable { InitialValueLambda(10)() as MutableState<Boolean> }

    // The tile size in px: from the area the grid reported, or before that from the screen less
    // the key bar and padding (70 dp).
    val screen = LocalConfiguration.current
    val density = LocalDensity.current
    val (width, height) = model.gridArea ?: (screen.screenWidthDp.toFloat() to screen.screenHeightDp - 70f)
    val px = (gridSpec(width, height, settings.columns, settings.names, density.fontScale, settings.rows).tile *
        density.density).roundToInt()

    BackHandler(onBack = AppGridCallback(asking, holding, moving, places, stack) as () -> Unit)
    LaunchedEffect(model) { collectHome(model, places, stack, page, moving, holding, asking) }
    LaunchedEffect(px) { refreshApps(model, px) }
    LaunchedEffect(settings.lineIcons) { refreshLineIcons(model) }

    val all = model.apps.orEmpty()
    // The grid's apps: in the own order while it is on (apps it doesn't name follow by label),
    // without the hidden ones.
    val order = settings.ownOrder
    val own = settings.useOwnOrder && order != null
    val hidden = settings.hidden
    val shown = remember(all, own, order, hidden) {
        val place = order.orEmpty().withIndex().associate { (i, key) -> key to i }
        val listed = if (own) all.sortedBy { place[it.key] ?: Int.MAX_VALUE } else all
        listed.filterTo(ArrayList()) { it.key !in hidden }
    }

    Box(Modifier.fillMaxSize().background(Color.White)) {
        places.SaveableStateProvider(stack.value.last()) {
            AppGridContent(
                model, all, shown, places, stack, asking, settings, actions, px, page, holding, moving,
                LocalContext.current,
            )
        }
    }
}
