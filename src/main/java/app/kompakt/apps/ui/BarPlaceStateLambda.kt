/*
 * Returns the current BarPlace from a State, the same for every classId.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.State

class BarPlaceStateLambda(val state: State<BarPlace>, val classId: Int) : ()-> Any {
   override fun invoke(): Any = when (classId) {
      0 -> state.value
      else -> state.value
   }
}
