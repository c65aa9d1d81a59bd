package com.jaldavel.zeussdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import hex.Hex;

/**
 * MD5 digest of a text as lowercase hex, used as the request sign.
 */
public class Md5Util {

    public static String md5(String text) {
        try {
            return new String(Hex.encode(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.US_ASCII);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
