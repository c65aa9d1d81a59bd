package function;

/** Gives the next element on each call, and null once there are no more. */
public interface Source<T> extends kotlin.jvm.functions.Function0<T> {
}
