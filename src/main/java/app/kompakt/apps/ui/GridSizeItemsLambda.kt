/*
 * Fills a PagedScope with the grid settings list in a fixed order: an "across" heading, a
 * GridSizeRow for each column count 3 to 6, a "down" heading, the fill choice, a GridCountRow for
 * each row count from 2 to maxRows, and then the OrderScreenContent rows of kinds 1 and 2.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.internal.ComposableLambdaImpl
import app.kompakt.apps.model.Settings
import kotlin.Unit

class GridSizeItemsLambda(
    val maxRows: Int,
    val width: Float,
    val height: Float,
    val settings: Settings,
    val scale: Float,
    val fillCount: Int,
) : Function1<PagedScope, Unit> {
    override fun invoke(scope: PagedScope): Unit {
        scope.item(key = "across", content = ComposableSingletonsSettingsScreens.lambda_1)
        // Column items use the bare Int as their key, so 3..6 cannot clash with the string keys
        // used elsewhere.
        IntRange(3, 6).forEach { i ->
            scope.item(key = i, content = ComposableLambdaImpl(-894810953, GridSizeRow(this.width, this.height, i, this.settings, this.scale), true))
        }
        scope.item(key = "down", content = ComposableSingletonsSettingsScreens.lambda_2)
        scope.item(key = "fill", content = ComposableLambdaImpl(1073303373, GridFillRow(this.settings, this.fillCount), true))
        // Row items are keyed "rows$i". For example, maxRows 5 adds rows2 to rows5, and a maxRows
        // below 2 adds no row items.
        IntRange(2, this.maxRows).forEach { i ->
            scope.item(key = "rows$i", content = ComposableLambdaImpl(796159022, GridCountRow(i, this.maxRows, this.settings), true))
        }
        scope.item(content = ComposableLambdaImpl(-2058082738, OrderScreenContent(this.settings, 1), true))
        scope.item(content = ComposableLambdaImpl(-894501553, OrderScreenContent(this.settings, 2), true))
        return Unit
    }
}
