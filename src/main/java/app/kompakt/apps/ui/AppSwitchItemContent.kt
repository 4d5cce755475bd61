/*
 * Draws one app as a switch row. The app's preloaded bitmap is looked up in ready by its key and
 * wrapped as the row's icon, zero-width spaces are put into its label, and toggles are reported
 * through onChange. isOn is called on every pass that is not skipped. Two remembered slots hold
 * the wrapped image and the toggle callback, and each is rebuilt only when its inputs change.
 */
package app.kompakt.apps.ui

import android.graphics.Bitmap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.graphics.AndroidImageBitmap
import app.kompakt.apps.model.AppItem
import com.calralin.mmd.ThemeMMDContent
import java.util.regex.Pattern
import kotlin.Unit
import kotlin.jvm.functions.Function3

internal class AppSwitchItemContent(
    val ready: Map<String, Bitmap>,
    val isOn: Function1<AppItem, Boolean>,
    val onChange: Function2<AppItem, Boolean, Unit>,
) : Function3<AppItem, ComposerImpl, Int, Unit> {
    override fun invoke(appItem: AppItem, composer: ComposerImpl, changed: Int): Unit {
        var dirty = changed
        // If the caller left the appItem bits (mask 6) empty, the composer is asked directly. It
        // records 4 when the item changed and 2 when it did not.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(appItem)) 4 else 2)
        }
        // The body is skipped only when dirty masked with 0x13 equals 18. For example, changed 0
        // with an unchanged item gives dirty 2, and 2 and 0x13 is 2, so the body runs.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val readyImage = this.ready[appItem.key]
            composer.startReplaceGroup(-53377807)
            val imageChanged = composer.changed(readyImage)
            var remembered = composer.rememberedValue()
            if (imageChanged || remembered == Composer.Companion.Empty) {
                // When the key is missing from ready, the remembered value is null, and the row is
                // drawn without an icon.
                remembered = this.ready[appItem.key]?.let { AndroidImageBitmap(it) }
                composer.updateRememberedValue(remembered)
            }
            val image = remembered as AndroidImageBitmap?
            composer.endReplaceGroup()
            composer.startReplaceGroup(-53373764)
            // The icon lambda is created only when there is a wrapped image, so a null image gives
            // a null icon.
            val icon = if (image == null) null else composableLambda(composer, 402838227, true, ThemeMMDContent(3, image))
            composer.endReplaceGroup()
            // Zero-width spaces between a lowercase and an uppercase letter let camel-case labels wrap.
            val label = Pattern.compile("(?<=\\p{Ll})(?=\\p{Lu})").matcher(appItem.label).replaceAll("\u200b")
            val on = this.isOn.invoke(appItem)
            composer.startReplaceGroup(-53367766)
            // (dirty and 0xe) == 4 means the appItem changed. The toggle is then rebuilt, because
            // the old one holds the previous item.
            val onChangeChanged = ((dirty and 0xe) == 4) or composer.changed(this.onChange)
            var onToggle = composer.rememberedValue()
            if (onChangeChanged || onToggle == Composer.Companion.Empty) {
                // AppSwitchChangeLambda kind 6 holds both onChange and this appItem, so each row reports
                // toggles for its own app.
                onToggle = AppSwitchChangeLambda(6, this.onChange, appItem)
                composer.updateRememberedValue(onToggle)
            }
            composer.endReplaceGroup()
            Trace.SwitchRow(label, on, icon, onToggle as Function1<Boolean, Unit>, composer, 0, 0)
        }
        return Unit
    }
}
