/*
 * Entry points for the compiled-form callers: each takes the composable's arguments, then the
 * composer, the changed mask and (where the composable has defaults) the defaults mask.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.graphics.PathParser

/**
 * Holds static entries that each take a composable's arguments plus the composer and masks, then
 * run that composable through restartEntry under its own numeric key with a callback object
 * holding every argument. On recomposition that callback calls the same entry again, with bit 0 of
 * changed set. Entries with a defaults mask decode it in the body, swapping the passed value for a
 * fixed one bit by bit. getSp, createPathFromPathData and gridSpec only delegate to the functions
 * of the same names.
 */
object Trace {
    // Common.kt: the entries run the composable in a restart group whose replay is its recomposition callback class.

    @JvmStatic
    fun getSp(value: Int): Long = app.kompakt.apps.ui.getSp(value).packedValue

    // Icons and InitialValueLambda (model): SVG path data made into a Path.
    @JvmStatic
    fun createPathFromPathData(pathData: String): android.graphics.Path = PathParser.createPathFromPathData(pathData)

    /**
     * HeaderRenameLambda also serves as the replay for ResultKt.RenameScreen; here it is built
     * from Header's five arguments.
     */
    @JvmStatic
    fun Header(title: String, onBack: Function0<Unit>, showBack: Boolean, actions: Function2<*, *, *>, composer: Composer?, changed: Int) =
        restartEntry(composer, -1071470113, HeaderRenameLambda(title, onBack, showBack, actions, changed)) {
            // A no-argument composable lambda arrives as a two-argument function taking the
            // composer and a mask, so it is cast back before Header is called.
            @Suppress("UNCHECKED_CAST")
            Header(title, onBack, showBack, actions as @Composable () -> Unit)
        }

    /**
     * changed comes first here, matching the argument order of this BackSlotRadioLambda
     * constructor; RadioCircle builds the same class from different arguments.
     */
    @JvmStatic
    fun BackSlot(changed: Int, composer: Composer?, onBack: Function0<Unit>, enabled: Boolean) =
        restartEntry(composer, -1071470114, BackSlotRadioLambda(changed, onBack, enabled)) { BackSlot(onBack, enabled) }

    /**
     * defaults is only stored for the replay; the body passes every argument exactly as given.
     */
    @JvmStatic
    fun ListRow(
        title: String, sub: String?, icon: Function2<*, *, *>?, showIcon: Boolean, badge: String?, arrow: Boolean,
        value: String?, action: String?, onAction: Function0<Unit>?, onClick: Function0<Unit>,
        composer: Composer?, changed: Int, defaults: Int,
    ) = restartEntry(
        composer, -1071470115,
        ListRowLambda(title, sub, icon, showIcon, badge, arrow, value, action, onAction, onClick, changed, defaults),
    ) {
        // icon may be null, and the cast keeps that null.
        @Suppress("UNCHECKED_CAST")
        ListRow(title, sub, icon as (@Composable () -> Unit)?, showIcon, badge, arrow, value, action, onAction, onClick)
    }

    /**
     * Kind 0 of ChoiceSwitchRowLambda replays ChoiceRow; SwitchRow uses kind 1.
     */
    @JvmStatic
    fun ChoiceRow(title: String, selected: Boolean, value: String?, onClick: Function0<Unit>, composer: Composer?, changed: Int, defaults: Int) =
        restartEntry(composer, -1071470116, ChoiceSwitchRowLambda(title, selected, value, onClick, changed, defaults, 0)) {
            ChoiceRow(title, selected, value, onClick)
        }

    /**
     * As in ChoiceRow, defaults is only stored; onChange is cast to take the new on state.
     */
    @JvmStatic
    fun SwitchRow(title: String, on: Boolean, icon: Function2<*, *, *>?, onChange: Function1<*, *>, composer: Composer?, changed: Int, defaults: Int) =
        restartEntry(composer, -1071470117, ChoiceSwitchRowLambda(title, on, icon, onChange, changed, defaults, 1)) {
            @Suppress("UNCHECKED_CAST")
            SwitchRow(title, on, icon as (@Composable () -> Unit)?, onChange as (Boolean) -> Unit)
        }

    /**
     * This BackSlotRadioLambda constructor takes selected, modifier and changed, so it differs
     * from BackSlot's.
     */
    @JvmStatic
    fun RadioCircle(selected: Boolean, modifier: Modifier, composer: Composer?, changed: Int) =
        restartEntry(composer, -1071470118, BackSlotRadioLambda(selected, modifier, changed)) { RadioCircle(selected, modifier) }

    /** RowDivider(thickness in dp); bit 0 of defaults takes its default thickness. */
    @JvmStatic
    fun RowDivider(thickness: Float, changed: Int, defaults: Int, composer: Composer?) =
        restartEntry(composer, -1071470119, RowDividerBadgeLambda(thickness, changed, defaults)) {
            // When bit 0 is set, the passed thickness is ignored: defaults 1 with thickness 0f
            // still draws the divider's own default thickness.
            if (defaults and 1 != 0) RowDivider() else RowDivider(thickness.dp)
        }

    /**
     * HeadingInfoLambda kind 0 replays Heading; Info uses kind 1 with the same argument order.
     */
    @JvmStatic
    fun Heading(text: String, composer: Composer?, changed: Int) =
        restartEntry(composer, -1071470120, HeadingInfoLambda(changed, 0, text)) { Heading(text) }

    @JvmStatic
    fun Info(text: String, composer: Composer?, changed: Int) =
        restartEntry(composer, -1071470121, HeadingInfoLambda(changed, 1, text)) { Info(text) }

    // About.kt

    @JvmStatic
    fun Credits(changed: Int, composer: Composer?) =
        restartEntry(composer, -1071470124, CreditsLambda(changed)) { Credits() }

