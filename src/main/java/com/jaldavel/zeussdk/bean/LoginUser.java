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

    public void setNickName(String str) {
        this.nickName = str;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String str) {
        this.email = str;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setAvatarUrl(String str) {
        this.avatarUrl = str;
    }

    public void setPhone(String str) {
        this.phone = str;
    }

    public void setAccountId(String str) {
        this.accountId = str;
    }

    public void setVerified(boolean z) {
        this.verified = z;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String str) {
        this.account = str;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setSelected(boolean z) {
        this.selected = z;
    }

    public void setJson(String str) {
        this.json = str;
    }

    public void setLoginTime(String str) {
        this.loginTime = str;
    }
}
