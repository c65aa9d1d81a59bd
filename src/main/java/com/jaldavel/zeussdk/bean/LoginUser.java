/*
 * Serializable holder of a user's account id, nickname, email, phone, avatar URL, token and
 * verified flag; token, avatar URL, phone and verified can be set but have no getter here.
 */
package com.jaldavel.zeussdk.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it and stops previously serialized objects from being read back.
 */
public class LoginUser implements Serializable {
    private String accountId;
    private String avatarUrl;
    private String email;
    private String phone;
    private String token;
    private String nickName;
    private boolean verified = false;
    private String account;
    private String type;
    private boolean selected;
    private String json;
    private String loginTime;

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
