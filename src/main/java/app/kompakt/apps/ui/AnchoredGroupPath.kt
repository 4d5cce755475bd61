/*
 * Entry points for compiled-form callers that reach Compose runtime calls as AnchoredGroupPath.X:
 * each forwards to the runtime's public call (Updater.set for set_impl).
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater

object AnchoredGroupPath {
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    @JvmStatic
    fun <T, V> set_impl(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> rememberUpdatedState(newValue: T, composer: Composer?): State<T> {
        val content: @Composable () -> State<T> = { androidx.compose.runtime.rememberUpdatedState(newValue) }
        return (content as (Composer, Int) -> State<T>)(composer!!, 0)
    }
}
