/*
 * The order screen's three items as PageItemsLambda names them: the A to Z choice
 * (OrderScreenContent kind 0), the own-order choice and the note below them.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.currentComposer
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Settings

@Composable
internal fun settingsOrderScreenContent(settings: Settings) {
    OrderScreenContent(settings, 0).invoke(currentComposer as ComposerImpl, 0)
}

@Composable
internal fun pagedColumnContent(settings: Settings, apps: ArrayList<AppItem>, order: List<AppItem>) =
    PagedColumnOwnOrderRow(settings, apps, order)

@Composable
internal fun settingsOrderScreenFooter() = ComposableSingletonsSettingsScreens.lambda_3()
