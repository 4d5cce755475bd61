/*
 * Records item calls instead of rendering them: each call stores a key and a closure that replays
 * the call into another LazyListScope. An item without a key gets "position:" plus the number of
 * items recorded so far, so the third item gets "position:2".
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

/** Captures [LazyListScope.item] calls without rendering them, so they can be re-emitted into another
 *  [LazyListScope] later. Items passed without a key get a position key. */
class PageItems : LazyListScope {
    val keys = ArrayList<Any>()
    val emit = ArrayList<LazyListScope.() -> Unit>()
    override fun item(key: Any?, contentType: Any?, content: @Composable LazyItemScope.() -> Unit) {
        val resolved = key ?: ("position:" + keys.size)
        keys += resolved
        emit += { item(resolved, contentType, content) }
    }
    @ExperimentalFoundationApi
    override fun stickyHeader(key: Any?, contentType: Any?, content: @Composable LazyItemScope.() -> Unit) {
        val resolved = key ?: ("position:" + keys.size)
        keys += resolved
        emit += { stickyHeader(resolved, contentType, content) }
    }
}
