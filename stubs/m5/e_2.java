// Stands in for Firebase's ComponentContainer (obfuscated m5.e_2).
package m5;

import java.util.Set;

public interface e_2 {
    <T> T a(Class<T> type);

    <T> Set<T> e(Class<T> type);
}
