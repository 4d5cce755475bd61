/*
 * The item content that the compiled-form item builders make as ComposableLambdaImpl(key, block,
 * tracked): the runtime's ComposableLambdaImpl(key, tracked, block), typed as the composable
 * content it is.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambdaImpl

@Suppress("UNCHECKED_CAST")
internal fun ComposableLambdaImpl(key: Int, block: Any, tracked: Boolean): @Composable () -> Unit =
    ComposableLambdaImpl(key, tracked, block) as @Composable () -> Unit
