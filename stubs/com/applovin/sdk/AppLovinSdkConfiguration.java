// Stands in for AppLovin's AppLovinSdkConfiguration.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
