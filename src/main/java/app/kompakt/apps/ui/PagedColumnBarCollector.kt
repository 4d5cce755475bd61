/*
 * Each emitted value is written first to the shared barSeen map under this collector's key and
 * then to the hasBar state.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/** Records each reported bar state in [barSeen] under [barKey] and in [hasBar]. */
internal class PagedColumnBarCollector(
	private val barKey: Int,
	private val hasBar: MutableState<Boolean>,
) : FlowCollector<Boolean> {
	override suspend fun emit(value: Boolean) {
		barSeen[barKey] = value
		hasBar.value = value
	}
}
