/*
 * The runtime's never-equal state policy under the name compiled-form callers read it by,
 * NeverEqualPolicy.`INSTANCE$3`: every write counts as a change.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.neverEqualPolicy

object NeverEqualPolicy {
    val `INSTANCE$3`: SnapshotMutationPolicy<Any?> = neverEqualPolicy()
}
