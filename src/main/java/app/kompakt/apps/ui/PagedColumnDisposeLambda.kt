/*
 * Builds a dispose callback over the shared jobs array: classId 0 yields PagedColumnOnDispose with
 * 0, any other classId with 1.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.Job

class PagedColumnDisposeLambda(val jobs: Array<Job?>,
                               val classId: Int,
) : (DisposableEffectScope)->Any {
   override fun invoke(p1: DisposableEffectScope): Any = when (classId) {
      0 -> PagedColumnOnDispose(jobs,0)
      else -> PagedColumnOnDispose(jobs,1)
   }
}
