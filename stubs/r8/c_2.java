// Stands in for Twitter Kit's Callback (b: success, a: failure).
package r8;

public abstract class c_2<T> {
    public abstract void b(j_2<T> result);

    public abstract void a(t_2 exception);
}
