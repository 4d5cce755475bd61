/*
 * Caps a suspending block's run time; on timeout the block is cancelled and the call returns.
 */
package app.kompakt.apps.ui

import kotlinx.coroutines.withTimeoutOrNull

// runs the block, giving up after 1.5 seconds
internal suspend fun pagedLazyColumnTurn(block: suspend () -> Unit) {
    withTimeoutOrNull(1_500) { block() }
}
