/*
 * Entry points for compiled-form callers that look up strings as DensityKt.stringResource(id,
 * [format arguments,] composer): each reads the string as Compose's stringResource does.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource

@Suppress("UNCHECKED_CAST")
object DensityKt {
    fun stringResource(id: Int, composer: Composer?): String {
        val content: @Composable () -> String = { stringResource(id) }
        return (content as (Composer, Int) -> String)(composer!!, 0)
    }

    fun stringResource(id: Int, formatArgs: Array<Any>, composer: Composer?): String {
        val content: @Composable () -> String = { stringResource(id, *formatArgs) }
        return (content as (Composer, Int) -> String)(composer!!, 0)
    }
}
