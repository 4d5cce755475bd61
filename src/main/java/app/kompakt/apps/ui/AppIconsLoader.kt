/*
 * Sets this produced state's value once, to the map that model.icons(px) returns.
 */
package app.kompakt.apps.ui

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope
import app.kompakt.apps.model.AppsModel

suspend fun ProduceStateScope<Map<String, Bitmap>?>.loadAppIcons(
    model: AppsModel,
    px: Int,
) {
    this.value = model.icons(px)
}
