package app.kompakt.apps.ui

/** One app shown in the grid, with an optional picture. */
data class GridApp(
    val key: String,
    val label: String,
    val picture: android.graphics.Bitmap?,
    val dated: Boolean,
    val badge: Int,
)
