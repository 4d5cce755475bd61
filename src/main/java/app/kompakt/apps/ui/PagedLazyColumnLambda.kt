/*
 * Restart callback that calls PagedLazyColumn again with the captured arguments plus the composer
 * it is given.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class PagedLazyColumnLambda(val modifier: Modifier,
                            val listState: LazyListState,
                            val onBack: ()->Any?,
                            val threshold: Float,
                            val index: Int?,
                            val enabled: Boolean,
                            val map: Map<Any?,Pair<Int,Int>>,
                            val reverse: Boolean,
                            val onPage: Function1<*,Any?>,
                            val flags: Int,
) : (Composer,Int)->Any {
   /**
    * The incoming int is ignored. The captured flags, with their lowest bit set, go through
    * updateChangedFlags, which Compose reads as a forced recomposition of PagedLazyColumn.
    */
   override fun invoke(p1: Composer, p2: Int): Any
           = PagedLazyColumn(modifier,listState,onBack,threshold,index,enabled,map,reverse,onPage,p1,updateChangedFlags(flags or 1))
}
