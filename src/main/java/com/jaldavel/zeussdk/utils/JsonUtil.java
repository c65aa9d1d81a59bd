/*
 * Converts a JSONObject to text, treating null as an empty object and yielding "" if conversion
 * throws.
 */
package com.jaldavel.zeussdk.utils;

import org.json.JSONObject;

public class JsonUtil {
    public static String toSafeString(JSONObject jsonObject) {
        String result = "";
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
