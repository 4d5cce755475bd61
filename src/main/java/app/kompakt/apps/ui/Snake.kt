/*
 * Entry points for the compiled-form draw code (ShapeDrawLambda) that makes its geometry values
 * as Snake.Offset, Snake.Size and Snake.CornerRadius: each is Compose's own constructor.
 */
package app.kompakt.apps.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

object Snake {
    fun Offset(x: Float, y: Float): Offset = androidx.compose.ui.geometry.Offset(x, y)

    fun Size(width: Float, height: Float): Size = androidx.compose.ui.geometry.Size(width, height)

    fun CornerRadius(x: Float, y: Float): CornerRadius = androidx.compose.ui.geometry.CornerRadius(x, y)
}
