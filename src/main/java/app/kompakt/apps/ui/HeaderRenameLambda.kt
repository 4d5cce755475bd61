/*
 * Replays either Header or RenameScreen from one set of fields whose roles change with classId.
 * The two public constructors fix both the kind and how the arguments are spread over subject,
 * callback, onClick and flag. Invoke then casts each field back to the type its target expects, so
 * a mismatch throws.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl
import app.kompakt.apps.model.AppItem

/** Recomposition callback shared by Header (kind 0) and RenameScreen (kind 1). */
class HeaderRenameLambda private constructor(
    @JvmField val classId: Int,
    @JvmField val subject: Any,
    @JvmField val callback: Function<*>,
    @JvmField val onClick: Function0<Unit>,
    @JvmField val flag: Boolean,
    @JvmField val changed: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Kind 1 stores the AppItem in subject, onRename in callback, onClose in onClick and renaming
     * in flag.
     */
    constructor(item: AppItem, onRename: Function1<*, *>, onClose: Function0<Unit>, renaming: Boolean, changed: Int) :
        this(1, item, onRename, onClose, renaming, changed)

    /**
     * Kind 0 stores actions in callback and onBack in onClick. The stored order therefore differs
     * from both this parameter list and Header's argument order.
     */
    constructor(title: String, onBack: Function0<Unit>, showBack: Boolean, actions: Function2<*, *, *>, changed: Int) :
        this(0, title, actions, onBack, showBack, changed)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                val showBack = flag
                val actions = callback as Function2<*, *, *>
                Trace.Header(subject as String, onClick, showBack, actions, composer, updateChangedFlags)
            }
            else -> {
                val composer = p1 as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                val item = subject as AppItem
                val onClose = onClick
                val renaming = flag
                // Unlike every other branch, which calls a Trace function, RenameScreen is reached
                // through ResultKt.
                ResultKt.RenameScreen(item, callback as Function1<*, *>, onClose, renaming, composer, updateChangedFlags)
            }
        }
        return Unit
    }
}
