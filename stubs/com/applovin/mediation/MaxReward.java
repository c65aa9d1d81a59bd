// Stands in for AppLovin MAX's MaxReward.
package com.applovin.mediation;

public interface MaxReward {
    int getAmount();
}
