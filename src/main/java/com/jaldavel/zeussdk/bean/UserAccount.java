/*
 * Holds one text value that starts null; this class offers only a getter.
 */
package com.jaldavel.zeussdk.bean;

public class UserAccount {
    private String text;

    public String getText() {
        return this.text;
    }
}
