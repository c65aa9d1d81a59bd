// Stands in for Freshchat's FreshchatUser.
package com.freshchat.consumer.sdk;

/**
 * A chat user's external and restore ids and first name.
 */
public class FreshchatUser {
    public String externalId;
    public String restoreId;
    public String firstName;

    public String getExternalId() {
        return externalId;
    }

    public String getRestoreId() {
        return restoreId;
    }

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }
}
