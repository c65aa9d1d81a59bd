// Stands in for Crashlytics' CrashlyticsOriginAnalyticsEventLogger: logs through the analytics connector.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * Logs Crashlytics' events through the connector under the "clx" origin, as the real class does.
 */
public class CrashlyticsOriginAnalyticsEventLogger implements AnalyticsEventLogger {
    private final AnalyticsConnector connector;

    public CrashlyticsOriginAnalyticsEventLogger(AnalyticsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        connector.logEvent("clx", name, params);
    }
}
