/*
 * Draws one column-count choice for the grid size list. Trace.gridSpec is computed from width,
 * height, this count, settings.names, scale and settings.rows. Its columns times its rows gives
 * the per_page text. Clicking runs GridScreenAction kind 1 for this count.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import app.kompakt.apps.R
import app.kompakt.apps.model.Settings
import kotlin.Unit
import kotlin.jvm.functions.Function2

internal class GridSizeRow(
    val width: Float,
    val height: Float,
    val count: Int,
    val settings: Settings,
    val scale: Float,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val gridSpec = Trace.gridSpec(this.width, this.height, this.count, this.settings.names, this.scale, this.settings.rows)
            val label = this.count.toString()
            // GridSizeItemsLambda builds one row for each of 3 to 6, so at most one row matches. A
            // columns value outside that range leaves all four rows unselected.
            val selected = this.settings.columns == this.count
            // For example, a spec with 4 columns and 5 rows passes 20 to per_page.
            val perPage = DensityKt.stringResource(R.string.per_page, arrayOf<Any>(gridSpec.columns * gridSpec.rows), composer)
            composer.startReplaceGroup(-2034560229)
            // The non-short-circuit or runs both checks every time, so both inputs are recorded on
            // every pass. settings is compared by instance and count by value.
            val inputsChanged = composer.changedInstance(this.settings) or composer.changed(this.count)
            var onClick = composer.rememberedValue()
            if (inputsChanged || onClick == Composer.Companion.Empty) {
                onClick = GridScreenAction(this.count, 1, this.settings)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            Trace.ChoiceRow(label, selected, perPage, onClick as Function0<Unit>, composer, 0, 0)
        }
        return Unit
    }
}
