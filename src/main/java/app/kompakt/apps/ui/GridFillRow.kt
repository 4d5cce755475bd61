/*
 * Draws the fill choice in the rows section. It is selected when settings.rows is null, and its
 * per_page text shows settings.columns times fill. Clicking runs OrderChoiceLambda kind 1, which
 * passes null to settings.chooseRows, the same null this row tests for.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import app.kompakt.apps.R
import app.kompakt.apps.model.Settings
import kotlin.Unit
import kotlin.jvm.functions.Function2

internal class GridFillRow(val settings: Settings, val fill: Int) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val label = DensityKt.stringResource(R.string.rows_fill, composer)
            val selected = this.settings.rows == null
            // For example, 4 columns with a fill of 6 shows 24. GridSizeItemsLambda supplies fill
            // as its fillCount.
            val perPage = DensityKt.stringResource(R.string.per_page, arrayOf<Any>(this.settings.columns * this.fill), composer)
            composer.startReplaceGroup(-2034550565)
            // The click callback depends only on settings, so only that instance is checked; fill
            // plays no part in it.
            val settingsChanged = composer.changedInstance(this.settings)
            var onClick = composer.rememberedValue()
            if (settingsChanged || onClick == Composer.Companion.Empty) {
                onClick = OrderChoiceLambda(this.settings, 1)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            Trace.ChoiceRow(label, selected, perPage, onClick as Function0<Unit>, composer, 0, 0)
        }
        return Unit
    }
}
