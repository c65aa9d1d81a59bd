// Stands in for the Adjust SDK's AdjustEvent.
package com.adjust.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdjustEvent {
    public final String eventToken;
    public final Map<String, String> callbackParameters = new HashMap<>();
    public final Map<String, String> partnerParameters = new HashMap<>();
    public Double revenue;
    public String currency;
    public String orderId;
    public String callbackId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /**
     * Every pair is stored as given here, while the Adjust SDK drops a pair whose key or value is
     * null or empty.
     */
    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
