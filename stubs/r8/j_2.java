// Stands in for Twitter Kit's Result (data in a).
package r8;

public class j_2<T> {
    public final T a;

    public j_2(T data) {
        this.a = data;
    }
}
