// Stands in for Firebase's Provider (obfuscated l6.b_2).
package l6;

public interface b_2<T> {
    T get();
}
