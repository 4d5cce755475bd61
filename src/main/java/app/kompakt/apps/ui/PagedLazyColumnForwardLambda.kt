/*
 * Starts a forward page turn. It builds PagedLazyColumnForward from the captured function, deque,
 * list state, mutable state, break map and int state, then passes it to pagedLazyColumnTurn with
 * the shared jobs array and coroutine scope.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class PagedLazyColumnForwardLambda(val function: () -> Unit,
                                   val deque: ArrayDeque<Pair<Int, Int>>,
                                   val listState: LazyListState,
                                   val mutableState: MutableState<Pair<Int, Int>?>,
                                   val map: Map<Int, Int>,
                                   val intState: MutableIntState,
                                   val jobs: Array<Job?>,
                                   val scope: CoroutineScope,
                                   val classId: Int,
) : ()->Any {
   /**
    * Every classId takes the same path, so classId has no effect on the turn that is started.
    */
   override fun invoke(): Any = when (classId) {
      0 -> pagedLazyColumnTurn(jobs, scope, PagedLazyColumnForward(function,deque,listState,mutableState,map,intState))
      else -> pagedLazyColumnTurn(jobs, scope, PagedLazyColumnForward(function,deque,listState,mutableState,map,intState))
   }
}
