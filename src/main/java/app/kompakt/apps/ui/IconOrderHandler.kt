/*
 * Applies the end of an icon drag: it takes and clears the dragged key, rebuilds the key order
 * with that key inserted at the drop index, and saves the result with hidden apps appended.
 */
package app.kompakt.apps.ui

import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Settings

// Moves the app whose key is held in dragKey to the given position and
// saves the resulting order.
class IconOrderHandler(
    private val items: ArrayList<AppItem>,
    private val settings: Settings,
    private val order: List<AppItem>,
    private val dragKey: androidx.compose.runtime.MutableState<String?>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
    val key = dragKey.value
    // The key is cleared before any check, so one drag is applied at most once.
    dragKey.value = null
    if (key == null) return
    val from = items.indexOfFirst { it.key == key }
    if (from == index) return
    // Hidden apps keep their old relative order at the tail.
    val keys = items.map { it.key }
    val others = order.filter { settings.hidden.contains(it.key) }.map { it.key }
    val core = keys.filter { it != key }.toMutableList()
    // The index is clamped to the list; keys a, b, c, d with a dropped at 2 give b, c, a, d.
    core.add(index.coerceIn(0, core.size), key)
    settings.saveOwnOrder(core + others.filterNot { it in core })
    }
}
