/*
 * Holds an account id, account name and password as public fields defaulting to -1 and null.
 */
package com.jaldavel.zeussdk.bean;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.utils.ResourceUtil;

public class AccountCredentials {
    public int accountId = -1;
    public String account = null;
    public String password = null;

    @Override
    public String toString() {
        // The ID label and separators are fixed full-width text, while the other two labels come
        // from string resources.
        String info = "ID：" + this.accountId + "，";
        return info + ResourceUtil.getString(R.string.XG_account) + this.account + "，" + ResourceUtil.getString(R.string.XG_password) + this.password + "， ";
    }
}
