/*
 * Entry point for compiled-form callers that materialize a node's modifier as
 * Actual_jvmKt.materializeModifier(composer, modifier): Compose UI's materialize.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

object Actual_jvmKt {
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}
