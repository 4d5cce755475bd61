/*
 * Suspends until the model's refreshLineIcons call finishes, adding nothing else.
 */
package app.kompakt.apps.ui

import app.kompakt.apps.model.AppsModel

suspend fun refreshLineIcons(model: AppsModel) {
    model.refreshLineIcons()
}
