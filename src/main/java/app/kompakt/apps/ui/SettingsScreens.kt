/*
 * The settings screens: the settings list, whose rows show each setting's current value and open
 * its screen; the app switch lists (show apps, apps with badges, today's date); grid size; order;
 * badges; and the coffee screen. Each is a header with its back key over a paged list, whose
 * items come from the screen's item builder (SettingsItemsLambda, GridSizeItemsLambda, ...).
 */
package app.kompakt.apps.ui

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import app.kompakt.apps.R
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.AppsModel

// The settings list: grid size, order, today's date, badges, shown apps and about. count is how
// many of list are shown; onChange gets the screen a row opens.
@Composable
fun SettingsScreen(model: AppsModel, list: List<AppItem>, count: Int, onBack: () -> Unit, onChange: (Any?) -> Unit) {
    val settings = model.settings
    // The grid's own area, so the size row shows the columns and rows the grid has now.
    val (width, height) = model.gridArea!!
    val spec = gridSpec(width, height, settings.columns, settings.names, LocalDensity.current.fontScale, settings.rows)
    val dated = list.filterTo(ArrayList()) { settings.showsDate(it) }
    Column(Modifier.fillMaxSize()) {
        Header(stringResource(R.string.settings), onBack)
        PagedColumn(Modifier.weight(1f), SettingsItemsLambda(spec, onChange, settings, dated, list, count))
    }
}

// One switch per app of list, on when isOn says so; a switch reports onChange(app, on). An
// optional header item comes first.
@Composable
fun AppSwitchesScreen(
    model: AppsModel,
    title: String,
    list: List<AppItem>,
    isOn: (AppItem) -> Boolean,
    onChange: (AppItem, Boolean) -> Unit,
    header: (@Composable () -> Unit)?,
    onBack: () -> Unit,
) {
    // The apps' pictures at the grid's icon size; rows show none until they are read.
    val ready by produceState<Map<String, Bitmap>?>(null, model.px) { loadAppIcons(model, model.px) }
    Column(Modifier.fillMaxSize()) {
        Header(title, onBack)
        PagedColumn(Modifier.weight(1f)) {
            PagingMultiLambda(header, list, ready.orEmpty(), isOn, onChange, 2).invoke(this)
        }
    }
}

// One app's row of the switch lists, with its picture from ready.
@Composable
fun AppSwitchRow(item: AppItem, ready: Map<String, Bitmap>, isOn: (AppItem) -> Boolean, onChange: (AppItem, Boolean) -> Unit) =
    AppSwitchItemContent(ready, isOn, onChange).invoke(item, currentComposer as ComposerImpl, 0)

// Columns 3 to 6, rows "fill" or 2 to the most that fit the grid's area, each with its per-page
// count, then the names and line-icon switches.
@Composable
fun GridSizeScreen(model: AppsModel, onBack: () -> Unit) {
    val settings = model.settings
    val (width, height) = model.gridArea!!
    val scale = LocalDensity.current.fontScale
    // As many rows as fit at the current columns and names; the row choices stop there.
    val fill = gridSpec(width, height, settings.columns, settings.names, scale, null).rows
    Column(Modifier.fillMaxSize()) {
        Header(stringResource(R.string.grid_size), onBack)
        PagedColumn(Modifier.weight(1f), GridSizeItemsLambda(fill, width, height, settings, scale, fill))
    }
}

// A to Z or the own order; choosing the own order the first time seeds it from the shown apps in
// their present order, then the hidden ones.
@Composable
fun OrderScreen(model: AppsModel, all: List<AppItem>, shown: ArrayList<AppItem>, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        Header(stringResource(R.string.order), onBack)
        PagedColumn(Modifier.weight(1f)) {
            PageItemsLambda(model.settings, shown, all, 2).invoke(this)
        }
    }
}

// Notification access (its row asks for it through onAccess), then, with access, the apps with
// badges and clear all; without it a note. onAsking gets false once all are cleared.
@Composable
fun BadgesScreen(
    model: AppsModel,
    list: List<AppItem>,
    allowed: Boolean,
    onAsking: (Any?) -> Unit,
    onAccess: () -> Unit,
    onBack: () -> Unit,
    onNavigate: (Any?) -> Unit,
) {
    val settings = model.settings
    // Apps whose badges are on.
    val count = list.count { it.key !in settings.badgesOff }
    Column(Modifier.fillMaxSize()) {
        Header(stringResource(R.string.badges), onBack)
        PagedColumn(Modifier.weight(1f), BadgesListLambda(allowed, onAccess, count, list, onNavigate, onAsking))
    }
}

// How to support the app's makers.
@Composable
fun CoffeeScreen(onBack: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        Header(stringResource(R.string.coffee), onBack)
        Info(stringResource(R.string.coffee_text, stringResource(R.string.app_name), stringResource(R.string.support_email)))
    }
}
