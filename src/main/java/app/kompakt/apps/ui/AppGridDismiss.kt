/*
 * Sets the shared state to null when invoked. With classId 1 it instead calls appGridGo with that
 * state and the string "settings".
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.MutableState

class AppGridDismiss(
    private val state: MutableState<String?>,
    private val classId: Int,
) : Function0<Any?> {
    override fun invoke() {
        when(classId) {
            0 -> state.value = null
            1 -> appGridGo(state as MutableState<List<String>>, "settings")
            2 -> state.value = null
            else -> state.value = null
        }
    }
}
