/*
 * Serves as a callback without parameters whose behaviour depends on its tag; the target object is
 * held untyped and cast only when the callback runs.
 */
package app.kompakt.apps.ui

import app.kompakt.apps.model.Settings

// Tag 0 steps back a page, tag 1 stores a column count, any other tag picks a row count.
class GridScreenAction(
    private val value: Int,
    private val `$tag`: Int,
    private val `$this`: Any?,
) : Function0<Unit> {

    /**
     * This constructor always uses tag 0, so it only builds the previous-page step.
     */
    constructor(value: Int, parent: Function1<*, Unit>?) : this(value, 0, parent)

    override fun invoke() {
        when (`$tag`) {
            0 -> {
                if (value <= 0) return
                @Suppress("UNCHECKED_CAST")
                val onPage = `$this` as Function1<Int, Unit>
                onPage.invoke(value - 1)
            }
            1 -> {
                val settings = `$this` as Settings
                // Counts outside 3..6 are clamped, so 8 becomes 6 and 2 becomes 3, before the
                // value is stored and written under "columns".
                val coerced = value.coerceIn(3, 6)
                settings.columns = coerced
                settings.prefs.edit().putInt("columns", settings.columns).apply()
            }
            else -> {
                (`$this` as Settings).chooseRows(value)
            }
        }
    }
}
