package sequence;

import function.Transform;

import java.io.IOException;
import java.util.List;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Operations on sequences, carried out by kotlin-stdlib's. */
public class SequenceOps {
    SequenceOps() {
    }

    static <T> ElementSequence<T> of(Sequence<T> sequence) {
        return sequence::iterator;
    }

    public static <T> Iterable<T> asIterable(ElementSequence<T> sequence) {
        return SequencesKt.asIterable(sequence);
    }

    public static <T> ElementSequence<T> drop(ElementSequence<T> sequence, int n) {
        return of(SequencesKt.drop(sequence, n));
    }

    /**
     * Each set bit of mask puts the default in place of an argument, as Kotlin's default-argument
     * calls do: 1 separator ", ", 2 prefix "", 4 postfix "", 8 limit -1, 16 truncated "...", 32
     * no transform. The marker is not read.
     */
    public static <T> String joinToString(ElementSequence<T> sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Transform<T, CharSequence> transform, int mask, Object marker) throws IOException {
        return SequencesKt.joinToString(sequence, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, (mask & 8) != 0 ? -1 : limit, (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    public static <T, R> ElementSequence<R> map(ElementSequence<T> sequence, Transform<T, R> transform) {
        return of(SequencesKt.map(sequence, transform));
    }

    public static <T> List<T> toList(ElementSequence<T> sequence) {
        return SequencesKt.toList(sequence);
    }
}
