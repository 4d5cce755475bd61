/*
 * Fills the accessibility properties of one grid cell from its spec, its app and whether a move is
 * under way, writing a content description and a state description.
 */
package app.kompakt.apps.ui

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription

class GridScreenSemantics(
    private val spec: GridSpec,
    private val app: GridApp,
    private val moving: Boolean,
    private val movingText: String,
    private val datedText: String?,
    private val otherText: String?,
) : Function1<SemanticsConfiguration, Unit> {

    override fun invoke(configuration: SemanticsConfiguration) {
        // With no name drawn, the label becomes the content description.
        if (spec.nameSize == 0f) {
            configuration.contentDescription = app.label
        }
        if (moving) {
            configuration.stateDescription = movingText
        } else {
            // Outside a move the state joins the dated text (only for dated apps) and the other
            // text with ", ", as in "dated, other"; with neither, no state is set.
            val parts = listOfNotNull(
                if (app.dated) datedText else null,
                otherText,
            )
            if (parts.isNotEmpty()) configuration.stateDescription = parts.joinToString(", ")
        }
    }
}
