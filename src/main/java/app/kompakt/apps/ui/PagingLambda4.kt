/*
 * Restart callback that calls PagedColumn again with the same captured arguments when Compose
 * recomposes this scope.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Recomposes [PagedColumn] with the same arguments.
 */
internal class PagedColumnLambda(private val modifier: Modifier, private val content: PagedScope.() -> Unit, private val changed: Int, private val defaults: Int) : kotlin.jvm.functions.Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        // Setting bit 1 of the changed flags marks the call as a forced recomposition before
        // updateChangedFlags adjusts the other bits.
        // Bit 0 of defaults leaves the modifier at its default.
        val call: @Composable () -> Unit = { if (defaults and 1 != 0) PagedColumn(content = content) else PagedColumn(modifier, content) }
        @Suppress("UNCHECKED_CAST") (call as (Composer, Int) -> Unit)(composer, updateChangedFlags(changed or 1))
    }
}
