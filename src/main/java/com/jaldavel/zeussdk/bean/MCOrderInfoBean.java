/*
 * Mutable holder for one order's data: product, price, amount and currency, the server and role, a
 * subscription flag, an extend-info string, a notify URL and a product name. Strings default to
 * empty text, with the exception noted below, so most unset fields read as empty rather than null.
 */
package com.jaldavel.zeussdk.bean;

import java.math.BigDecimal;

public class MCOrderInfoBean {
    private String product_id = "";
    /**
     * Unlike the other strings this starts null, so callers must check for null rather than
     * emptiness.
     */
    private String oldPurchaseId = null;
    private int price = 0;
    /**
     * Starts null; getAmount replaces it with zero on first read, while toString prints the raw
     * field, so it shows null until getAmount or setAmount has run.
     */
    private BigDecimal amount = null;
    private String currency = "";
    private String extendInfo = "";
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private String roleVIP = "";
    private String roleLevel = "";
    /**
     * Kept as text; isSubs treats only the exact value "1" as a subscription.
     */
    private String isSubscription = "0";
    private String payNotifyUrl = "";
    private String productName = "";

    public String getProductID() {
        return this.product_id;
    }

    public void setProductID(String str) {
        this.product_id = str;
    }

    public String getOldPurchaseID() {
        return this.oldPurchaseId;
    }

    public void setOldPurchaseID(String str) {
        this.oldPurchaseId = str;
    }

    public int getPrice() {
        return this.price;
    }

    public void setPrice(int i) {
        this.price = i;
    }

    /**
     * setAmount(null) is undone by the next read here, which stores a fresh zero with scale 0.
     */
    public BigDecimal getAmount() {
        if (this.amount == null) {
            this.amount = new BigDecimal(0);
        }
        return this.amount;
    }

    public void setAmount(BigDecimal bigDecimal) {
        this.amount = bigDecimal;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String str) {
        this.currency = str;
    }

    public String getExtendInfo() {
        return this.extendInfo;
    }

    public void setExtendInfo(String str) {
        this.extendInfo = str;
    }

    /**
     * Returns the int price as decimal text with no scaling or formatting, e.g. a price of 600
     * gives "600".
     */
    public String getPriceFen() {
        return getPrice() + "";
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setServerId(String str) {
        this.serverId = str;
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setServerName(String str) {
        this.serverName = str;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public void setRoleId(String str) {
        this.roleId = str;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public void setRoleName(String str) {
        this.roleName = str;
    }

    public String getRoleVIP() {
        return this.roleVIP;
    }

    public void setRoleVIP(String str) {
        this.roleVIP = str;
    }

    public String getRoleLevel() {
        return this.roleLevel;
    }

    public void setRoleLevel(String str) {
        this.roleLevel = str;
    }

    public String getIsSubscription() {
        return this.isSubscription;
    }

    public void setIsSubscription(String str) {
        this.isSubscription = str;
    }

    /**
     * Compares exactly, so "1" is true while the default "0", "true", " 1" or null are false; a
     * null field cannot throw because the literal is the receiver.
     */
    public boolean isSubs() {
        return "1".equals(this.isSubscription);
    }

    public String getPayNotifyUrl() {
        return this.payNotifyUrl;
    }

    public void setPayNotifyUrl(String str) {
        this.payNotifyUrl = str;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String str) {
        this.productName = str;
    }

    /**
     * Lists every field in declaration order; strings are wrapped in single quotes, while price
     * and amount are not.
     */
    public String toString() {
        return "MCOrderInfoBean{product_id='" + this.product_id + "', oldPurchaseId='" + this.oldPurchaseId + "', price=" + this.price + ", amount=" + this.amount + ", currency='" + this.currency + "', extendInfo='" + this.extendInfo + "', serverId='" + this.serverId + "', serverName='" + this.serverName + "', roleId='" + this.roleId + "', roleName='" + this.roleName + "', roleVIP='" + this.roleVIP + "', roleLevel='" + this.roleLevel + "', isSubscription='" + this.isSubscription + "', payNotifyUrl='" + this.payNotifyUrl + "', productName='" + this.productName + "'}";
    }
}
