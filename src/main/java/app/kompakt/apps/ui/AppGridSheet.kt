/*
 * Builds the action sheet shown for one held app as a column of buttons: move, change icon,
 * rename, an optional clear-notifications button, hide, app info, an optional uninstall button, an
 * optional button that turns the app's badge numbers off, grid size and cancel. Each button's
 * click handler is cached in the composition inside its own replace group. The cached handler is
 * rebuilt only when one of the state holders or objects it captures reports a change. The handlers
 * act by writing to shared state: moving, holding and stack, or the settings object. Most of them
 * finish by setting holding to null.
 */
package app.kompakt.apps.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import app.kompakt.apps.ui.DensityKt.stringResource
import app.kompakt.apps.MainActivity
import app.kompakt.apps.R
import app.kompakt.apps.data.Prefs
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Settings

/**
 * The constructor captures the state holders, so every handler built in invoke writes into state
 * that is owned and read outside this sheet.
 */
internal class AppGridSheet(private val moving: MutableState<String?>, private val app: AppItem, private val holding: MutableState<String?>, private val stack: MutableState<List<String>>, private val hasBadge: Boolean, private val settings: Settings, private val actions: Actions) : Function3<ColumnScopeInstance, ComposerImpl, Int, Unit> {
    // Each click handler is kept in the composition and rebuilt only when the state it captures changes.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScopeInstance, composer: ComposerImpl, changed: Int) {
        // If the change flags show that nothing relevant changed and the composer allows skipping,
        // the whole body is skipped and the previously emitted buttons stay as they are.
        if ((changed and 0x11) == 16 && composer.skipping) { composer.skipToGroupEnd(); return }
            val moveText = stringResource(R.string.move, composer)
            // Every startReplaceGroup must be matched by end(false) before the next group opens;
            // otherwise the remembered slots read by later buttons would be misaligned.
            composer.startReplaceGroup(769844082)
            // The non-short-circuit or makes every changed call run, so each captured value is
            // recorded in the composition on every pass.
            val moveInvalid = composer.changed(moving) or composer.changed(app) or composer.changed(holding)
            var onMove = composer.rememberedValue()
            // Composer.Empty means no handler has been stored in this slot yet, for example on the
            // first composition.
            if (moveInvalid || onMove === Composer.Empty) {
                onMove = {
                    moving.value = app.key
                    holding.value = null
                }
                composer.updateRememberedValue(onMove)
            }
            composer.end(false)
            // Each button receives its resolved label and the cached handler rather than a fresh
            // lambda, so recomposition reuses the same function instance.
            Trace.BigButton(moveText, false, null, false, onMove as Function0<Unit>, composer, 0, 14)
            val changeIconText = stringResource(R.string.change_icon, composer)
            composer.startReplaceGroup(769847316)
            val changeIconInvalid = composer.changed(holding) or composer.changed(stack) or composer.changed(app)
            var onChangeIcon = composer.rememberedValue()
            if (changeIconInvalid || onChangeIcon === Composer.Empty) {
                onChangeIcon = {
                    showIconPicker(app, holding, stack)
                }
                composer.updateRememberedValue(onChangeIcon)
            }
            composer.end(false)
            Trace.BigButton(changeIconText, false, null, false, onChangeIcon as Function0<Unit>, composer, 0, 14)
            val renameText = stringResource(R.string.rename, composer)
            composer.startReplaceGroup(769850454)
            val renameInvalid = composer.changed(holding) or composer.changed(stack) or composer.changed(app)
            var onRename = composer.rememberedValue()
            if (renameInvalid || onRename === Composer.Empty) {
                onRename = {
                    showRenameSheet(app, holding, stack)
                }
                composer.updateRememberedValue(onRename)
            }
            composer.end(false)
            Trace.BigButton(renameText, false, null, false, onRename as Function0<Unit>, composer, 0, 14)
            // This group opens whether or not the badge exists, so the slots of the buttons after
            // it stay in a fixed position when hasBadge flips. It is closed just after the
            // conditional.
            composer.startReplaceGroup(769852349)
            if (hasBadge) {
                    val clearText = stringResource(R.string.clear_notifications, composer)
                    composer.startReplaceGroup(769854519)
                    // Clearing needs only the app and holding, so stack is not tracked here.
                    val clearInvalid = composer.changed(app) or composer.changed(holding)
                    var onClear = composer.rememberedValue()
                    if (clearInvalid || onClear === Composer.Empty) {
                        onClear = {
                            clearNotifications(app, holding)
                        }
                        composer.updateRememberedValue(onClear)
                    }
                    composer.end(false)
                    Trace.BigButton(clearText, false, null, false, onClear as Function0<Unit>, composer, 0, 14)
            }
            composer.end(false)
            val hideText = stringResource(R.string.hide, composer)
            composer.startReplaceGroup(769857692)
            // changedInstance compares settings by reference, so editing a field on the same
            // Settings object does not rebuild the handler.
            val hideInvalid = composer.changedInstance(settings) or composer.changed(app) or composer.changed(holding)
            var onHide = composer.rememberedValue()
            if (hideInvalid || onHide === Composer.Empty) {
                onHide = {
                    var list = settings.hidden
                    val key = app.key
                    if (key !in list) {
                        // A new set is created only when the key is absent. For example,
                        // hidden [a] with key b becomes [a, b], while key a leaves [a]. The set
                        // is still reassigned and saved either way, so a key is never stored
                        // twice.
                        list = list + key
                    }
                    settings.hidden = list
                    Prefs.save(settings)
                    holding.value = null
                }
                composer.updateRememberedValue(onHide)
            }
            composer.end(false)
            Trace.BigButton(hideText, false, null, false, onHide as Function0<Unit>, composer, 0, 14)
            val appInfoText = stringResource(R.string.app_info, composer)
            composer.startReplaceGroup(769861142)
            // The handler uses actions as the Android context, both to query the package manager
            // and to start the settings screen.
            val appInfoInvalid = composer.changed(holding) or composer.changedInstance(actions) or composer.changed(app)
            var onAppInfo = composer.rememberedValue()
            if (appInfoInvalid || onAppInfo === Composer.Empty) {
                onAppInfo = {
                    holding.value = null
                    val context = actions as MainActivity
                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.pkg, null))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (context.packageManager.resolveActivity(intent, 0) != null) {
                        // The details screen is launched only when the package manager resolves an
                        // activity for the intent, and any exception from startActivity is
                        // swallowed by runCatching.
                        runCatching { context.startActivity(intent) }
                    }
                }
                composer.updateRememberedValue(onAppInfo)
            }
            composer.end(false)
            Trace.BigButton(appInfoText, false, null, false, onAppInfo as Function0<Unit>, composer, 0, 14)
            composer.startReplaceGroup(769863033)
            // The uninstall button is offered only for apps whose removable flag is set. Like the
            // badge block, it sits inside an always-opened group.
            if (app.removable) {
                    val uninstallText = stringResource(R.string.uninstall, composer)
                    composer.startReplaceGroup(769865048)
                    val uninstallInvalid = composer.changed(holding) or composer.changedInstance(actions) or composer.changed(app)
                    var onUninstall = composer.rememberedValue()
                    if (uninstallInvalid || onUninstall === Composer.Empty) {
                        // holding is cleared before the delete intent is sent. Unlike app info,
                        // this handler does no resolve check and relies on runCatching alone to
                        // absorb a failed launch.
                        onUninstall = {
                            holding.value = null
                            val context = actions as MainActivity
                            val intent = Intent(Intent.ACTION_DELETE, Uri.fromParts("package", app.pkg, null))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            runCatching { context.startActivity(intent) }
                        }
                        composer.updateRememberedValue(onUninstall)
                    }
                    composer.end(false)
                    Trace.BigButton(uninstallText, false, null, false, onUninstall as Function0<Unit>, composer, 0, 14)
            }
            composer.end(false)
            // While the app shows a badge, the sheet can also turn its numbers off, as its switch
            // on the badge apps screen does.
            composer.startReplaceGroup(769866410)
            if (hasBadge) {
                    composer.startReplaceGroup(769866615)
                    val numbersInvalid = composer.changedInstance(settings) or composer.changed(app) or composer.changed(holding)
                    var onNumbers = composer.rememberedValue()
                    if (numbersInvalid || onNumbers === Composer.Empty) {
                        onNumbers = {
                            AppGridItemToggle(settings, 0).invoke(app, false)
                            holding.value = null
                        }
                        composer.updateRememberedValue(onNumbers)
                    }
                    composer.endReplaceGroup()
                    Trace.BigButton("Show their numbers", false, null, true, onNumbers as Function0<Unit>, composer, 0, 6)
            }
            composer.endReplaceGroup()
            // The grid size screen opens on top of the grid.
            composer.startReplaceGroup(769867342)
            val sizeInvalid = composer.changed(holding) or composer.changed(stack)
            var onSize = composer.rememberedValue()
            if (sizeInvalid || onSize === Composer.Empty) {
                onSize = {
                    holding.value = null
                    appGridGo(stack, "size")
                }
                composer.updateRememberedValue(onSize)
            }
            composer.endReplaceGroup()
            Trace.BigButton("Grid size", false, null, false, onSize as Function0<Unit>, composer, 0, 14)
            val cancelText = stringResource(R.string.cancel, composer)
            composer.startReplaceGroup(769868768)
            // Cancel only resets holding, so it is rebuilt only when that state holder changes.
            val cancelInvalid = composer.changed(holding)
            var onCancel = composer.rememberedValue()
            if (cancelInvalid || onCancel === Composer.Empty) {
                onCancel = {
                    holding.value = null
                }
                composer.updateRememberedValue(onCancel)
            }
            composer.end(false)
            // Cancel is the last button in the sheet and the only one that passes true as the
            // second argument.
            Trace.BigButton(
                cancelText,
                true,
                null,
                false,
                onCancel as Function0<Unit>,
                composer,
                48,
                12
            )
    }
}
