/*
 * Builds the whole grid screen inside BoxWithConstraints: a full-size column holds a weighted,
 * swipeable bank of fixed-size cell rows above a 64 dp bar of keys. Sizes come from a remembered
 * GridSpec, recomputed only when width, height, column count, name flag, font scale or row choice
 * change. The page shown is the requested page clamped to the pages the app list fills, and both
 * the paging keys and drags call onPage through the same next and previous callbacks. While moving
 * holds a key, empty slots become drop targets and every cell click places an app instead of
 * opening it.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import app.kompakt.apps.R

import kotlin.jvm.internal.Ref

// Content of GridScreen's BoxWithConstraints: sizes the grid from the space it gets,
// lays out the current page of cells and the key bar below it.
class GridScreenBoxContent(
    private val columns: Int,
    private val names: Boolean,
    private val rows: Int?,
    private val apps: List<GridApp>,
    private val page: Int,
    private val onPage: (Int) -> Unit,
    private val onMeasured: (Float, Float) -> Unit,
    private val moving: String?,
    private val onPlace: (Int) -> Unit,
    private val onOpen: (String) -> Unit,
    private val onHold: (GridApp) -> Unit,
    private val onStopMoving: () -> Unit,
    private val onSettings: () -> Unit,
) : Function3<BoxWithConstraintsScope, Composer?, Int, Unit> {

    /**
     * Every remembered value below is cast from the composer's untyped slot, hence the
     * suppression. Each remember block has the same shape: read the slot, rebuild when a key
     * changed or the slot still holds Composer.Empty, then write the new value back.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(withConstraints: BoxWithConstraintsScope, composer: Composer?, `$changed`: Int) {
        composer as ComposerImpl
        val scope = withConstraints
        var `$dirty` = `$changed`
        // When the caller's bits 0x6 are both clear, the composer is asked about the scope: 0x4
        // marks it changed, 0x2 unchanged.
        if ((`$changed` and 0x00000006) == 0) {
            `$dirty` =
                `$changed` or (if (composer.changed(scope)) 0x00000004 else 0x00000002)
        }
        // Skipping needs bits 0x2 and 0x10 set and bit 0x1 clear, and the composer must be
        // skipping. Caller flags 0x10 with an unchanged scope give 0x12, and the body is left as
        // it was.
        if ((`$dirty` and 0x00000013) == 0x00000012 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Only the font scale is read from the density; gridSpec gets it together with the box
        // size.
        val scaledDensity: Float = composer.consume(LocalDensity).fontScale
        // Height left for the grid under the 64.dp key bar and the 6.dp top padding.
        val availableHeight = scope.maxHeight.value - 64f - 6f
        val empty = Composer.Empty

        // The spec is keyed on the raw max height rather than on availableHeight, which moves with
        // it one to one.
        composer.startReplaceGroup(917603951)
        val specChanged = composer.changed(scope.maxWidth.value) or
                composer.changed(scope.maxHeight.value) or
                composer.changed(columns) or
                composer.changed(names) or
                composer.changed(scaledDensity) or
                composer.changed(rows)
        var specValue = composer.rememberedValue()
        if (specChanged || specValue === empty) {
            // gridSpec receives the reduced height, so the spec is sized for the space above the
            // key bar and the padding.
            specValue = Trace.gridSpec(scope.maxWidth.value, availableHeight, columns, names, scaledDensity, rows)
            composer.updateRememberedValue(specValue)
        }
        val spec = specValue as GridSpec
        composer.end(false)

        // The measured size is reported once per change, not on every pass.
        composer.startReplaceGroup(917608531)
        // Only the width and the derived height are keys, so a change to columns or font scale
        // alone never triggers another report.
        val sizeChanged = composer.changed(scope.maxWidth.value) or composer.changed(availableHeight)
        val measured = composer.rememberedValue()
        if (sizeChanged || measured === empty) {
            onMeasured(scope.maxWidth.value, availableHeight)
            // The stored 0 only marks the slot as filled, so later passes call onMeasured only
            // when a key changes.
            composer.updateRememberedValue(0)
        }
        composer.end(false)

        // Despite its name, rowsPerPage counts cells per page. pages is a ceiling division with a
        // floor of one: 4 columns × 5 rows = 20 cells, and 41 apps give (20 + 40) / 20 = 3 pages,
        // while an empty list gives 19 / 20 = 0, raised to 1.
        val rowsPerPage = spec.columns * spec.rows
        val pages = maxOf(1, (rowsPerPage + apps.size - 1) / rowsPerPage)
        // How many page dots fit between the keys.
        val visible = ((scope.maxWidth.value - 16f - 112f - 96f - 24f + 10f) / 24f)
            .toInt()
            .coerceIn(1, 7)
        // For a 360 dp box the dot count above is (360 − 238) / 24 = 5.08, kept as 5 and always
        // clamped to 1..7; lastPage is the highest valid page index.
        val lastPage = pages - 1
        // A page beyond the list, such as 5 when only 3 pages exist, shows page 2, and a negative
        // page shows page 0. The callbacks below are built from this clamped value.
        val current = page.coerceIn(0, lastPage)

        composer.startReplaceGroup(917622477)
        // next captures current and pages, so both are keys along with onPage; on the last page it
        // does nothing.
        val nextChanged = composer.changed(current) or composer.changed(pages) or composer.changed(onPage)
        var nextValue = composer.rememberedValue()
        if (nextChanged || nextValue === empty) {
            nextValue = { if (current < pages - 1) onPage(current + 1) }
            composer.updateRememberedValue(nextValue)
        }
        val next = nextValue as () -> Unit
        composer.end(false)

        composer.startReplaceGroup(917624325)
        val previousChanged = composer.changed(current) or composer.changed(onPage)
        var previousValue = composer.rememberedValue()
        if (previousChanged || previousValue === empty) {
            // The previous step is a GridScreenAction with tag 0, which calls onPage(current − 1)
            // only when current is above 0.
            previousValue = GridScreenAction(current, onPage)
            composer.updateRememberedValue(previousValue)
        }
        val previous = previousValue as () -> Unit
        composer.end(false)

        // These labels are read once here and shared by the paging semantics and every empty drop
        // target.
        val previousLabel = DensityKt.stringResource(R.string.page_previous, composer)
        val nextLabel = DensityKt.stringResource(R.string.page_next, composer)
        val movePutLast = DensityKt.stringResource(R.string.move_put_last, composer)

        val top = Arrangement.Top
        val start = Alignment.Start
        // The outer column fills the box. Every layout node below repeats one sequence: create the
        // node when inserting or reuse the existing one, then set the measure policy and
        // composition locals, set the compound key hash only when it is new or different, and set
        // the modifier.
        val columnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
        val columnHash = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        val columnModifier = composer.materialize(Modifier.fillMaxSize())
        val constructor = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        }
        else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        AnchoredGroupPath.set_impl(composer, columnLocals, setLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != columnHash) {
            composer.updateRememberedValue(columnHash)
            composer.apply(columnHash, setKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        AnchoredGroupPath.set_impl(composer, columnModifier, setModifier)

        // ── page banks ──────────────────────────────────────────────────────
        val bank = ColumnScopeInstance.`weight$default`(
            Modifier.padding(start = 6.dp, top = 6.dp, end = 6.dp).fillMaxWidth(),
        )
        // Drags over the grid turn the page.
        composer.startReplaceGroup(1891475317)
        // rememberUpdatedState gives the gesture code holders it reads when a drag ends, so it
        // sees the latest next and previous without restarting the detector.
        val ahead = AnchoredGroupPath.rememberUpdatedState(next, composer)
        val behind = AnchoredGroupPath.rememberUpdatedState(previous, composer)
        composer.startReplaceGroup(693456975)
        // The holders stay the same objects across recompositions, so the gesture block is
        // normally built once; pointerInput keyed on Unit keeps one detector running while the
        // node lives.
        val turnsChanged = composer.changed(ahead) or composer.changed(behind)
        var turns = composer.rememberedValue()
        if (turnsChanged || turns === empty) {
            // pageSwipes sums the drag and, when it ends past 24 dp, reads the holders to turn the
            // page.
            val pageTurns: suspend PointerInputScope.() -> Unit = { pageSwipes(ahead, behind) }
            turns = pageTurns
            composer.updateRememberedValue(turns)
        }
        composer.end(false)
        // The drag handler sits on the weighted, padded bank, so drags on the key bar are not
        // caught here.
        val paged = bank.pointerInput(Unit, turns as suspend PointerInputScope.() -> Unit)
        composer.end(false)

        composer.startReplaceGroup(-1530769794)
        val pagingChanged = composer.changed(previousLabel) or
                composer.changed(previous) or
                composer.changed(nextLabel) or
                composer.changed(next)
        var pagingSemantics = composer.rememberedValue()
        if (pagingChanged || pagingSemantics === empty) {
            // The paging semantics receive both labels and both actions and are rebuilt whenever
            // any of the four changes.
            pagingSemantics = TurnActionsLambda(previousLabel, nextLabel, previous, next, 1)
            composer.updateRememberedValue(pagingSemantics)
        }
        composer.end(false)
        // Semantics are added without merging descendants, so each cell keeps its own semantics
        // node.
        val gridModifier = paged.semantics(false, pagingSemantics as SemanticsPropertyReceiver.() -> Unit)

        // The grid column starts at the top left of the bank and stacks spec.rows rows, each
        // spec.rowHeight dp tall.
        val gridPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
        val gridHash = composer.compoundKeyHash
        val gridLocals = composer.currentCompositionLocalMap
        val gridMaterialized = composer.materialize(gridModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        }
        else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, gridPolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, gridLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != gridHash) {
            composer.updateRememberedValue(gridHash)
            composer.apply(gridHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, gridMaterialized, setModifier)

        // ── the grid: every cell its measured size ───────────────────────────
        composer.startReplaceGroup(208432208)
        // Every page draws all spec.rows rows even when few apps remain, so the page layout never
        // shifts.
        for (r in 0 until spec.rows) {
            val rowModifier = Modifier.fillMaxWidth().height(spec.rowHeight.dp)
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
            val rowHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = composer.materialize(rowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            }
            else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != rowHash) {
                composer.updateRememberedValue(rowHash)
                composer.apply(rowHash, ComposeUiNode.SetCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, rowMaterialized, ComposeUiNode.SetModifier)
            composer.startReplaceGroup(-1050285165)
            for (c in 0 until spec.columns) {
                // The cell's index in the whole list is the page offset plus the row offset plus
                // the column. With 4 columns and 5 rows, page 2, row 1, column 3 gives 4 + 40 + 3
                // = 47.
                val i = spec.columns * r + spec.columns * spec.rows * current + c
                // Past the end of the list getOrNull gives null, which yields an empty slot
                // instead of an exception.
                val app = apps.getOrNull(i)
                // Every cell is spec.cellWidth dp wide and fills the row height, whether it holds
                // an app, a drop target or a spacer.
                val cell = Modifier.width(spec.cellWidth.dp).fillMaxHeight()
                if (app == null) {
                    composer.startReplaceGroup(1801172450)
                    if (moving != null) {
                        // While an app is being moved, an empty slot takes it to the end.
                        composer.startReplaceGroup(-1050271711)
                        composer.startReplaceGroup(-1050270645)
                        // The interaction source has no keys, so this slot keeps the same one for
                        // as long as it stays in composition.
                        var interaction = composer.rememberedValue()
                        if (interaction === empty) {
                            interaction = MutableInteractionSource()
                            composer.updateRememberedValue(interaction)
                        }
                        composer.end(false)
                        val role = Role.Button
                        composer.startReplaceGroup(-1050267074)
                        // The place callback is built from onPlace and the app list and rebuilt
                        // when either changes; apps is compared by instance.
                        val placeChanged = composer.changed(onPlace) or composer.changedInstance(apps)
                        var place = composer.rememberedValue()
                        if (placeChanged || place === empty) {
                            place = UiActionLambda(3, onPlace, apps)
                            composer.updateRememberedValue(place)
                        }
                        composer.end(false)
                        // No indication is drawn on click; the Button role still marks the slot as
                        // actionable for accessibility services.
                        val target = cell.clickable(
                            interactionSource = interaction as MutableInteractionSource,
                            indication = null,
                            role = role,
                            onClick = place as () -> Unit,
                        )
                        composer.startReplaceGroup(-1050265884)
                        val labelChanged = composer.changed(movePutLast)
                        var targetSemantics = composer.rememberedValue()
                        if (labelChanged || targetSemantics === empty) {
                            targetSemantics = fun SemanticsPropertyReceiver.() { contentDescription = movePutLast }
                            composer.updateRememberedValue(targetSemantics)
                        }
                        composer.end(false)
                        BoxKt.Box(
                            target.semantics(false, targetSemantics as SemanticsPropertyReceiver.() -> Unit),
                            composer,
                            0,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1050263760)
                        // Outside a move an empty slot is a plain spacer of cell size, holding its
                        // place in the row.
                        OffsetKt.Spacer(composer, cell)
                        composer.end(false)
                    }
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1050262154)
                    // selected marks only the app being moved, while dragging is true for every
                    // cell during any move.
                    val selected = app.key == moving
                    val dragging = moving != null
                    composer.startReplaceGroup(-1050258465)
                    // The click lambda captures moving, i and app, so all of them are keys;
                    // changedInstance compares app by identity.
                    val clickChanged = composer.changed(moving) or
                            composer.changed(onPlace) or
                            composer.changed(i) or
                            composer.changed(onOpen) or
                            composer.changedInstance(app)
                    var click = composer.rememberedValue()
                    if (clickChanged || click === empty) {
                        click = {
                            if (moving != null) {
                                // During a move the absolute list index is placed, so the cell at
                                // index 47 passes 47 whatever page it is on.
                                onPlace.invoke(i)
                            } else {
                                // Otherwise the app is opened by its key, not by its index.
                                onOpen.invoke(app.key)
                            }
                        }
                        composer.updateRememberedValue(click)
                    }
                    composer.end(false)
                    composer.startReplaceGroup(-1050256265)
                    val holdChanged = composer.changed(onHold) or composer.changedInstance(app)
                    var hold = composer.rememberedValue()
                    if (holdChanged || hold === empty) {
                        // The hold callback is built from onHold and this app and rebuilt when
                        // either changes.
                        hold = UiActionLambda(4, onHold, app)
                        composer.updateRememberedValue(hold)
                    }
                    composer.end(false)
                    Trace.Cell(app, spec, cell, selected, dragging, click as () -> Unit, hold as () -> Unit, composer, 0)
                    composer.end(false)
                }
            }
            // Each row closes its column replace group and then its node; the end calls must match
            // the starts in reverse order.
            composer.end(false)
            composer.end(true)
        }
        // These close the row loop group and then the grid column node, returning to the outer
        // column for the key bar.
        composer.end(false)
        composer.end(true)

        // ── keys ─────────────────────────────────────────────────────────────
        val barModifier = Modifier.fillMaxWidth().height(64.dp).padding(horizontal = 8.dp)
        val centerVertically = Alignment.CenterVertically
        // The bar is a 64 dp row padded 8 dp at each side, with its children centred vertically: a
        // 56 dp key slot, a weighted pager and a 56 dp spacer.
        val barPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
        val barHash = composer.compoundKeyHash
        val barLocals = composer.currentCompositionLocalMap
        val barMaterialized = composer.materialize(barModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        }
        else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, barPolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, barLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != barHash) {
            composer.updateRememberedValue(barHash)
            composer.apply(barHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, barMaterialized, setModifier)

        val keySlot = Modifier.width(56.dp)
        val keyPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.CenterStart, false)
        val keyHash = composer.compoundKeyHash
        val keyLocals = composer.currentCompositionLocalMap
        val keyMaterialized = composer.materialize(keySlot)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        }
        else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, keyPolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, keyLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            composer.updateRememberedValue(keyHash)
            composer.apply(keyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, keyMaterialized, setModifier)
        // During a move the slot shows a close key that calls onStopMoving; otherwise it shows a
        // settings key that calls onSettings. Separate group keys let the composer replace one
        // with the other.
        if (moving != null) {
            composer.startReplaceGroup(-1050245121)
            Trace.CloseIcon(DensityKt.stringResource(R.string.move_stop, composer), onStopMoving, composer, 0)
        } else {
            composer.startReplaceGroup(-1050243046)
            Trace.Sliders(DensityKt.stringResource(R.string.settings, composer), onSettings, composer, 0)
        }
        composer.end(false)
        composer.end(true)

        // The pager row takes the width left between the key slot and the trailing spacer and
        // centres what it holds.
        val pagerModifier = with(RowScopeInstance) { Modifier.weight(1f) }
        val pagerPolicy = RowKt.rowMeasurePolicy(Arrangement.Center, centerVertically, composer, 54)
        val pagerHash = composer.compoundKeyHash
        val pagerLocals = composer.currentCompositionLocalMap
        val pagerMaterialized = composer.materialize(pagerModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        }
        else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, pagerPolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, pagerLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != pagerHash) {
            composer.updateRememberedValue(pagerHash)
            composer.apply(pagerHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, pagerMaterialized, setModifier)
        composer.startReplaceGroup(-1050235494)
        // Paging keys and dots appear only when there is more than one page. Each key is disabled
        // at its own end: previous on page 0 and next on lastPage.
        if (pages > 1) {
            Trace.RoundKey(false, current > 0, previous, composer, 0x00000006)
            // Dots gets the clamped page, the page count and the number of dots that fit, with 12
            // dp at each side.
            Trace.Dots(current, pages, visible, Modifier.padding(horizontal = 12.dp), composer, 0x00000C00)
            Trace.RoundKey(true, current < lastPage, next, composer, 0x00000006)
        }
        composer.end(false)
        composer.end(true)
        // This 56 dp spacer matches the key slot, so the pager sits centred in the bar.
        OffsetKt.Spacer(composer, Modifier.width(56.dp))
        // Close the bar row and then the outer column.
        composer.end(true)
        composer.end(true)
    }
}
