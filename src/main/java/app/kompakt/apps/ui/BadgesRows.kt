/*
 * Draws one list row that shows how many apps are on out of all. Variant 0 is titled apps_row and
 * selects "badgeApps" on click. Any other variant is titled show_apps and selects "shown". The
 * click callback is a SettingsClickLambda kept in a remembered slot and rebuilt only when go
 * changes.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import app.kompakt.apps.R
import app.kompakt.apps.model.AppItem
import kotlin.Unit
import kotlin.jvm.functions.Function2

internal class BadgesRows(
    val on: Int,
    val all: List<AppItem>,
    val go: Function1<Any?, Unit>,
    val variant: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        // The variant is fixed when the object is built: BadgesListLambda passes 0 and
        // SettingsItemsLambda passes 1.
        if (this.variant == 0) {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val title = DensityKt.stringResource(R.string.apps_row, composer)
                val value: String
                // Only equality is tested. For example, on 12 with 12 apps shows the all text,
                // while on 5 with 12 apps formats count_of with 5 and 12. An on value larger than
                // all.size also takes the count_of path.
                if (this.on == this.all.size) {
                    // Each branch opens its own replace group, so the string lookup of one branch
                    // never takes the slots of the other.
                    composer.startReplaceGroup(852608809)
                    value = DensityKt.stringResource(R.string.all, composer)
                } else {
                    composer.startReplaceGroup(852609916)
                    value = DensityKt.stringResource(R.string.count_of, arrayOf<Any>(this.on, this.all.size), composer)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(852611903)
                // When go is the same as on the last pass and a callback is already remembered,
                // that same instance is reused, so ListRow gets a stable click lambda.
                val goChanged = composer.changed(this.go)
                var onClick = composer.rememberedValue()
                if (goChanged || onClick == Composer.Companion.Empty) {
                    onClick = SettingsClickLambda(2, this.go)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                Trace.ListRow(title, value, null, false, null, true, null, null, null, onClick as Function0<Unit>, composer, 196608, 476)
            }
        } else {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val title = DensityKt.stringResource(R.string.show_apps, composer)
                // Unlike variant 0, this variant has no all text, so 12 of 12 still shows the
                // count_of text.
                val value = DensityKt.stringResource(R.string.count_of, arrayOf<Any>(this.on, this.all.size), composer)
                composer.startReplaceGroup(-1956244402)
                val goChanged = composer.changed(this.go)
                var onClick = composer.rememberedValue()
                if (goChanged || onClick == Composer.Companion.Empty) {
                    onClick = SettingsClickLambda(10, this.go)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                Trace.ListRow(title, value, null, false, null, true, null, null, null, onClick as Function0<Unit>, composer, 196608, 476)
            }
        }
        return Unit
    }
}
