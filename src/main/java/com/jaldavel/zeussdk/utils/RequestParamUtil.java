/*
 * Turns a parameter map into the encrypted request payload. It adds the SDK version and platform,
 * sorts the entries by key, and builds both a JSON object and an MD5 signature over the
 * concatenated keys and values plus the configured sign key. It then encrypts the JSON text with
 * Encryptor. It returns "" for a null or empty map, or when a JSON error occurs.
 */
package com.jaldavel.zeussdk.utils;

import com.jaldavel.zeussdk.R;

import core.Encryptor;
import app.config.SdkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamUtil {
    /**
     * 加密发送的密文
     */
    public static String buildSignedParams(Map<String, String> map) {
        // An empty map yields "" before any fields are added.
        if (map == null || map.size() < 1) {
            return "";
        }

        // 加上sdk版本号
        map.put("sdk_version", "2.18.8");
        // 加上一个平台字段
        map.put("platform", "android");


        // 将 Map 转换为 List
        List<Map.Entry<String, String>> list = new ArrayList<>(map.entrySet());
        // 对列表按键进行排序
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        JSONObject sentParamsObj = new JSONObject();
        StringBuilder sb = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : list) {
                // Keys are trimmed only after sorting, so a key with leading spaces sorts by its
                // untrimmed form.
                String key = entry.getKey().trim();
                String value = entry.getValue();
                // 加入到jsonObject
                sentParamsObj.put(key, String.valueOf(value));

                // 执行MD5签名
                sb.append(key).append(value);
            }

            MCLogUtil.i("MCRequestParamUtil", ResourceUtil.getString(R.string.param_md5unencrypto) + sb.toString());

            // trim strips only the ends of the concatenation, and it runs before the sign key is
            // appended.
            String sign = Md5Util.md5(sb.toString().trim() + SdkConfig.getInstance().getSignKey());


            // 指定参数，这个最后进行加密
            sentParamsObj.put("sign", sign);
            MCLogUtil.i("MCRequestParamUtil", ResourceUtil.getString(R.string.sendParam) + sentParamsObj.toString());

            // 密文
            return Encryptor.encrypt(sentParamsObj.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
