/*
 * Adapts lambdas to Comparator: kind 0 delegates to a TwoArgumentLambda, and other kinds compare by a
 * chain of selectors.
 */
package app.kompakt.apps.model

import kotlin.comparisons.compareValues
import kotlin.jvm.functions.Function1

/** Comparators sharing one class: [kind] 0 wraps a [TwoArgumentLambda], others compare by selectors in turn. */
class ComparatorLambda (
    val kind: Int,
    val captured: Any?
) : java.util.Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        // The delegated body returns its result boxed, so it is read back as a Number.
        0 -> ((captured as TwoArgumentLambda).invoke(a, b) as Number).toInt()
        else -> {
            @Suppress("UNCHECKED_CAST")
            val selectors = captured as Array<Function1<Any?, Comparable<*>?>>
            var result = 0
            for (selector in selectors) {
                // compareValues puts null before any value; the first selector that differs
                // decides, and all ties or an empty array give 0.
                val diff = compareValues(selector(a), selector(b))
                if (diff != 0) {
                    result = diff
                    break
                }
            }
            result
        }
    }
}
