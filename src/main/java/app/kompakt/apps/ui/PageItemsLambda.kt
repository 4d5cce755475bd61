/*
 * Chooses one of three list-building bodies by classId, using three captured values: replaying a
 * recorded item, measuring a row's layout, or adding the settings page's three items. The captured
 * values are cast to the types each branch expects.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Settings

/** Several single-argument lambda bodies over three captured values, picked by [classId]. */
@Suppress("UNCHECKED_CAST", "UNUSED")
class PageItemsLambda(
	private val first: Any?,
	private val second: Any?,
	private val third: Any?,
	private val classId: Int,
) : (Any?) -> Any? {
	override fun invoke(p1: Any?): Any? {
		return when (classId) {
			// Re-emits one captured item: key, content type and content.
			0 -> ((p1) as LazyListScope).let {
					it.item(first, second, third as @Composable LazyItemScope.() -> Unit)
				}
			// Records a row's top and height; bumps the counter when they changed.
			1 -> ((p1) as LayoutCoordinates).let {
					val at = Offset.Zero
					// The top is the row's y in its parent's coordinates, or 0 when it has no
					// parent.
					val top = it.parentLayoutCoordinates?.localPositionOf(it, at)?.y?.toInt()
						?: at.y.toInt()
					val entry = top to it.size.height
					// HashMap.put returns the previous pair, and Pair compares by value, so the
					// counter goes up on the first record or on any change. Recording (120, 48)
					// again leaves it alone, while (130, 48) bumps it.
					if ((first as HashMap<Any?, Any?>).put(
							((second) as PagedScope.Row).key,
							entry
						) != entry
					) (third as MutableIntState).intValue += 1
				}
			else -> ((p1) as PagedScope).let {
					val page = first as Settings
					val apps = second as ArrayList<AppItem>
					val plugins = third as List<AppItem>
					it.item { settingsOrderScreenContent(page) }
					it.item { pagedColumnContent(page, apps, plugins) }
					it.item { settingsOrderScreenFooter() }
				}
		}
	}
}
