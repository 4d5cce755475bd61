/*
 * Starts a page turn from a step computed by forward over the shared scroll, history, heights,
 * breaks and viewport state. All three ids run the same code. Slot 0 of jobs is shared by every
 * caller, so at most one turn coroutine launched here runs at a time.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts a page turn unless one is still running.
 */
internal class PageTurnLambda(private val scrollState: ScrollState, private val history: kotlin.collections.ArrayDeque<Int>, private val current: MutableIntState, private val heights: HashMap<Any, Pair<Int, Int>>, private val breaks: PageBreaks, private val marks: HashSet<Any>, private val viewport: MutableIntState, private val jobs: Array<Job?>, private val scope: CoroutineScope, private val id: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (id) {
            // forward runs on every call, even when the turn itself is then skipped.
            0 -> { val step = forward(scrollState, history, current, heights, breaks, marks, viewport)
                val job = jobs[0]
                // A new turn is launched only if there is no previous job or that job has finished
                // or been cancelled.
                if (job == null || !job.isActive) jobs[0] = scope.launch { turn(step) } }
            1 -> { val step = forward(scrollState, history, current, heights, breaks, marks, viewport)
                val job = jobs[0]
                if (job == null || !job.isActive) jobs[0] = scope.launch { turn(step) } }
            else -> { val step = forward(scrollState, history, current, heights, breaks, marks, viewport)
                val job = jobs[0]
                if (job == null || !job.isActive) jobs[0] = scope.launch { turn(step) } }
        }
        return Unit
    }
}
