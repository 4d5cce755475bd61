/*
 * Replays RowDivider or Badge from one float and two ints. What the ints mean depends on which
 * public constructor chose the kind.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.ComposerImpl

/** Recomposition callback shared by RowDivider (kind 0) and Badge (kind 1). */
class RowDividerBadgeLambda private constructor(
    @JvmField val classId: Int,
    @JvmField val size: Float,
    @JvmField val first: Int,
    @JvmField val second: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Kind 0 stores changed in first and defaults in second.
     */
    constructor(thickness: Float, changed: Int, defaults: Int) : this(0, thickness, changed, defaults)

    /**
     * Kind 1 swaps the roles: first holds count and second holds changed. That is why invoke reads
     * the mask from second in this branch.
     */
    constructor(count: Int, size: Float, changed: Int) : this(1, size, count, changed)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        when (classId) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(first or 1)
                Trace.RowDivider(size, updateChangedFlags, second, composer)
            }
            else -> {
                // A stored changed of 2 reaches AnchoredGroupPath.updateChangedFlags as 3.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(second or 1)
                val count = first
                Trace.Badge(size, count, updateChangedFlags, composer)
            }
        }
        return Unit
    }
}
