/*
 * Draws the badges summary row of the settings list (kind 2): PagedBadgesRow over the apps, which
 * opens the badges screen through onSelect.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Settings
import kotlin.Unit

internal class PagedColumnItemContent(
    val pages: List<AppItem>,
    val onSelect: Function1<Any?, Unit>,
    val settings: Settings,
    val kind: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ResultKt.PagedBadgesRow(this.pages, this.onSelect, this.settings, composer, 0)
        }
        return Unit
    }
}
