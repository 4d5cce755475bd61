package app.kompakt.apps.ui

import androidx.compose.ui.input.pointer.PointerInputScope

/** Pointer input block of the hidden row guard; it handles no events itself. */
internal val hiddenRowGuard: suspend PointerInputScope.() -> Unit = {}
