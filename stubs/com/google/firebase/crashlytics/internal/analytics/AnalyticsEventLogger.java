// Stands in for Crashlytics' AnalyticsEventLogger.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(String name, Bundle params);
}
