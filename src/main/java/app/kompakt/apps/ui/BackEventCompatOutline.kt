/*
 * Entry point for the compiled-form layout code that writes a node's key hash as
 * BackEventCompat$$ExternalSyntheticOutline0.m: remember the hash, then apply it to the node.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.node.ComposeUiNode

object `BackEventCompat$$ExternalSyntheticOutline0` {
    internal fun m(hash: Int, composer: Composer, value: Int, block: ComposeUiNode.(Int) -> Unit) {
        composer.updateRememberedValue(hash)
        composer.apply(value, block)
    }
}
