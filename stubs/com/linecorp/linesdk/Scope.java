// Stands in for LINE SDK's Scope: a permission asked for at login.
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope("profile");

    public final String code;

    private Scope(String code) {
        this.code = code;
    }
}
