/*
 * Implements four two-argument callbacks in one class: an app comparator, a grid-size setter, and
 * two drag handlers that accumulate into captured refs.
 */
package app.kompakt.apps.model

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import java.text.Collator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

/** Two-argument lambda bodies sharing one class; [kind] picks the body run on [captured]. */
class TwoArgumentLambda (
    val kind: Int,
    val captured: Any?
) : Function2<Any?, Any?, Any?> {
    override operator fun invoke(a: Any?, b: Any?): Any? {
        when (kind) {
            0 -> {
                // Apps by label under the collator, then by key.
                val first = a as AppItem
                val second = b as AppItem
                val cmp = (captured as Collator).compare(first.label, second.label)
                // Equal labels fall back to key order, so only apps with the same label and the
                // same key tie.
                return if (cmp != 0) cmp else first.key.compareTo(second.key)
            }
            1 -> {
                (captured as AppsModel).gridArea = Pair(a as Float, b as Float)
                return Unit
            }
            2 -> {
                // Adds the drag amount to the offset held packed in the ref.
                val change = a as PointerInputChange
                val offset = b as Offset
                // Consuming the change stops other pointer handlers from acting on the same drag.
                change.consume()
                val ref = captured as Ref.LongRef
                // The ref holds an Offset as its packed Long, so it is unpacked, added to and
                // packed again.
                ref.element = (Offset(ref.element) + offset).packedValue
                return Unit
            }
            else -> {
                // Any kind outside 0 to 2 lands here and adds a one-axis drag amount to the
                // captured float.
                val change = a as PointerInputChange
                val amount = b as Float
                change.consume()
                (captured as Ref.FloatRef).element += amount
                return Unit
            }
        }
    }
}
