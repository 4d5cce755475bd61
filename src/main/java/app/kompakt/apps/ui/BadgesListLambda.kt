/*
 * Builds the badges settings list. The notification access row always comes first. Only when
 * allowed is true do the app count row and an ActionRowLambda item follow it; otherwise a single
 * static item replaces both.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.internal.ComposableLambdaImpl
import app.kompakt.apps.model.AppItem
import kotlin.Unit

class BadgesListLambda(
    val allowed: Boolean,
    val onAccess: Function0<Unit>,
    val count: Int,
    val all: List<AppItem>,
    val go: Function1<Any?, Unit>,
    val onOpen: Function1<Any?, Unit>,
) : Function1<PagedScope, Unit> {
    override fun invoke(scope: PagedScope): Unit {
        scope.item(content = ComposableLambdaImpl(-155367138, BadgesAccessRow(this.onAccess, this.allowed), true))
        if (this.allowed) {
            // Variant 0 of BadgesRows is the "apps" row, and clicking it selects "badgeApps".
            scope.item(content = ComposableLambdaImpl(207005091, BadgesRows(this.count, this.all, this.go, 0), true))
            scope.item(content = ComposableLambdaImpl(-1586872180, ActionRowLambda(1, this.onOpen), true))
        } else {
            scope.item(content = ComposableSingletonsSettingsScreens.lambda_4)
        }
        return Unit
    }
}
