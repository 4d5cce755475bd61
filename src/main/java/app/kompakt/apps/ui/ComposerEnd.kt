/*
 * ComposerImpl's private end call that the compiled-form files make, as an extension over the
 * public ones: end(false) closes a replace group and end(true) a node.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer

fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
