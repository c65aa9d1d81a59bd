/*
 * Extends the base product bean with a slot for one-time purchase offer details, whose nested type
 * declares no members.
 */
package com.jaldavel.zeussdk.bean;

public class MCProductInfoInAppBean extends MCProductInfoBaseBean {
    OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    public static class OneTimePurchaseOfferDetails {
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return null;
    }

    public void setOneTimePurchaseOfferDetails(OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails) {
    }
}
