/*
 * Draws one fixed row-count choice, with count running from 2 to most as GridSizeItemsLambda
 * creates them. Each row's per_page text is settings.columns times count. Clicking runs
 * GridScreenAction kind 2, the row-count counterpart of the kind 1 that GridSizeRow uses for
 * columns.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import app.kompakt.apps.R
import app.kompakt.apps.model.Settings
import kotlin.Unit
import kotlin.jvm.functions.Function2

internal class GridCountRow(
    val count: Int,
    val most: Int,
    val settings: Settings,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val label = this.count.toString()
            // The stored rows value is capped at most before the comparison. For example, rows 9
            // with most 6 becomes 6, so only the row for 6 is selected. A null rows makes let
            // return null, which never equals count, so no count row is selected and GridFillRow
            // is selected instead.
            val z = this.settings.rows?.let { Math.min(it, this.most) } == this.count
            // For example, 4 columns with a count of 3 shows 12.
            val perPage = DensityKt.stringResource(R.string.per_page, arrayOf<Any>(this.settings.columns * this.count), composer)
            composer.startReplaceGroup(-2034542248)
            // The non-short-circuit or runs both changed checks every time. The callback is
            // rebuilt when either the settings instance or count differs.
            val inputsChanged = composer.changedInstance(this.settings) or composer.changed(this.count)
            var onClick = composer.rememberedValue()
            if (inputsChanged || onClick == Composer.Companion.Empty) {
                onClick = GridScreenAction(this.count, 2, this.settings)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            Trace.ChoiceRow(label, z, perPage, onClick as Function0<Unit>, composer, 0, 0)
        }
        return Unit
    }
}
