/*
 * Starts a backward page turn for a PagedLazyColumn. It builds PagedLazyColumnBack from the
 * captured function, deque, list state and mutable state, then hands it to pagedLazyColumnTurn
 * with the shared jobs array and coroutine scope.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class PagedLazyColumnBackLambda(val function: () -> Unit,
                                val deque: ArrayDeque<Pair<Int, Int>>,
                                val listState: LazyListState,
                                val mutableState: MutableState<Pair<Int, Int>?>,
                                val jobs: Array<Job?>,
                                val scope: CoroutineScope,
                                val classId: Int,
) : ()->Any {
   /**
    * Both classId branches do the same thing.
    */
   override fun invoke(): Any = when (classId) {
      0 -> pagedLazyColumnTurn(jobs, scope, PagedLazyColumnBack(function,deque,listState,mutableState))
      else -> pagedLazyColumnTurn(jobs, scope, PagedLazyColumnBack(function,deque,listState,mutableState))
   }
}
