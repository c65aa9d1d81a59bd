/*
 * Account holder whose strings default to empty text; only the account, nickname and user id can
 * be set in this class.
 */
package com.jaldavel.zeussdk.bean;

public class AccountInfo {
    /**
     * recordId, platformMoney, gameName and phoneNumber have no accessors in this class and only
     * surface through toString, where recordId is printed under the label id.
     */
    private String recordId;
    private String account = "";
    private String nikeName = "";
    private float platformMoney = 0.0f;
    private String gameName = "";
    private String phoneNumber = "";
    private String userId = "";
    /**
     * Starts at -1, and this class provides no setter for it.
     */
    private int userRegisteType = -1;

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNikeName() {
        return this.nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserRegisteType() {
        return this.userRegisteType;
    }

    public String toString() {
        return "MCChannelAndGameinfoBean{account='" + this.account + "', nikeName='" + this.nikeName + "', platformMoney=" + this.platformMoney + ", gameName='" + this.gameName + "', phoneNumber='" + this.phoneNumber + "', userId='" + this.userId + "', id='" + this.recordId + "', userRegisteType=" + this.userRegisteType + '}';
    }
}
