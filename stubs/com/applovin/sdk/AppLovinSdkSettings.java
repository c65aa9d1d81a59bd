// Stands in for AppLovin's AppLovinSdkSettings.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    boolean verboseLogging;
    boolean creativeDebuggerEnabled;

    /**
     * Stored but has no effect here.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setCreativeDebuggerEnabled(boolean creativeDebuggerEnabled) {
        this.creativeDebuggerEnabled = creativeDebuggerEnabled;
    }
}
