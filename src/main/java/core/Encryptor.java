package core;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.config.SdkConfig;

/**
 * The request body encoding: AES (ECB, PKCS5 padding) keyed with the MD5 digest of the sign key,
 * sent as Base64 text.
 */
public class Encryptor {

    public static String encrypt(byte[] data) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(SdkConfig.getInstance().getSignKey().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
