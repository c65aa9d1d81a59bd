package sequence;

import java.util.Iterator;

public final class IteratorSequences {
    // The sequence can be iterated only once, as the iterator can
    public static <T> ElementSequence<T> asSequence(Iterator<T> iterator) {
        return SequenceOps.of(kotlin.sequences.SequencesKt.asSequence(iterator));
    }
}
