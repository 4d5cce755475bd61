/*
 * Orders position pairs by their first component only, so pairs with equal firsts compare equal.
 */
package app.kompakt.apps.ui

class PageStartComparator : Comparator<Pair<Int, Int>> {
    override fun compare(a: Pair<Int, Int>, b: Pair<Int, Int>): Int =
        compareValues(a.first, b.first)
}
