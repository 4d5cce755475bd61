/*
 * A heading block; as a data class, blocks with equal text compare equal.
 */
package app.kompakt.apps.ui

data class DocBlockHeading(override val text: String) : DocBlock()
