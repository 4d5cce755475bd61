/*
 * Draws one of three settings rows, picked by kind, over a shared Settings. Kind 0 is the A-Z
 * order choice, kind 1 is a column with a section spacer above the names switch, and every other
 * kind is the line-icons switch. Each branch skips when its flags report nothing new and the
 * composer is skipping. Each branch also remembers its click or toggle callback, keyed on the
 * settings instance, so a new Settings object rebuilds it. GridSizeItemsLambda puts kinds 1 and 2
 * at the end of the grid list.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.kompakt.apps.R
import app.kompakt.apps.model.Settings
import kotlin.Unit
import kotlin.jvm.functions.Function2

internal class OrderScreenContent(val settings: Settings, val kind: Int) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        when (this.kind) {
            0 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = DensityKt.stringResource(R.string.order_az, composer)
                    // The row is selected while the own order is off. OrderChoiceLambda kind 0
                    // sets useOwnOrder to false, so clicking this row makes it selected.
                    val selected = !this.settings.useOwnOrder
                    composer.startReplaceGroup(1474883099)
                    val settingsChanged = composer.changedInstance(this.settings)
                    var onClick = composer.rememberedValue()
                    if (settingsChanged || onClick == Composer.Companion.Empty) {
                        onClick = OrderChoiceLambda(this.settings, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    // Passing null instead of per-page text leaves this choice with no secondary
                    // text.
                    Trace.ChoiceRow(label, selected, null, onClick as Function0<Unit>, composer, 0, 4)
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Column layout node holding a spacer and the names switch.
                    val companion = Modifier.Companion
                    // Top arrangement with Start alignment stacks the spacer and the switch from
                    // the top-left.
                    val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
                    // The key hash, the composition-local scope and the materialized modifier are
                    // read before the node starts, and are then applied to it below.
                    val compositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalScope = composer.currentCompositionLocalMap
                    val composed = composer.materialize(companion)
                    val companion2 = ComposeUiNode.Companion
                    val constructor = companion2.Constructor
                    composer.startReusableNode()
                    // A new layout node is created only while inserting. On later passes the
                    // existing node is reused through useNode.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnMeasurePolicy, companion2.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, currentCompositionLocalScope, companion2.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = companion2.SetCompositeKeyHash
                    // The key hash is written only on insert or when it differs from the
                    // remembered value, which avoids applying the same hash again.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        composer.updateRememberedValue(compositeKeyHash)
                        composer.apply(compositeKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, composed, companion2.SetModifier)
                    // The spacer's height is Space.Section, which sets the gap above the names
                    // switch.
                    OffsetKt.Spacer(composer, companion.height(Space.Section.dp))
                    val label = DensityKt.stringResource(R.string.names, composer)
                    val names = this.settings.names
                    composer.startReplaceGroup(-1816164713)
                    val settingsChanged = composer.changedInstance(this.settings)
                    var onToggle = composer.rememberedValue()
                    if (settingsChanged || onToggle == Composer.Companion.Empty) {
                        // AppGridSettingsAction kind 3 receives the names toggle, and the value shown is
                        // the current settings.names.
                        onToggle = AppGridSettingsAction(this.settings, 3)
                        composer.updateRememberedValue(onToggle)
                    }
                    composer.endReplaceGroup()
                    Trace.SwitchRow(label, names, null, onToggle as Function1<Boolean, Unit>, composer, 0, 4)
                    // This closes the node opened by startReusableNode. Every path that starts the
                    // node must reach this call.
                    composer.endNode()
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = DensityKt.stringResource(R.string.line_icons, composer)
                    // This branch handles kind 2 and every other kind that is not 0 or 1.
                    val lineIcons = this.settings.lineIcons
                    composer.startReplaceGroup(-2034526788)
                    val settingsChanged = composer.changedInstance(this.settings)
                    var onToggle = composer.rememberedValue()
                    if (settingsChanged || onToggle == Composer.Companion.Empty) {
                        // AppGridSettingsAction kind 4 handles the line-icons toggle. It is rebuilt only
                        // when the settings instance changes.
                        onToggle = AppGridSettingsAction(this.settings, 4)
                        composer.updateRememberedValue(onToggle)
                    }
                    composer.endReplaceGroup()
                    Trace.SwitchRow(label, lineIcons, null, onToggle as Function1<Boolean, Unit>, composer, 0, 4)
                }
            }
        }
        return Unit
    }
}
