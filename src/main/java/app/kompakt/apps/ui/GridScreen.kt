/*
 * The home grid: GridScreen measures the space it gets and lays out one page of cells above a bar
 * of keys (GridScreenBoxContent); gridSpec sizes the cells and counts the rows that fit; Cell draws
 * one app, Dots the page dots and RoundKey the previous and next keys.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.kompakt.apps.R

/**
 * The paged grid of [apps]: [page] is the page asked for, [moving] the key of the app being moved
 * (taps then place it through [onPlace]), and [onMeasured] gets the grid's width and height in dp.
 */
@Composable
fun GridScreen(
    apps: List<GridApp>,
    columns: Int,
    names: Boolean,
    page: Int,
    onPage: (Int) -> Unit,
    moving: String?,
    onPlace: (Int) -> Unit,
    onOpen: (String) -> Unit,
    onHold: (GridApp) -> Unit,
    onStopMoving: () -> Unit,
    onSettings: () -> Unit,
    onMeasured: (Float, Float) -> Unit,
    rows: Int?,
) {
    val content = GridScreenBoxContent(
        columns, names, rows, apps, page, onPage, onMeasured, moving, onPlace, onOpen, onHold, onStopMoving, onSettings,
    )
    BoxWithConstraints(Modifier.fillMaxSize()) { content(this, currentComposer, 0) }
}

/**
 * The cells of a grid [width] by [height] dp with [columns] columns: each row holds a tile, and
 * under it the name when [names] is on, one line at [fontScale]. [rows] null fills the height with
 * as many rows as fit; a count is kept to at most that many. The rows share the height evenly.
 */
fun gridSpec(width: Float, height: Float, columns: Int, names: Boolean, fontScale: Float, rows: Int?): GridSpec {
    // The bank of cells is padded 6 dp at each side.
    val cellWidth = (width - 12f) / columns
    val tile = minOf(cellWidth * 0.7f, Space.TileColumn)
    val nameSize = if (names) TextUnit(Type.Grid).value else 0f
    val nameGap = if (names) Space.GutterEnd else 0f
    // A row's least height: the tile, the gap, a name line and 8 dp above and below.
    val least = tile + nameGap + nameSize * fontScale * 1.25f + 16f
    val fit = maxOf(1, (height / least).toInt())
    val count = rows?.coerceIn(1, fit) ?: fit
    return GridSpec(columns, count, cellWidth, height / count, tile, nameSize, nameGap)
}

/**
 * One app of the grid: its picture with its notification count, and its name when the spec has
 * names. [selected] frames the app being moved; a tap calls [onOpen], a hold [onHold].
 */
@Composable
fun Cell(
    app: GridApp,
    spec: GridSpec,
    modifier: Modifier,
    selected: Boolean,
    moving: Boolean,
    onOpen: () -> Unit,
    onHold: () -> Unit,
) {
    val described = GridScreenSemantics(
        spec, app, moving, stringResource(R.string.move), stringResource(R.string.todays_date),
        app.badge.takeIf { it > 0 }?.toString(),
    )
    @Suppress("UNCHECKED_CAST")
    Column(
        modifier
            .combinedClickable(role = Role.Button, onLongClick = onHold, onClick = onOpen)
            .semantics(mergeDescendants = true, properties = described as SemanticsPropertyReceiver.() -> Unit),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            if (selected) Modifier.size(spec.tile.dp).border(2.dp, Color.Black, RoundedCornerShape(spec.tile.dp / 4))
            else Modifier.size(spec.tile.dp),
        ) {
            app.picture?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize()) }
            if (app.badge > 0) Box(Modifier.align(Alignment.TopEnd).offset(x = 6.dp, y = (-6).dp)) {
                Badge(spec.tile * 0.4f, app.badge)
            }
        }
        if (spec.nameSize > 0f) {
            Spacer(Modifier.height(spec.nameGap.dp))
            Text(
                app.label, color = Color.Black, fontSize = spec.nameSize.sp, textAlign = TextAlign.Center,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * The page dots: at most [visible] of the [pages], a window that keeps [page] in the middle where
 * it can; the dot of [page] is filled, the others are dashed rings.
 */
@Composable
fun Dots(page: Int, pages: Int, visible: Int, modifier: Modifier) {
    val shown = minOf(pages, visible)
    val first = (page - shown / 2).coerceIn(0, pages - shown)
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        for (dot in first until first + shown) Canvas(Modifier.size(14.dp), onDraw = DotCanvas(dot, page))
    }
}

/** A round key with an arrow: down to the [next] page, up to the previous one; grey when not [enabled]. */
@Composable
fun RoundKey(next: Boolean, enabled: Boolean, onClick: () -> Unit) {
    val label = stringResource(if (next) R.string.page_next else R.string.page_previous)
    val ink = if (enabled) Color.Black else Color.LightGray
    Canvas(
        Modifier
            .size(48.dp)
            .clip(CircleShape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
    ) {
        drawCircle(ink, radius = size.minDimension / 2 - 1.dp.toPx(), style = Stroke(1.5.dp.toPx()))
        val reach = (if (next) 4.dp else (-4).dp).toPx()
        val arrow = Path().apply {
            moveTo(size.width * 0.34f, center.y - reach)
            lineTo(center.x, center.y + reach)
            lineTo(size.width * 0.66f, center.y - reach)
        }
        drawPath(arrow, ink, style = Stroke(2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round))
    }
}
