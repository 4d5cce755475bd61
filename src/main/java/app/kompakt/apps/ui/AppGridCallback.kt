/*
 * Runs one of two grid callbacks, chosen by classId, over up to five captured values. Id 0 handles
 * a back press by closing the first open thing it finds. Id 1 recomputes a paged column's
 * hidden-from value while still observing the page state.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder

class AppGridCallback(
    private val classId: Int,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
) : Function0<Any?> {
    /**
     * Builds the back-press variant (id 0) with the flags and screen stack it closes or steps back
     * through.
     */
    constructor(
        arg0: MutableState<Boolean>,
        arg1: MutableState<String?>,
        arg2: MutableState<String?>,
        arg3: SaveableStateHolder,
        arg4: MutableState<List<String>>,
    ) : this(
        0,
        arg0,
        arg1,
        arg2,
        arg3,
        arg4,
    )

    /**
     * Builds the paging variant (id 1). It stores the PageBreaks in arg4 and the HashSet in arg3,
     * and invoke casts them back in that swapped order, so both places must change together.
     */
    constructor(
        arg0: MutableIntState,
        arg1: ScrollState,
        arg2: HashMap<Any, Pair<Int, Int>>,
        arg3: PageBreaks,
        arg4: HashSet<Any>,
    ) : this(
        1,
        arg0,
        arg1,
        arg2,
        arg4,
        arg3,
    )

    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                // Only the first open thing is closed, checked in order arg0, arg1, arg2. For
                // example, with arg0 false and arg1 "x", only arg1 becomes null. appGridBack runs
                // only when all three are clear.
                if ((arg0 as MutableState<Boolean>).value) {
                    arg0.value = false
                } else if ((arg1 as MutableState<String?>).value != null) {
                    arg1.value = null
                } else if ((arg2 as MutableState<String?>).value != null) {
                    arg2.value = null
                } else {
                    appGridBack(
                        arg3 as SaveableStateHolder,
                        arg4 as MutableState<List<String>>,
                        arg0,
                    )
                }
                Unit
            }
            else -> {
                // read only so that the page state is observed
                (arg0 as MutableIntState).intValue
                // Returns pagedColumnHiddenFrom's result, computed from the scroll state, map,
                // page breaks and set.
                pagedColumnHiddenFrom(
                    arg1 as ScrollState,
                    arg2 as HashMap<Any, Pair<Int, Int>>,
                    arg4 as PageBreaks,
                    arg3 as HashSet<Any>,
                )
            }
        }
    }
}
