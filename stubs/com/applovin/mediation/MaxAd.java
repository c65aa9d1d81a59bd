// Stands in for AppLovin MAX's MaxAd.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
