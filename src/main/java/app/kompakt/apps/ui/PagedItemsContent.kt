/*
 * Draws one row of the settings list, picked by kind, each showing a setting's current value and
 * opening its screen through a remembered SettingsClickLambda. Kind 2 is the grid size (columns by
 * rows of the spec), kind 3 the order (A to Z or own order) and every other kind the apps that show
 * today's date, by name.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import app.kompakt.apps.R
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Settings
import kotlin.Unit

internal class PagedItemsContent(
    val kind: Int,
    val value: Any?,
    val onSelect: Function1<Any?, Unit>,
) : Function2<ComposerImpl, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val title: String
            val current: String
            // The click kind sent to SettingsClickLambda: 6 opens "size", 7 "order", 8 "dates".
            val click: Int
            when (this.kind) {
                2 -> {
                    // For example, 4 columns and 5 rows show "4 × 5".
                    val spec = this.value as GridSpec
                    title = DensityKt.stringResource(R.string.grid_size, composer)
                    current = "${spec.columns} × ${spec.rows}"
                    click = 6
                }
                3 -> {
                    title = DensityKt.stringResource(R.string.order, composer)
                    current = DensityKt.stringResource(if ((this.value as Settings).useOwnOrder) R.string.order_own else R.string.order_az, composer)
                    click = 7
                }
                else -> {
                    // The dated apps are named in list order; with none the row says so.
                    val apps = this.value as List<AppItem>
                    title = DensityKt.stringResource(R.string.todays_date, composer)
                    current = if (apps.isEmpty()) DensityKt.stringResource(R.string.none, composer) else apps.joinToString(", ") { it.label }
                    click = 8
                }
            }
            composer.startReplaceGroup(-1203567710)
            val selectChanged = composer.changed(this.onSelect)
            var onClick = composer.rememberedValue()
            if (selectChanged || onClick == Composer.Companion.Empty) {
                onClick = SettingsClickLambda(click, this.onSelect)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            Trace.ListRow(title, current, null, false, null, true, null, null, null, onClick as Function0<Unit>, composer, 196608, 476)
        }
        return Unit
    }
}
