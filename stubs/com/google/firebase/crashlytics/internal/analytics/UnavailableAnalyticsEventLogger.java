// Stands in for Crashlytics' UnavailableAnalyticsEventLogger: used while no analytics library is there.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.Logger;

public class UnavailableAnalyticsEventLogger implements AnalyticsEventLogger {
    @Override
    public void logEvent(String name, Bundle params) {
        Logger.getLogger().d("Analytics not available, event " + name + " dropped.");
    }
}
