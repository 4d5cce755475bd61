/*
 * Base for classified prose blocks; every kind exposes its text.
 */
package app.kompakt.apps.ui

/** One block of prose, already classified. */
sealed class DocBlock {
    abstract val text: String
}
