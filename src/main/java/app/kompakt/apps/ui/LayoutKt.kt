/*
 * Entry points for compiled-form callers that name Compose foundation's layout calls by their JVM
 * classes: ColumnKt, RowKt and BoxKt give the measure policies and a plain Box, OffsetKt a Spacer;
 * ColumnScopeInstance.`weight$default` is a weight of 1.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

/**
 * The composer and changed arguments only match the caller's signature; neither is read.
 */
object ColumnKt {
    fun columnMeasurePolicy(vertical: Arrangement.Vertical, horizontal: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        ColumnMeasurePolicy(vertical, horizontal)
}

/**
 * Like ColumnKt, the composer and changed arguments are not read.
 */
object RowKt {
    fun rowMeasurePolicy(horizontal: Arrangement.Horizontal, vertical: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        RowMeasurePolicy(horizontal, vertical)
}

@Suppress("UNCHECKED_CAST")
object BoxKt {
    /**
     * Passes both arguments straight to the foundation function of the same name.
     */
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

    /**
     * The Box call is wrapped in a composable lambda, which is then called as a plain function
     * with the caller's composer and changed mask, so the Box composes into that caller's
     * composition.
     */
    fun Box(modifier: Modifier, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { Box(modifier) }
        (content as (Composer, Int) -> Unit)(composer, changed)
    }
}

@Suppress("UNCHECKED_CAST")
object OffsetKt {
    /**
     * The same pattern as Box, except that the composer comes first and the changed mask is always
     * 0.
     */
    fun Spacer(composer: Composer, modifier: Modifier) {
        val content: @Composable () -> Unit = { Spacer(modifier) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

/**
 * Every weight call from compiled callers gets a weight of 1, with fill left at its default.
 */
internal fun ColumnScopeInstance.`weight$default`(modifier: Modifier): Modifier = with(this) { modifier.weight(1f) }
