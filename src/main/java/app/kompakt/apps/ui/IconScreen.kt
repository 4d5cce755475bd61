/*
 * Lets the user choose an icon for one app. IconScreen builds an ordered list of named groups of
 * icon ids on the IO dispatcher, along with a bitmap for every id. It shows a header at once, then
 * a paged list with a heading per group and five choices per row once loading ends. Pictures draws
 * one row, rings the id equal to current and reports taps through onPick. It never changes current
 * itself, so the caller must pass the new choice back for the ring to move.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import app.kompakt.apps.R
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.AppsModel
import app.kompakt.apps.model.Icons
import app.kompakt.apps.model.LineIcons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/** Height of one row of icon choices. */
val PickRow = 66.dp
/** Inset from the screen's left edge to the first icon of a row. */
val PickStart = 10.dp

@Composable
fun IconScreen(model: AppsModel, item: AppItem, current: String?, onPick: (String) -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    // The tile size is rounded to whole pixels so every bitmap is drawn at the size it is shown
    // at; for example, a 48 dp tile at density 2.75 gives 132 px.
    val size = with(LocalDensity.current) { Space.Tile.dp.toPx().roundToInt() }
    // The day of month is a key below, so the date picture is redrawn when the day changes.
    val day = model.today.dayOfMonth
    // The value is null until the background block assigns it, and a change of item, size or day
    // reruns the block.
    val page = androidx.compose.runtime.produceState<Pair<List<Pair<String, List<String>>>, Map<String, ImageBitmap>>?>(null, item, size, day) {
        value = withContext(Dispatchers.IO) {
            // Reading drawables and decoding every candidate bitmap is done
            // off the main thread; the list is shown once it's ready.
            val suggested = listOf("own", "letter", "date") + LineIcons.matches(context, item).take(7)
            // Library drawings of the "App logos" group join the bundled logos
            // in one sorted group at the end.
            val library = LineIcons.library(context)
            // These are id-and-name pairs, but only the ids are kept further down, sorted by id
            // rather than by name.
            val logos = library.filter { it.group == "App logos" }.map { it.id to it.name } + LineIcons.logos.map { it.id to it.name }
            // The remaining groups keep the order in which they first appear in the library, and
            // each lists its ids in library order.
            val groups = library.map { it.group }.distinct().filterNot { it == "App logos" }.map { group -> group to library.filter { it.group == group }.map { it.id } }
            // Suggested choices always come first and the logos group always comes last.
            val order = listOf("suggested" to suggested) + groups + ("App logos" to logos.sortedBy { it.first }.map { it.first })
            // build every candidate once, here, off the main thread.
            val ids = order.flatMap { it.second }.distinct()
            val bitmaps = ids.associateWith {
            // "letter" and every library or logo id fall through to LineIcons.draw, which also
            // receives the app label.
            val android = when (it) {
                "own" -> Icons.icon(context, item, size)
                "date" -> Icons.date(size, day)
                else -> LineIcons.draw(context, it, item.label, size)
            }
            android.asImageBitmap()
            }
            order to bitmaps
        }
    }.value
    androidx.compose.foundation.layout.Column(Modifier.fillMaxSize()) {
        Header(stringResource(R.string.change_icon), onBack)
        // Until loading ends, only the header is shown.
        page?.let { (order, bitmaps) ->
            PagedLazyColumn(Modifier.weight(1f)) {
                order.forEach { (group, list) ->
                    item(key = "heading:$group", contentType = "heading") {
                        // Any group name not listed here, "App logos" included, gets the logos
                        // title.
                        val title = when (group) {
                            "Travel" -> R.string.group_travel
                            "Read & learn" -> R.string.group_read
                            "Home & life" -> R.string.group_home
                            "Money & shopping" -> R.string.group_money
                            "Games & fun" -> R.string.group_games
                            "Listen & watch" -> R.string.group_listen
                            "Talk" -> R.string.group_talk
                            "Work & tools" -> R.string.group_work
                            "Faith" -> R.string.group_faith
                            "suggested" -> R.string.icons_suggested
                            "Everyday" -> R.string.group_everyday
                            "Nature & weather" -> R.string.group_nature
                            "Health & fitness" -> R.string.group_health
                            else -> R.string.group_logos
                        }
                        Heading(stringResource(title))
                    }
                    // Five choices per row.
                    list.chunked(5).forEachIndexed { row, slice ->
                        item(key = "$group:$row") {
                            // Each row's key joins the group and the row index, which stays unique
                            // because group names are distinct; for example, 12 ids give rows 0 to
                            // 2 holding 5, 5 and 2 choices.
                            Pictures(slice, bitmaps, current, onPick)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one row of up to five choices, each sized to an equal share of the width.
 */
@Composable
private fun Pictures(row: List<String>, pictures: Map<String, ImageBitmap>, current: String?, onPick: (String) -> Unit) {
    val context = LocalContext.current
    androidx.compose.foundation.layout.Row(
        Modifier
            .fillMaxWidth()
            .height(PickRow)
            .padding(start = PickStart),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
        verticalAlignment = androidx.compose.ui.Alignment.Top,
    ) {
        row.forEach { choice ->
            val name = when (choice) {
                "date" -> stringResource(R.string.show_todays_date)
                "own" -> stringResource(R.string.show_own_icon)
                "letter" -> stringResource(R.string.show_letter)
                // A logo's or drawing's own name, else the id itself.
                else -> remember(choice) {
                    // The name is looked up once per id through remember. Bundled logos are
                    // searched before the library, and an unknown id is announced by its raw id.
                    LineIcons.logos.firstOrNull { it.id == choice }?.name
                        ?: LineIcons.library(context).firstOrNull { it.id == choice }?.name
                        ?: choice
                }
            }
            // current is compared as given, so null rings nothing.
            val picked = choice == current
            // Each choice is announced as a radio button with its name, and the press indication
            // is off, so the ring is the only visual state.
            androidx.compose.foundation.layout.Box(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .selectable(
                        selected = picked,
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.RadioButton,
                        onClick = { onPick(choice) },
                    )
                    .semantics { contentDescription = name }
                    .drawBehind {
                        // Ring around the picked choice.
                        if (picked) drawCircle(Color.Black, style = Stroke(2.dp.toPx()))
                    },
                contentAlignment = androidx.compose.ui.Alignment.Center,
            ) {
                // An id without a bitmap leaves an empty cell that can still be tapped.
                pictures[choice]?.let { Image(it, null, Modifier.size(Space.Tile.dp)) }
            }
        }
        // Spacers pad a short row so its icons keep the stride of full rows.
        repeat(5 - row.size) {
            // For example, a row of 3 gets 2 spacers, so each icon still takes one fifth of the
            // width.
            androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
        }
    }
}
