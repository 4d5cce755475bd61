/*
 * Entry points for compiled-form callers that name the project's composables as ResultKt.X and
 * pass the composer and change flags by hand. Each one composes the real composable in a restart
 * group (restartEntry in Common.kt).
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.AppsModel
import app.kompakt.apps.model.Settings

object ResultKt {
    // RenameScreen.kt: the entry runs the composable in a restart group whose replay is HeaderRenameLambda kind 1.
    @JvmStatic
    fun RenameScreen(item: AppItem, onRename: Function1<*, *>, onClose: () -> Unit, renaming: Boolean, composer: Composer?, changed: Int) =
        restartEntry(composer, 1845227301, HeaderRenameLambda(item, onRename, onClose, renaming, changed)) {
            @Suppress("UNCHECKED_CAST")
            RenameScreen(item, onRename as (String) -> Unit, onClose, renaming)
        }

    // SettingsScreens.kt: each entry's replay is the screen's restart lambda.
    @JvmStatic
    fun SettingsScreen(model: AppsModel, list: List<AppItem>, count: Int, onBack: () -> Unit, onChange: (Any?) -> Unit, composer: Composer?, changed: Int) =
        @Suppress("UNCHECKED_CAST")
        restartEntry(composer, -1614522911, SettingsScreenContentLambda(model, list, count, onBack, onChange, changed) as Function2<Any?, Any?, Any?>) {
            SettingsScreen(model, list, count, onBack, onChange)
        }

    @JvmStatic
    fun AppSwitchesScreen(
        model: AppsModel, title: String, list: List<AppItem>, isOn: (AppItem) -> Boolean, onChange: (AppItem, Boolean) -> Unit,
        header: Function2<*, *, *>?, onBack: () -> Unit, composer: Composer?, changed: Int,
    ) = @Suppress("UNCHECKED_CAST")
        restartEntry(composer, -1614522912, AppSwitchesScreenLambda(model, title, list, isOn, onChange, header, onBack, changed) as Function2<Any?, Any?, Any?>) {
            AppSwitchesScreen(model, title, list, isOn, onChange, header as (@Composable () -> Unit)?, onBack)
        }

    @JvmStatic
    fun BadgesScreen(
        model: AppsModel, list: List<AppItem>, allowed: Boolean, onAsking: (Any?) -> Unit, onAccess: () -> Unit, onBack: () -> Unit,
        onNavigate: (Any?) -> Unit, composer: Composer?, changed: Int,
    ) = @Suppress("UNCHECKED_CAST")
        restartEntry(composer, -1614522913, BadgesScreenLambda(model, list, allowed, onAsking, onAccess, onBack, onNavigate, changed) as Function2<Any?, Any?, Any?>) {
            BadgesScreen(model, list, allowed, onAsking, onAccess, onBack, onNavigate)
        }

    // PagedColumnBlocks.kt
    @JvmStatic
    fun PagedBadgesRow(apps: List<AppItem>, open: (String) -> Unit, settings: Settings, composer: Composer?, changed: Int) {
        val content: @Composable () -> Unit = { PagedBadgesRow(apps, open, settings) }
        @Suppress("UNCHECKED_CAST") (content as (Composer, Int) -> Unit)(composer!!, 1)
    }
}
