/*
 * Shows a launcher screen chosen by a stack of strings, where the top entry decides what composes.
 * "grid" is the home screen, fixed names open option screens, and prefixed entries ("icon:",
 * "rename:", "doc:") carry an app key or a document name. Screens move around through push and
 * back, which replace the shared stack list; back also drops the saved state held under the popped
 * entry. Every edit changes the one mutable Settings passed in, through the first commit's lambdas
 * (AppGridItemToggle, AppGridDateToggle, AppGridSettingsAction, ...). On the grid, the holding
 * state names the app whose sheet is open, and moving names the app being moved.
 */
package app.kompakt.apps.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.kompakt.apps.R
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.AppsModel
import app.kompakt.apps.model.TwoArgumentLambda
import app.kompakt.apps.model.Badges
import app.kompakt.apps.model.Icons
import app.kompakt.apps.model.LineIcons
import app.kompakt.apps.model.Settings
import androidx.compose.ui.res.stringResource

// Shows the screen on top of `stack`: the grid, one of the option screens,
// or an icon, rename or document screen named by its prefix.
@Composable
fun AppGridContent(
    model: AppsModel,
    all: List<AppItem>,
    shown: ArrayList<AppItem>,
    places: SaveableStateHolder,
    stack: MutableState<List<String>>,
    asking: MutableState<Boolean>,
    settings: Settings,
    actions: Actions,
    px: Int,
    page: MutableIntState,
    holding: MutableState<String?>,
    moving: MutableState<String?>,
    context: Context
) {
    // Leaves the top screen and drops the state it saved.
    fun back() {
        // Resets asking on every back, so the question state that BadgesScreen reads does not
        // carry over once its screen is left.
        asking.value = false
        // The bottom entry is never popped, so the when below, which reads last(), always has a
        // screen to show; on a one-entry stack a back only resets asking.
        if (stack.value.size > 1) {
            // Saved state is keyed by the stack string itself, so pushing the same entry again
            // later starts from a fresh state.
            places.removeState(stack.value.last())
            // Assigns a new list instead of mutating the old one, so the MutableState sees the
            // change and recomposes.
            stack.value = stack.value.dropLast(1)
        }
    }

    // Appends a copy; nothing stops duplicates. For example, "size" pushed from the hold sheet
    // gives ["grid", "size"].
    fun push(screen: String) {
        stack.value = stack.value + screen
    }

    // s is kept for the else branch, which parses prefixed entries.
    when (val s = stack.value.last()) {
        "grid" -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The day is read here so the remember below redraws the calendar face when the day
            // changes, for example from 14 to 15.
            val dayOfMonth = model.today.dayOfMonth
            val withDate = all.filter { settings.showsDate(it) }
            // A hash set of keys, so each tile checks its date flag without scanning withDate.
            val dated = withDate.map { it.key }.toHashSet()
            val today = remember(px, dayOfMonth) { Icons.date(px, dayOfMonth) }
            // Counts are keyed by package name, not by app key.
            val counts = Badges.counts
            val pictures = model.pictures
            val hideBadges = settings.badgesOff
            val iconStyle = settings.icons
            val lineStroke = settings.lineIcons
            val auto = model.auto
            // Tiles for the shown apps, rebuilt when any of their inputs change.
            val items = remember(shown, pictures, dated, today, counts, hideBadges, iconStyle, lineStroke, auto, px) {
                shown.map { item ->
                    val picture = model.pictureOf(item)
                    // The badge is 0 when the app's key is in badgesOff or its package has no
                    // count, so a count of 3 for a muted app shows 0.
                    GridApp(
                        key = item.key,
                        label = item.label,
                        picture = when (picture) {
                            // The calendar face drawn for today.
                            "date" -> today
                            // The app's own picture, if one is loaded.
                            "own" -> model.pictures[item.key]
                            else -> LineIcons.tile(context, picture, item.label, px)
                        },
                        dated = item.key in dated,
                        badge = if (item.key !in settings.badgesOff) counts[item.pkg] ?: 0 else 0
                    )
                }
            }
            // page and moving go in as plain values, and the callbacks write back into the
            // caller's states. A tap maps the tile key back to an AppItem in all, and opens
            // nothing if the key is missing. A place only saves the own order while moving holds
            // a key, and ends the move. The grid reports its area through TwoArgumentLambda kind 1.
            GridScreen(
                apps = items,
                columns = settings.columns,
                names = settings.names,
                page = page.intValue,
                onPage = { page.intValue = it },
                moving = moving.value,
                onPlace = remember(shown, settings, all, moving) { IconOrderHandler(shown, settings, all, moving) },
                onOpen = { key ->
                    all.firstOrNull { it.key == key }?.let { actions.open(it) }
                },
                onHold = { holding.value = it.key },
                onStopMoving = AppGridDismiss(moving, 2) as () -> Unit,
                onSettings = AppGridDismiss(stack as MutableState<String?>, 1) as () -> Unit,
                onMeasured = remember(model) { TwoArgumentLambda(1, model) as (Float, Float) -> Unit },
                rows = settings.rows
            )
            // holding holds an app key; if it is null, or the key is not in all, no sheet is
            // shown.
            val live = all.firstOrNull { it.key == holding.value }
            // True only when badges are on for this app and its package has a positive count; a
            // count of 0 gives false and hides the toggle.
            val applies = live != null && live.key !in settings.badgesOff &&
                (counts[live.pkg] ?: 0) > 0
            // The sheet's buttons are AppGridSheet's: move, change icon, rename, clear
            // notifications (with a badge), hide, app info, uninstall (removable apps), the
            // badge numbers (with a badge), grid size and cancel.
            if (live != null) Sheet(
                title = live.label,
                onDismiss = AppGridDismiss(holding, 0) as () -> Unit,
                content = {
                    AppGridSheet(moving, live, holding, stack, applies, settings, actions)
                        .invoke(ColumnScopeInstance, currentComposer as ComposerImpl, 0)
                }
            )
        }
        // The switch lists read and write the mutable Settings through the first commit's
        // lambdas: AppGridSettingsAction reads a switch, AppGridItemToggle and AppGridDateToggle
        // write it. AppGridGoLambda opens the screen it is given; AppGridBackLambda steps back from
        // the rename screen.
        "shown" -> AppSwitchesScreen(
            model = model,
            title = stringResource(R.string.show_apps),
            list = all,
            isOn = AppGridSettingsAction(settings, 2) as (AppItem) -> Boolean,
            onChange = AppGridItemToggle(settings, 1),
            header = null,
            onBack = ::back,
        )
        "badgeApps" -> AppSwitchesScreen(
            model = model,
            title = stringResource(R.string.apps_with_badges),
            list = all,
            isOn = AppGridSettingsAction(settings, 0) as (AppItem) -> Boolean,
            onChange = AppGridItemToggle(settings, 0),
            header = null,
            onBack = ::back,
        )
        "dates" -> AppSwitchesScreen(
            model = model,
            title = stringResource(R.string.todays_date),
            list = all,
            isOn = AppGridSettingsAction(settings, 1) as (AppItem) -> Boolean,
            onChange = AppGridDateToggle(settings, all),
            header = null,
            onBack = ::back,
        )
        "order" -> OrderScreen(
            model = model,
            all = all,
            shown = shown,
            onBack = ::back,
        )
        "size" -> GridSizeScreen(
            model = model,
            onBack = ::back,
        )
        "coffee" -> CoffeeScreen(onBack = ::back)
        "about" -> AboutScreen(
            onBack = ::back,
            onDocument = AppGridGoLambda(stack, 0),
        )
        "settings" -> SettingsScreen(
            model = model,
            list = all,
            count = shown.size,
            onBack = ::back,
            onChange = AppGridGoLambda(stack, 1),
        )
        // Access is Badges.allowed; asking is closed once all notifications are cleared.
        "badges" -> BadgesScreen(
            model = model,
            list = all,
            allowed = Badges.allowed,
            onAsking = { asking.value = it as Boolean },
            onAccess = actions::notificationAccess,
            onBack = ::back,
            onNavigate = AppGridGoLambda(stack, 2),
        )
        else -> {
            // takeIf keeps only entries that really carry the prefix, so "rename:abc" gives null
            // here. The key is then looked up in all, and an app that is no longer there gives
            // null.
            val iconOf = s.removePrefix("icon:").takeIf { s.startsWith("icon:") }
                ?.let { k -> all.firstOrNull { it.key == k } }
            val nameOf = s.removePrefix("rename:").takeIf { s.startsWith("rename:") }
                ?.let { k -> all.firstOrNull { it.key == k } }
            // A document matches only "doc:" followed by the exact enum name. An entry that
            // matches nothing, including a stale app key, shows an empty full-size Box.
            val document = Document.entries.firstOrNull { s == "doc:${it.name}" }
            when {
                // Save checks the typed text against the item's real name and drops the custom
                // name when they are equal; renaming offers the real name back.
                nameOf != null -> RenameScreen(
                    item = nameOf,
                    // Blank and unchanged both clear the custom name.
                    onRename = { typed ->
                        PagingMultiLambda(settings, nameOf, places, stack, asking, 1).invoke(typed)
                    },
                    onClose = AppGridBackLambda(places, stack, asking, 10),
                    renaming = nameOf.label != nameOf.original,
                )
                // current is the current picture, so the screen rings what the tile shows now.
                iconOf != null -> IconScreen(
                    model = model,
                    item = iconOf,
                    current = model.pictureOf(iconOf),
                    onPick = AppGridIconPicker(settings, iconOf, all, places, stack, asking),
                    onBack = ::back,
                )
                // DocumentScreen only gets back, so a document is a dead end that can only be
                // popped.
                document != null -> DocumentScreen(
                    doc = document,
                    onBack = ::back,
                )
                else -> Box(Modifier.fillMaxSize())
            }
        }
    }
}
