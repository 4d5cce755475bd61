/*
 * One app entry with its package, class, labels, update time and removability.
 */
package app.kompakt.apps.model

data class AppItem(
    val key: String,
    val pkg: String,
    val cls: String,
    val label: String,
    val updated: Long,
    val original: String,
    val removable: Boolean
)
