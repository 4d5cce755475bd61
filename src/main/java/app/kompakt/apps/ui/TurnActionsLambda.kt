/*
 * Replaces the configuration's custom accessibility actions with two labelled actions, the first
 * listed before the second; both ids do the same.
 */
package app.kompakt.apps.ui

import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsConfiguration

/**
 * Adds two labelled custom accessibility actions.
 */
internal class TurnActionsLambda(private val firstLabel: String, private val secondLabel: String, private val firstAction: () -> Unit, private val secondAction: () -> Unit, private val id: Int) : kotlin.jvm.functions.Function1<SemanticsConfiguration, Any?> {
    override fun invoke(configuration: SemanticsConfiguration): Any? {
        when (id) {
            // Each action runs its callback and returns true, which tells the accessibility
            // service it was handled.
            0 -> { configuration[SemanticsActions.CustomActions] = listOf(CustomAccessibilityAction(firstLabel) { firstAction.invoke(); true }, CustomAccessibilityAction(secondLabel) { secondAction.invoke(); true }) }
            else -> { configuration[SemanticsActions.CustomActions] = listOf(CustomAccessibilityAction(firstLabel) { firstAction.invoke(); true }, CustomAccessibilityAction(secondLabel) { secondAction.invoke(); true }) }
        }
        return Unit
    }
}
