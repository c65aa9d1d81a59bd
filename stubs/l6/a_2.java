// Stands in for Firebase's Deferred (obfuscated l6.a_2): a value that may only be there later.
package l6;

public interface a_2<T> {
    interface a_3<T> {
        void a(b_2<T> provider);
    }

    // The handler runs once the value is there, at once if it already is
    void a(a_3<T> handler);
}
