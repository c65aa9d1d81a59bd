// Stands in for Firebase's AnalyticsConnector: the analytics library seen from other SDKs.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    /** A listener's registration. */
    interface AnalyticsConnectorHandle {
    }

    /** Told of each event the analytics library logs. */
    interface AnalyticsConnectorListener {
        void onMessageTriggered(String name, Bundle params);
    }

    // Null when the origin may not register (one listener per origin)
    AnalyticsConnectorHandle registerAnalyticsConnectorListener(String origin, AnalyticsConnectorListener listener);

    // Logs an event under the given origin
    void logEvent(String origin, String name, Bundle params);
}
