/*
 * Draws one plain row that sends its choice to onSelect through SettingsClickLambda, picked by
 * kind: kind 0 opens the coffee screen, kind 1 clears all notifications (SettingsClickLambda kind
 * 4, which then sends false), and every other kind opens "about". The click callback is
 * remembered and rebuilt only when onSelect changes.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import app.kompakt.apps.R
import kotlin.Unit

internal class ActionRowLambda(
    val kind: Int,
    val onSelect: Function1<Any?, Unit>,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val title = DensityKt.stringResource(
                when (this.kind) {
                    0 -> R.string.coffee
                    1 -> R.string.clear_notifications
                    else -> R.string.about
                },
                composer,
            )
            composer.startReplaceGroup(-1848127533)
            val selectChanged = composer.changed(this.onSelect)
            var onClick = composer.rememberedValue()
            if (selectChanged || onClick == Composer.Companion.Empty) {
                onClick = SettingsClickLambda(
                    when (this.kind) {
                        0 -> 1
                        1 -> 4
                        else -> 11
                    },
                    this.onSelect,
                )
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            // Clearing opens nothing, so only the rows that open a screen show the arrow.
            Trace.ListRow(title, null, null, false, null, this.kind != 1, null, null, null, onClick as Function0<Unit>, composer, 196608, 478)
        }
        return Unit
    }
}
