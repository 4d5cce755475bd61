/*
 * A note block carrying its text, compared by value.
 */
package app.kompakt.apps.ui

data class DocBlockNote(override val text: String) : DocBlock()
