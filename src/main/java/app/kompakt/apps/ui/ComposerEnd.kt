/*
 * ComposerImpl's private calls that the compiled-form files make, as extensions over the public
 * ones: end(false) closes a replace group and end(true) a node; currentCompositionLocalScope() is
 * the composition locals in scope.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap

fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

fun Composer.currentCompositionLocalScope(): CompositionLocalMap = currentCompositionLocalMap
