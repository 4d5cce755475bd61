/*
 * Restart callback that calls PagedLazyColumn again with the captured arguments plus the composer
 * it is given.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class PagedLazyColumnLambda(val modifier: Modifier,
                            val content: LazyListScope.() -> Unit,
                            val flags: Int,
) : (Composer,Int)->Any {
   /**
    * The incoming int is ignored. The captured flags, with their lowest bit set, go through
    * updateChangedFlags, which Compose reads as a forced recomposition of PagedLazyColumn.
    */
   override fun invoke(p1: Composer, p2: Int) {
      val call: @Composable () -> Unit = { PagedLazyColumn(modifier, content) }
      @Suppress("UNCHECKED_CAST") (call as (Composer, Int) -> Unit)(p1, updateChangedFlags(flags or 1))
   }
}
