package function;

/** Maps one element to another. */
public interface Transform<T, R> extends kotlin.jvm.functions.Function1<T, R> {
}