    /** Bits 1 to 3 of defaults take enabled true, Modifier and highlighted false. */
    @JvmStatic
    fun BigButton(
        label: String, enabled: Boolean, modifier: Modifier?, highlighted: Boolean, onClick: Function0<Unit>,
        composer: Composer?, changed: Int, defaults: Int,
    ) = restartEntry(composer, -1071470122, BigButtonLambda(label, enabled, modifier, highlighted, onClick, changed, defaults)) {
        // A null modifier also falls back to Modifier, because takeIf passes the null through to
        // the elvis. With defaults 10, enabled becomes true and highlighted false, while the
        // modifier is kept.
        BigButton(
            label, defaults and 2 != 0 || enabled, modifier.takeIf { defaults and 4 == 0 } ?: Modifier,
            defaults and 8 == 0 && highlighted, onClick,
        )
    }

    /** Bit 1 of defaults takes no subtitle, bit 3 visible true. */
    @JvmStatic
    internal fun Sheet(
        title: String, subtitle: String?, onDismiss: Function0<Unit>, visible: Boolean, content: ComposableLambdaImpl,
        composer: Composer?, changed: Int, defaults: Int,
    ) = restartEntry(composer, -1071470123, SheetLambda(title, subtitle, onDismiss, visible, content, changed, defaults)) {
        // A null subtitle is replaced just as bit 1 replaces one. With defaults 10, both
        // substitutions apply and the sheet shows whatever visible held. content is cast to a
        // ColumnScope receiver lambda.
        @Suppress("UNCHECKED_CAST")
        Sheet(
            title, subtitle.takeIf { defaults and 2 == 0 } ?: "", onDismiss, defaults and 8 != 0 || visible,
            content as @Composable ColumnScope.() -> Unit,
        )
    }

    // GridScreen.kt and Common.kt (grid): gridSpec, and the grid's composables replayed by their *Content lambdas.

    @JvmStatic
    fun gridSpec(width: Float, height: Float, columns: Int, names: Boolean, fontScale: Float, rows: Int?): GridSpec =
        app.kompakt.apps.ui.gridSpec(width, height, columns, names, fontScale, rows)

    /**
     * GridScreen has two change masks, changed and changed1, and both are stored so the replay can
     * pass both back.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun GridScreen(
        apps: List<GridApp>, columns: Int, names: Boolean, page: Int, onPage: (Int) -> Unit, moving: String?,
        onPlace: (Int) -> Unit, onOpen: (String) -> Unit, onHold: (GridApp) -> Unit, onStopMoving: () -> Unit,
        onSettings: () -> Unit, onMeasured: (Float, Float) -> Unit, rows: Int?, composer: Composer?, changed: Int, changed1: Int,
    ) = restartEntry(
        composer, -1071470201,
        GridScreenContent(
            apps, columns, names, page, onPage, moving, onPlace, onOpen, onHold, onStopMoving, onSettings, onMeasured, rows,
            changed, changed1,
        ) as Function2<Any?, Any?, Any?>,
    ) {
        // There is no defaults mask, so every argument, rows included, is passed unchanged.
        GridScreen(apps, columns, names, page, onPage, moving, onPlace, onOpen, onHold, onStopMoving, onSettings, onMeasured, rows)
    }

    /**
     * CellContent stores every argument and the single mask; it is cast to the function shape
     * restartEntry takes.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun Cell(
        app: GridApp, spec: GridSpec, modifier: Modifier, selected: Boolean, moving: Boolean, onOpen: () -> Unit,
        onHold: () -> Unit, composer: Composer?, changed: Int,
    ) = restartEntry(
        composer, -1071470202,
        CellContent(app, spec, modifier, selected, moving, onOpen, onHold, changed) as Function2<Any?, Any?, Any?>,
    ) { Cell(app, spec, modifier, selected, moving, onOpen, onHold) }

    /**
     * Like Cell, Dots has no defaults mask and forwards its four arguments unchanged.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun Dots(page: Int, pages: Int, visible: Int, modifier: Modifier, composer: Composer?, changed: Int) =
        restartEntry(
            composer, -1071470203, DotsContent(page, pages, visible, modifier, changed) as Function2<Any?, Any?, Any?>,
        ) { Dots(page, pages, visible, modifier) }

    /**
     * RoundKeyContent holds next, enabled, onClick and changed for the replay.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun RoundKey(next: Boolean, enabled: Boolean, onClick: () -> Unit, composer: Composer?, changed: Int) =
        restartEntry(
            composer, -1071470204, RoundKeyContent(next, enabled, onClick, changed) as Function2<Any?, Any?, Any?>,
        ) { RoundKey(next, enabled, onClick) }

    /**
     * SlidersCloseIconLambda kind 0 replays Sliders.
     */
    @JvmStatic
    fun Sliders(text: String, onClick: Function0<Unit>, composer: Composer?, changed: Int) =
        restartEntry(composer, -1071470205, SlidersCloseIconLambda(text, onClick, changed, 0)) { Sliders(text, onClick) }

    /**
     * Kind 1 replays CloseIcon; that lambda sends any non-zero kind here.
     */
    @JvmStatic
    fun CloseIcon(text: String, onClick: Function0<Unit>, composer: Composer?, changed: Int) =
        restartEntry(composer, -1071470206, SlidersCloseIconLambda(text, onClick, changed, 1)) { CloseIcon(text, onClick) }

    /** Badge(size in dp, count). */
    @JvmStatic
    fun Badge(size: Float, count: Int, changed: Int, composer: Composer?) =
        restartEntry(composer, -1071470207, RowDividerBadgeLambda(count, size, changed)) { Badge(size, count) }
}
