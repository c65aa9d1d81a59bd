/*
 * String and JSON helpers for building callback results. buildResultJson wraps a code, a result
 * code, a message and a payload into one JSON string. The payload passes through ensureJson and
 * then attachRestartFlag, which adds the current LoginModel.restartLogin value. isEmptyOrNull
 * treats the literal text "null" as empty, which PrefsStore and other callers rely on.
 */
package com.jaldavel.zeussdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

import app.init.LoginModel;

public class StringUtil {

    /**
     * 给 JSON 结果加上 reStartLogin 标记；不是 JSON 时包装为 {"result": params}
     */
    private static String attachRestartFlag(String params) {
        try {
            // Array text or plain text fails here: "abc" becomes {"result":"abc"} and gets no
            // restart flag.
            JSONObject object = new JSONObject(params);
            object.put("reStartLogin", LoginModel.restartLogin);
            params = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject object = new JSONObject();
            try {
                object.put("result", params);
                params = object.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return params;
    }

    /**
     * 将 参数统一包装为 json模式
     */
    public static String buildResultJson(int code, int resultCode, String msg, String params) {

        String json = "";
        try {
            // A blank message yields "" whatever the codes. The result field is stored as a string
            // holding JSON text, so it appears escaped inside the outer object.
            if (!isBlank(msg)) {
                JSONObject object = new JSONObject();
                object.put("code", code);
                object.put("resultCode", resultCode);
                object.put("msg", msg);
                object.put("result", attachRestartFlag(ensureJson(params)));
                json = object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static boolean isEmptyOrNull(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return "null".equals(str);
    }

    public static boolean isBlank(String inputString) {
        return inputString == null || inputString.trim().equals("");
    }

    public static String ensureJson(String para) {

        // Text that only starts and ends with braces or brackets is returned without parsing;
        // other text that fails to parse is returned unchanged.
        if (para.startsWith("{") && para.endsWith("}")) {
            return para;
        } else if (para.startsWith("[") && para.endsWith("]")) {
            return para;
        } else {
            try {
                JSONObject object = new JSONObject(para);
                para = object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return para;
    }
}
