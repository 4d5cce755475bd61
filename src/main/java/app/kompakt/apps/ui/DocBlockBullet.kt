/*
 * A bullet-list block; equality compares only its text.
 */
package app.kompakt.apps.ui

data class DocBlockBullet(override val text: String) : DocBlock()
