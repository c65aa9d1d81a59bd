// Stands in for AppLovin MAX's MaxError.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();

    int getCode();
}
