/*
 * Draws the notification access row. Its title is fixed, its value text comes from allowed
 * (access_on when true, access_off when false), and onAccess runs on click. The whole group is
 * skipped when the changed flags report nothing new and the composer is skipping.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl
import app.kompakt.apps.R
import kotlin.Unit
import kotlin.jvm.functions.Function2

internal class BadgesAccessRow(
    val onAccess: Function0<Unit>,
    val allowed: Boolean,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // onAccess goes to ListRow directly without being remembered, because it is a field
            // already captured by this object.
            Trace.ListRow(DensityKt.stringResource(R.string.notification_access, composer), DensityKt.stringResource(if (this.allowed) R.string.access_on else R.string.access_off, composer), null, false, null, true, null, null, null, this.onAccess, composer, 196608, 476)
        }
        return Unit
    }
}
