/*
 * Composable pieces of a paged column: row groups that report their placement into a shared map,
 * an own-order toggle row, and a badges summary row. Entries enter the map on placement and leave
 * it on disposal, so the map holds only rows that are currently composed.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import app.kompakt.apps.R
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Badges
import app.kompakt.apps.model.Settings

/**
 * A paged block's rows, each in its own group keyed by the row's `key`. A placed row reports
 * its top and height to [tops]; its entry is withdrawn when the row leaves the composition.
 */
@Composable
internal fun PagedColumnRows(
    rows: List<PagedScope.Row>,
    tops: HashMap<Any, Pair<Int, Int>>,
    placed: MutableIntState,
) = rows.forEach { row ->
    key(row.key) {
        // The effect is keyed on both the map and the row key, so a change to either removes the
        // old entry first. Without it, rows that vanish would leave stale spans behind.
        DisposableEffect(tops, row.key) {
            onDispose { tops.remove(row.key) }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                // The counter rises when the row's top or height changed, which gives its readers
                // a signal to recompute from the updated map.
                .onPlaced { coordinates -> PageItemsLambda(tops, row, placed, 1).invoke(coordinates) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) { row.content() }
    }
}

/** The own-order choice row: shows whether the apps keep their own order, and chooses it. */
@Composable
internal fun PagedColumnOwnOrderRow(
    settings: Settings,
    apps: ArrayList<AppItem>,
    order: List<AppItem>,
) = ChoiceRow(
    stringResource(R.string.order_own),
    settings.useOwnOrder,
    // ScrollBarOrderLambda kind 2 seeds the order from apps, then the rest of order, the first time.
    onClick = remember(settings, apps, order) { { ScrollBarOrderLambda(settings, apps, order, 2).invoke() } },
)

/** The badges row: how many apps show badges, opening the badges page on tap. */
@Composable
internal fun PagedBadgesRow(
    apps: List<AppItem>,
    open: (String) -> Unit,
    settings: Settings,
) {
    // Counts the apps whose key is not in badgesOff; 12 apps with 3 switched off gives 9.
    val shown = apps.size - apps.count { it.key in settings.badgesOff }
    val title = stringResource(R.string.badges)
    // The disallowed case takes priority. If every app shows badges, the "on" text is used;
    // otherwise the plural count is used, so 9 of 12 shows the plural for 9.
    val value = when {
        !Badges.allowed -> stringResource(R.string.badges_off)
        shown == apps.size -> stringResource(R.string.badges_on)
        else -> pluralStringResource(R.plurals.apps, shown, shown)
    }
    // The lambda is remembered on open alone, so the row keeps the same instance across
    // recompositions until open changes.
    val onClick = remember(
        open,
    ) { { open("badges") } }
    ListRow(
        title = title,
        sub = value,
        arrow = true,
        onClick = onClick,
    )
}
