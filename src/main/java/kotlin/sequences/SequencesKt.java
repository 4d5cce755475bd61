/*
 * Sequence helpers for building, chaining, probing and collecting lazy sequences. None of the
 * methods except toList iterates its input.
 */
package kotlin.sequences;

import androidx.compose.ui.text.input.InputMethodManagerImpl$imm$2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.collections.EmptyList;
import kotlin.io.LinesSequence;
import kotlin.jvm.functions.Function1;

public abstract class SequencesKt extends SequencesKt__SequencesJVMKt {
    public static Object firstOrNull(LinesSequence sequence) {
        // Only the first element is pulled; the rest of the sequence is never read, and an empty
        // sequence yields null.
        FilteringSequence$iterator$1 iterator = new FilteringSequence$iterator$1(sequence);
        return iterator.hasNext() ? iterator.next() : null;
    }

    public static Sequence generateSequence(Object seed, Function1 nextFunction) {
        // A null seed yields the shared EmptySequence, so nextFunction is never stored or called.
        return seed == null ? EmptySequence.INSTANCE : new GeneratorSequence(new InputMethodManagerImpl$imm$2(8, seed), nextFunction);
    }

    public static LinesSequence mapNotNull(Sequence sequence, Function1 transform) {
        // Only wrapper objects are built here; transform runs only once the result is iterated.
        GeneratorSequence mapped = new GeneratorSequence(sequence, transform);
        return new LinesSequence(1, mapped);
    }

    /**
     * Consumes the sequence once, so a one-shot sequence cannot be read again afterwards.
     */
    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            // An empty sequence returns the shared immutable EmptyList instead of allocating.
            return EmptyList.INSTANCE;
        }
        Object element = it.next();
        if (!it.hasNext()) {
            // Exactly one element gives a single-element list from ResultKt.listOf; for [a, b, c],
            // the loop below builds an ArrayList of three instead.
            return ResultKt.listOf(element);
        }
        ArrayList destination = new ArrayList<>();
        destination.add(element);
        while (it.hasNext()) {
            destination.add(it.next());
        }
        return destination;
    }
}
