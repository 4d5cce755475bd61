/*
 * Runs one of three behaviours, picked by classId, over five untyped captured values that are cast
 * on each call. Branch 0 draws a paged column, clipping rows hidden past a page break and lining
 * the last visible break. Branch 1 stores a renamed app label and returns the grid. Other ids fill
 * a PagedScope with switch rows.
 */
package app.kompakt.apps.ui

import android.graphics.Bitmap
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.Settings

class PagingMultiLambda(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?, val classId: Int) : Function1<Any,Any> {
            override fun invoke(scope: Any): Any = when (classId) {
               0 -> {
                  scope as ContentDrawScope
                  // read only so that the drawing is redone when this state changes
                  (third as MutableIntState).intValue
                  val scrollState = first as ScrollState
                  val breaksMap = second as HashMap<Any?,Pair<Int,Int>>

                  // A non-null result is a height from the viewport top, and nothing below it is
                  // drawn.
                  val hideFrom = scrollState.pageHiddenFrom(breaksMap,fourth as PageBreaks,fifth as HashSet<Any?>)
                  if (hideFrom == null) {
                     scope.drawContent()
                  } else {
                     val height = hideFrom.toFloat()
                     val width = scope.drawContext.size.width
                     with(scope.drawContext) {
                        val savedSize = size
                        // The save, the restore and the size reassigned in finally keep the clip
                        // from leaking into later drawing.
                        canvas.save()
                        try {
                           // only the part above the hidden rows is drawn
                           canvas.clipRect(0f,0f,width,height)
                           scope.drawContent()
                        } finally {
                           canvas.restore()
                           size = savedSize
                        }
                     }
                  }

                  // Bottom of the viewed area in content coordinates: a scroll of 200 plus a
                  // hideFrom of 600 gives 800.
                  val viewedTo = scrollState.value + (hideFrom ?: scrollState.viewportSize)
                  val visibleBreaks = breaksMap.values.filter { val (pos,size) = it; size>0 && pos+size<=viewedTo+1 }
                  // Largest end among the non-empty breaks that end by 801, so breaks (300,20) and
                  // (700,40) give 740.
                  val breakTo = visibleBreaks.fold<Pair<Int,Int>,Int?>(null) { max,(pos,size) -> if (max==null||max<pos+size) pos+size else max }
                  // The scroll offset is subtracted, so 740 - 200 draws the line at 540.
                  if (breakTo!=null) scope.lastRowLine(breakTo - scrollState.value)
                  Unit
               }
               1 -> {
                  val name = scope as String
                  val settings = first as Settings
                  val item = second as AppItem
                  // collapse whitespace and limit the label to 30 characters
                  val label = name.replace(Regex("\\s+"), " ").trim().take(30)
                  val key = item.key
                  // An empty label or the original name removes the override rather than storing a
                  // duplicate.
                  settings.labels = if (label.isEmpty() || label == item.original) settings.labels - key else settings.labels + (key to label)
                  // Labels are saved as key, tab, label lines, and the collapsed whitespace keeps
                  // labels free of tabs and newlines.
                  settings.prefs.edit()
                     .putString("labels", settings.labels.entries.joinToString("\n") { "${it.key}\t${it.value}" })
                     .apply()
                  appGridBack(third as SaveableStateHolder, fourth as MutableState<List<String>>, fifth as MutableState<Boolean>)
                  Unit
               }
               else -> {
                  // An optional header comes first under the key "first", then one row per app
                  // key.
                  scope as PagedScope
                  (first as (@Composable () -> Unit)?)?.also { header -> scope.item("first") { header() } }
                  val switches = third as Map<String,Bitmap>
                  val onItemChange = fourth as (AppItem) -> Boolean
                  val onItemAction = fifth as (AppItem, Boolean) -> Unit
                  (second as List<AppItem>).forEach { item -> scope.item(item.key) { AppSwitchRow(item,switches,onItemChange,onItemAction) } }
               }
            }
         }
