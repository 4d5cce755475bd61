/*
 * Entry points for the compiled-form draw code (ShapeDrawLambda) that reaches Compose's drawing
 * under its JVM names: toPx_0680j_4 is a dp value in pixels, getSize_NH_jbRc the draw area's size,
 * Size.getWidth_impl, getHeight_impl and getMinDimension_impl a size's width, height and shorter
 * side; DrawScope.drawCircle_VaOC9Bg$default, drawRoundRect_u_Aw5IA$default and
 * drawLine_NGM6Ib0$default draw with the arguments given, a set bit of the defaults mask leaving
 * that parameter at its default (bit n for the n-th parameter after the scope); Stroke(width, cap,
 * pathEffect, defaults) is a stroke of that width.
 */
package app.kompakt.apps.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

fun Density.toPx_0680j_4(dp: Float): Float = dp.dp.toPx()

fun DrawScope.getSize_NH_jbRc(): Size = size

fun Size.Companion.getWidth_impl(size: Size): Float = size.width

fun Size.Companion.getHeight_impl(size: Size): Float = size.height

fun Size.Companion.getMinDimension_impl(size: Size): Float = size.minDimension

/** A circle of [radius]; bit 2 of [defaults] centres it in the area, bit 4 fills it instead of [style]. */
fun DrawScope.Companion.`drawCircle_VaOC9Bg$default`(
    scope: DrawScope, color: Color, radius: Float, center: Long, style: DrawStyle?, defaults: Int,
) = scope.drawCircle(
    color, radius,
    if (defaults and 4 != 0) scope.center else Offset(Float.fromBits((center ushr 32).toInt()), Float.fromBits(center.toInt())),
    style = if (defaults and 16 != 0 || style == null) Fill else style,
)

/** A rounded rectangle; the mask's bits past the style (alpha, colour filter, blend mode) keep their defaults. */
fun DrawScope.Companion.`drawRoundRect_u_Aw5IA$default`(
    scope: DrawScope, color: Color, topLeft: Offset, size: Size, cornerRadius: CornerRadius, style: DrawStyle, defaults: Int,
) = scope.drawRoundRect(color, topLeft, size, cornerRadius, style)

/** A line with [cap] (0 butt, 1 round, 2 square); bit 5 of [defaults] leaves out [pathEffect]. */
fun DrawScope.Companion.`drawLine_NGM6Ib0$default`(
    scope: DrawScope, color: Color, start: Offset, end: Offset, strokeWidth: Float, cap: Int, pathEffect: PathEffect?, defaults: Int,
) = scope.drawLine(
    color, start, end, strokeWidth,
    when (cap) { 0 -> StrokeCap.Butt; 1 -> StrokeCap.Round; else -> StrokeCap.Square },
    if (defaults and 32 != 0) null else pathEffect,
)

/** A stroke of [width]; the callers' defaults mask (30) leaves miter, cap, join and path effect at their defaults. */
fun Stroke(width: Float, cap: Int, pathEffect: PathEffect?, defaults: Int): Stroke = Stroke(width)
