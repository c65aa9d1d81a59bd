// Stands in for Firebase's AnalyticsConnector (obfuscated k5.a_2): the analytics library seen from other SDKs.
package k5;

import android.os.Bundle;

public interface a_2 {
    /** A listener's registration. */
    interface a_3 {
    }

    /** Told of each event the analytics library logs. */
    interface b_3 {
        void a(String name, Bundle params);
    }

    // Null when the origin may not register (one listener per origin)
    a_3 b(String origin, b_3 listener);

    // Logs an event under the given origin
    void c(String origin, String name, Bundle params);
}
