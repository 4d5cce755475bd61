/*
 * Ids 0 and 3 read a flag from the block's BarPlace, and all other ids run the block and report
 * true.
 */
package app.kompakt.apps.ui

/**
 * Reads a flag of the current [BarPlace], or runs an action and reports it as handled.
 */
internal class BarFlagLambda(private val block: () -> Any?, private val id: Int) : () -> Boolean? {
    override fun invoke(): Boolean? {
        when (id) {
            // Null if the block yields no bar.
            0 -> return (block.invoke() as BarPlace?)?.canBack
            1 -> { block.invoke(); return true }
            2 -> { block.invoke(); return true }
            3 -> return (block.invoke() as BarPlace?)?.more
            4 -> { block.invoke(); return true }
            else -> { block.invoke(); return true }
        }
    }
}
