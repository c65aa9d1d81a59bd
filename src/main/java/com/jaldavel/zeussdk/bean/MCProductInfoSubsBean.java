/*
 * Extends the base product bean with a list of offer details held as plain objects, null until set
 * and returned as stored.
 */
package com.jaldavel.zeussdk.bean;

import java.util.List;

public class MCProductInfoSubsBean extends MCProductInfoBaseBean {
    List<Object> subscriptionOfferDetails;

    public List<Object> getSubscriptionOfferDetails() {
        return this.subscriptionOfferDetails;
    }

    public void setSubscriptionOfferDetails(List<Object> subscriptionOfferDetails) {
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }
}
