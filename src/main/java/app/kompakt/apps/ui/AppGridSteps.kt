/*
 * The steps the grid's sheet and callbacks take through the stack of screens: back pops the top
 * screen and drops the state saved under it, go pushes a screen, and the sheet's actions close the
 * sheet before they open the icon or rename screen for the held app or clear its notifications.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Badges

// Leaves the top screen and drops the state it saved; a question left open is closed. The bottom
// screen is never popped.
fun appGridBack(places: SaveableStateHolder, stack: MutableState<List<String>>, asking: MutableState<Boolean>) {
    asking.value = false
    if (stack.value.size > 1) {
        places.removeState(stack.value.last())
        stack.value = stack.value.dropLast(1)
    }
}

// Opens a screen on top of the stack.
fun appGridGo(stack: MutableState<List<String>>, screen: String) {
    stack.value = stack.value + screen
}

// Closes the sheet and opens "icon:<key>" for the app.
fun showIconPicker(app: AppItem, holding: MutableState<String?>, stack: MutableState<List<String>>) {
    AppGridRowAction(app, holding, stack, 1).invoke()
}

// Closes the sheet and opens "rename:<key>" for the app.
fun showRenameSheet(app: AppItem, holding: MutableState<String?>, stack: MutableState<List<String>>) {
    AppGridRowAction(app, holding, stack, 2).invoke()
}

// Clears the app's notifications and closes the sheet.
fun clearNotifications(app: AppItem, holding: MutableState<String?>) {
    Badges.clear(app.pkg)
    holding.value = null
}
