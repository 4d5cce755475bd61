/*
 * Suspends until the model's refresh finishes, passing px through unchanged.
 */
package app.kompakt.apps.ui

import app.kompakt.apps.model.AppsModel

suspend fun refreshApps(model: AppsModel, px: Int) {
    model.refresh(px)
}
