/*
 * Adapts a two-argument callback to Settings.setDate. It forwards the item and flag, and always
 * passes the list captured at construction.
 */
package app.kompakt.apps.ui

import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Settings

internal class AppGridDateToggle(
    private val settings: Settings,
    private val list: List<AppItem>
) : Function2<AppItem, Boolean, Unit> {
    override fun invoke(p0: AppItem, p1: Boolean) {
        settings.setDate(p0, p1, list)
    }
}
