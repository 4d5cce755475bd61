/*
 * Dispatches small UI actions by id, each forwarding a value taken from argument to the target
 * callback or state. Most branches return Unit. Branches 0 and 7 return a computed value instead.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue

import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Badges

/**
 * Shared body of small UI callbacks, selected by [id].
 */
internal class UiActionLambda(private val id: Int, private val target: Any?, private val argument: Any?) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        when (id) {
            0 -> return hiddenFrom((target as LazyListState).layoutInfo, argument as Map<Any, String>)
            1 -> (target as (String) -> Unit).invoke("doc:${(argument as Document).name}")
            2 -> { Badges.clear((target as AppItem).pkg); (argument as MutableState<AppItem?>).value = null }
            // An empty list passes -1.
            3 -> (target as (Int) -> Unit).invoke((argument as kotlin.collections.List<GridApp>).size - 1)
            4 -> (target as (GridApp) -> Unit).invoke(argument as GridApp)
            5 -> (target as (String) -> Unit).invoke(argument as String)
            // A callback result of null or false skips the action.
            6 -> { if ((target as () -> Boolean?).invoke() == true) (argument as () -> Unit).invoke() }
            // Null while the viewport size is zero; otherwise reports whether the state holds a
            // value.
            7 -> return if ((target as ScrollState).viewportSize > 0) (argument as State<*>).value != null else null
            8 -> (target as (String) -> Unit).invoke((argument as MutableState<TextFieldValue>).value.annotatedString.text)
            else -> (target as (String) -> Unit).invoke((argument as AppItem).original)
        }
        return Unit
    }
}
