/*
 * Adds six settings items to a PagedScope. First come three PagedItemsContent items of kinds 2, 3
 * and 4, fed with spec, settings and apps. Then come a PagedColumnItemContent over pages, a
 * BadgesRows row and an ActionRowLambda item. Every item receives the same onSelect.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.internal.ComposableLambdaImpl
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Settings
import kotlin.Unit

class SettingsItemsLambda(
    val spec: GridSpec,
    val onSelect: Function1<Any?, Unit>,
    val settings: Settings,
    val apps: ArrayList<AppItem>,
    val pages: List<AppItem>,
    val count: Int,
) : Function1<PagedScope, Unit> {
    override fun invoke(scope: PagedScope): Unit {
        scope.item(content = ComposableLambdaImpl(1778140905, PagedItemsContent(2, this.spec, this.onSelect), true))
        scope.item(content = ComposableLambdaImpl(-1364785774, PagedItemsContent(3, this.settings, this.onSelect), true))
        scope.item(content = ComposableLambdaImpl(2042143985, PagedItemsContent(4, this.apps, this.onSelect), true))
        scope.item(content = ComposableLambdaImpl(1154106448, PagedColumnItemContent(this.pages, this.onSelect, this.settings, 2), true))
        // Variant 1 compares count with pages.size. It always shows the count_of text, and
        // clicking it selects "shown".
        scope.item(content = ComposableLambdaImpl(266068911, BadgesRows(this.count, this.pages, this.onSelect, 1), true))
        scope.item(content = ComposableLambdaImpl(-621968626, ActionRowLambda(2, this.onSelect), true))
        return Unit
    }
}
