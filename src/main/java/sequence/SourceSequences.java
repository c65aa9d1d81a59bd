/*
 * Turns a Source into an ElementSequence through Kotlin's generateSequence, which stops at the
 * first null.
 */
package sequence;

import function.Source;

public final class SourceSequences {
    public static <T> ElementSequence<T> sequenceOf(Source<T> source) {
        return SequenceOps.of(kotlin.sequences.SequencesKt.generateSequence(source));
    }
}
