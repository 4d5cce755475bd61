/*
 * Replays a ListRow call from twelve saved values: the row's texts, icon composable, showIcon and
 * running flags, two callbacks and the changed and defaults masks. The values go out in their
 * declared order, followed by the composer and the two masks.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl

/** Recomposition callback for ListRow. */
class ListRowLambda(
    @JvmField val title: String,
    @JvmField val subtitle: String?,
    @JvmField val icon: Function2<*, *, *>?,
    @JvmField val showIcon: Boolean,
    @JvmField val badgeText: String?,
    @JvmField val running: Boolean,
    @JvmField val trailingText: String?,
    @JvmField val action: String?,
    @JvmField val onClick: Function0<Unit>?,
    @JvmField val onAction: Function0<Unit>,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        // A saved changed of 0 reaches AnchoredGroupPath.updateChangedFlags as 1.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        Trace.ListRow(
            title, subtitle, icon, showIcon, badgeText, running, trailingText, action, onClick, onAction,
            composer, updateChangedFlags, defaults
        )
        return Unit
    }
}
