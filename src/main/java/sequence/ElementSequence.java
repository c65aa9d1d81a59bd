package sequence;

/** A lazily computed run of elements, read through its iterator. */
public interface ElementSequence<T> extends kotlin.sequences.Sequence<T> {
}
