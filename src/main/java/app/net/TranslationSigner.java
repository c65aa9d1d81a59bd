/*
 * Builds request signatures of the form productName:md5hex. The hashed text joins the signing key,
 * the product name, the current access token, a caller-supplied timestamp and nonce, and the
 * channel. buildSignature stores the channel and the token in static fields before hashing, so it
 * is synchronized to keep concurrent calls from mixing each other's values. md5 hashes the text,
 * and toHex renders the 16-byte digest as 32 lowercase hex characters.
 */
package app.net;

import com.jaldavel.zeussdk.utils.MCLogUtil;

import app.init.AccountModel;

import java.security.MessageDigest;

public class TranslationSigner {
    /**
     * 签名key
     */
    private static String signingKey = "YOUR_SIGNING_KEY";
    /**
     * 签名key后面的参数
     */
    private static String productName = "test";
    /**
     * 签名第三个参数
     */
    private static String sdkVersion = "27";
    /**
     * 签名最后一个参数
     */
    private static String channel = "";

    public static String toHex(byte[] bytes) {
        String result = "";
        for (int iLoop = 0; iLoop < bytes.length; iLoop++) {
            // Masking gives each byte a value from 0 to 255, and padding makes two digits, e.g.
            // byte -1 becomes "ff" and byte 10 becomes "0a"; an empty array gives "".
            String tmp = Integer.toHexString(0xFF & bytes[iLoop]);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            result += tmp.toLowerCase();
        }
        return result;
    }


    /**
     * 获取md5加密后的签名
     *
     * @param str 待加密的签名
     */
    private static String md5(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The text is encoded with the platform default charset. On any exception, the error
            // is printed and null is returned, which buildSignature then appends as "null" after
            // the colon.
            messageDigest.update(str.getBytes());
            return toHex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 签名算法：encode = md5( <signing_key>:<product_name]-<sdk_version>-<timestamp>-<nonce>-<channel> ),
     */
    public static synchronized String buildSignature(String channel, String timestamp, String nonce) {
        TranslationSigner.channel = channel;
        // The third signed component is the account's access token, which replaces the initial
        // sdkVersion value on every call.
        TranslationSigner.sdkVersion = AccountModel.getInstance().getAccessToken();
        // <signing_key>:<product_name]-<sdk_version>-<timestamp>-<nonce>-<channel>
        StringBuilder decode = new StringBuilder();
        decode.append(signingKey)
                .append(":")
                .append(productName)
                .append("-")
                .append(sdkVersion)
                .append("-")
                .append(timestamp)
                .append("-")
                .append(nonce)
                .append("-")
                .append(TranslationSigner.channel);
        String encode = md5(decode.toString());
        String signature = productName + ":" + encode;
        MCLogUtil.i("MCTranslationProcess", "encode: " + signature
        );
        return signature;
    }


}
