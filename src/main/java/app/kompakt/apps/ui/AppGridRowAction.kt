/*
 * Handles a row action for one item, chosen by classId. Id 0 marks the item as pending and closes
 * the dialog (a key state). The other ids clear the pending key and open an icon or rename screen
 * on the stack passed as dialog.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.MutableState
import app.kompakt.apps.model.AppItem

internal class AppGridRowAction(
    private val item: AppItem,
    private val pendingKey: MutableState<String?>,
    private val dialog: MutableState<*>,
    private val classId: Int,
) : Function0<Any?> {
    override fun invoke() {
        when(classId) {
            0 -> {
                pendingKey.value = item.key
                @Suppress("UNCHECKED_CAST")
                (dialog as MutableState<String?>).value = null
            }
            1 -> {
                pendingKey.value = null
                // The item key is added to the prefix, so key "k" opens "icon:k". The final branch
                // opens "rename:k".
                appGridGo(stack(), "icon:${item.key}")
            }
            else -> {
                pendingKey.value = null
                appGridGo(stack(), "rename:${item.key}")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun stack() = dialog as MutableState<List<String>>
}
