/*
 * Starts a backward turn of a paged column in the given scope and stores its job in slot 0 of the
 * shared jobs array.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PagedColumnTurnLambda(val scrollState: ScrollState, val deque: ArrayDeque<Int>, val map: HashMap<Any,Pair<Int,Int>>, val breaks: PageBreaks, val intState: MutableIntState, val jobs: Array<Job?>, val scope: CoroutineScope, val classId: Int) : ()->Any {
   override fun invoke(): Any = when (classId) {
      // A new turn is launched only when slot 0 is empty or its job has finished, so a running
      // turn is not started twice.
      0 -> with(jobs) { if (get(0)==null || get(0)?.isActive==false) set(0,scope.launch(block=PagedColumnTurn(PagedColumnBack(scrollState,deque,map,breaks,intState)))) }
      else -> with(jobs) { if (get(0)==null || get(0)?.isActive==false) set(0,scope.launch(block=PagedColumnTurn(PagedColumnBack(scrollState,deque,map,breaks,intState)))) }
   }
}
