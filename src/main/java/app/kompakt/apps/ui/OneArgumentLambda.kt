/*
 * Runs one of many unrelated single-argument bodies, chosen by classId: string and byte
 * formatting, triple and map-entry selectors, heading semantics, and small black icons drawn on a
 * DrawScope. Each branch casts its argument first, so an argument of the wrong type throws
 * ClassCastException. The drawing and semantics branches return Unit.
 */
package app.kompakt.apps.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.unit.dp

// Several unrelated single-argument lambda bodies sharing one class, picked by [classId].
@Suppress("UNCHECKED_CAST", "UNUSED")
class OneArgumentLambda(private val classId: Int) : (Any?) -> Any? {
	override fun invoke(p1: Any?): Any? {
		return when (classId) {
			// Kotlin trim drops leading and trailing whitespace, so "  ab \n" becomes "ab".
			0 -> (p1 as String).trim()
			// Formatter prints a negative Byte as its unsigned value in two hex digits, so 10
			// gives "0a" and -1 gives "ff".
			1 -> "%02x".format(p1 as Byte)
			// Branches 2 and 3 pick the middle or the last component. A null component passes
			// through because the cast target is nullable.
			2 -> ((p1) as Triple<*, *, *>).second as Comparable<*>?
			3 -> ((p1) as Triple<*, *, *>).third as Comparable<*>?
			4 -> ((p1) as Map.Entry<*, *>).let {
				"${it.key}\t${it.value}"
			}
			// Works the same as branch 4: an entry with key a and value 1 becomes "a\t1", a
			// tab-separated line.
			5 -> ((p1) as Map.Entry<*, *>).let {
				"${it.key}\t${it.value}"
			}
			6 -> ((p1) as SemanticsConfiguration).let {
				
			}
			17 -> ((p1) as SemanticsConfiguration).let {
				
			}
			// X mark
			16 -> ((p1) as DrawScope).let {
				// This is 2.25dp in pixels, for example 6.75px at density 3. It also insets the
				// line ends, so the square caps, which reach half a stroke past each end, stay
				// inside the canvas.
				val strokeWidth = with(it) { 2.25f.dp.toPx() }
				val color = Color.Black
				it.drawLine(
							color = color,
							start = Offset(strokeWidth, strokeWidth),
							end = Offset(it.size.width - strokeWidth, it.size.height - strokeWidth),
							strokeWidth = strokeWidth,
							cap = StrokeCap.Square
						)
						it.drawLine(
							color = color,
							start = Offset(it.size.width - strokeWidth, strokeWidth),
							end = Offset(strokeWidth, it.size.height - strokeWidth),
							strokeWidth = strokeWidth,
							cap = StrokeCap.Square
						)
			}
			// Ringed "i" glyph
			15 -> ((p1) as DrawScope).let {
				val sw = it.size.minDimension * 0.085f
				val c = Offset(it.size.width / 2f, it.size.height / 2f)
				val ink = Color.Black;
				// The stroke is 8.5% of the smaller side, and subtracting it keeps the ring's
				// outer half inside the bounds. On a 48px square the radius is 21.96, and adding
				// half the stroke (2.04) reaches exactly 24.
				it.drawCircle(
					ink, radius = (it.size.minDimension - sw) / 2f, center = c,
					style = Stroke(width = sw)
				)
				it.drawCircle(ink, radius = sw * 0.8f, center = Offset(c.x, it.size.height * 0.30f))
				it.drawLine(
					color = ink,
					start = Offset(c.x, it.size.height * 0.46f),
					end = Offset(c.x, it.size.height * 0.72f),
					strokeWidth = sw * 1.25f,
					cap = StrokeCap.Round
				)
			}
			// Left-pointing arrow
			9 -> ((p1) as DrawScope).let {
				// Each head stroke runs from the tip at (sw/2, mid) to x = mid, moving mid - sw/2
				// both across and up or down, so each lies at 45 degrees.
				val sw = with(it) { 2.25f.dp.toPx() }
				val mid = it.size.height / 2f;
				val color = Color.Black
				it.drawLine(
					color = color,
					start = Offset(sw / 2, mid),
					end = Offset(it.size.width, mid),
					strokeWidth = sw,
					cap = StrokeCap.Square
				)
				it.drawLine(
					color = color,
					start = Offset(sw / 2, mid),
					end = Offset(mid, sw / 2),
					strokeWidth = sw,
					cap = StrokeCap.Square
				)
				it.drawLine(
					color = color,
					start = Offset(sw / 2, mid),
					end = Offset(mid, it.size.height - sw / 2),
					strokeWidth = sw,
					cap = StrokeCap.Square
				)
			}
			// X mark
			8 -> ((p1) as DrawScope).let {
				val sw = with(it) { 2.25f.dp.toPx() }
				val color = Color.Black
				it.drawLine(
					color = color,
					start = Offset(sw, sw),
					end = Offset(it.size.width - sw, it.size.height - sw),
					strokeWidth = sw,
					cap = StrokeCap.Square
				)
				it.drawLine(
					color = color,
					start = Offset(it.size.width - sw, sw),
					end = Offset(sw, it.size.height - sw),
					strokeWidth = sw,
					cap = StrokeCap.Square
				)
			}
			// Dashed horizontal rule
			12 -> ((p1) as DrawScope).let {
				// A 1px line centred at y = 0.5 fills exactly the top pixel row. The dashes are
				// 3px on and 2px off, in raw pixels rather than dp.
				val y = 0.5f
				it.drawLine(
					color = Color.Black,
					start = Offset(0f, y),
					end = Offset(it.size.width, y),
					strokeWidth = 1f,
					cap = StrokeCap.Butt,
					pathEffect = PathEffect.dashPathEffect(floatArrayOf(3f, 2f))
				)
			}
			// Right-pointing chevron
			10 -> ((p1) as DrawScope).let {
				val sw = with(it) { 1.6f.dp.toPx() };
				val color = Color.Black
				it.drawLine(
					color = color,
					start = Offset(sw, sw),
					end = Offset(it.size.width - sw, it.size.height / 2f),
					strokeWidth = sw,
					cap = StrokeCap.Round
				)
				it.drawLine(
					color = color,
					start = Offset(it.size.width - sw, it.size.height / 2f),
					end = Offset(sw, it.size.height - sw),
					strokeWidth = sw,
					cap = StrokeCap.Round
				)
			}
			// Three horizontal sliders with knobs
			14 -> ((p1) as DrawScope).let {
				// The y positions and sizes also scale by width, so on a non-square canvas the
				// rows do not follow the height.
				val w = it.size.width;
				val sw = w * 0.085f
				// Each pair is (row y, knob x) as fractions of the width, so 0.24 to 0.64 puts a
				// knob 64% across and 24% down.
				listOf(0.24f to 0.64f, 0.50f to 0.36f, 0.76f to 0.60f).forEach { (y, k) ->
					val color = Color.Black
					it.drawLine(
						color = color,
						start = Offset(w * 0.12f, w * y),
						end = Offset(w * 0.88f, w * y),
						strokeWidth = sw,
						cap = StrokeCap.Round
					)
					// The white fill is drawn first so the knob hides the track under it. The
					// outline drawn after it keeps the ring on top.
					it.drawCircle(Color.White, radius = w * 0.10f, center = Offset(w * k, w * y))
					it.drawCircle(
						color, radius = w * 0.10f, center = Offset(w * k, w * y),
						style = Stroke(width = sw)
					)
				}
			}
			// Dashed rounded border
			7 -> ((p1) as DrawScope).let {
				with(it) {
					val sw = 1.5f.dp.toPx()
					// Offsetting by sw/2 and shrinking by sw keeps the centred stroke inside the
					// bounds. Corners are 10dp, and the dashes are 3dp on and 3dp off.
					it.drawRoundRect(
						color = Color.Black,
						topLeft = androidx.compose.ui.geometry.Offset(sw / 2, sw / 2),
						size = androidx.compose.ui.geometry.Size(
							it.size.width - sw,
							it.size.height - sw
						),
						cornerRadius = CornerRadius(10.dp.toPx(), 10.dp.toPx()),
						style = Stroke(
							width = sw,
							pathEffect = PathEffect.dashPathEffect(
								floatArrayOf(
									3.dp.toPx(),
									3.dp.toPx()
								)
							)
						)
					)
				}
			}
			// Branches 11 and 13 mark the node as a heading for accessibility services.
			11 -> ((p1) as SemanticsConfiguration).let {
					it[SemanticsProperties.Heading] = Unit
				}
			13 -> ((p1) as SemanticsConfiguration).let {
					it[SemanticsProperties.Heading] = Unit
				}
			// Only checks that the argument is a Long.
			else -> Unit.also {
				(p1 as Long).javaClass
			}
		}
	}
}
