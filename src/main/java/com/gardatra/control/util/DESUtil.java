/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using a key and IV
 * built from fixed class constants. Ciphertext travels as Base64 text through the Base64 helper.
 * encode and decode mirror each other, so decode(encode(s)) returns s.
 */
package com.gardatra.control.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtil {

    private final static String secretKey = "DESEDE_SECRET_KEY_PLACEHOLDER_000";
    private final static String iv = "67894523";
    private final static String encoding = "utf-8";

    /**
     * 加密
     */
    public static String encode(String plainText) throws Exception {
        // DESedeKeySpec takes the first 24 bytes of the key bytes and throws InvalidKeyException
        // if there are fewer.
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
        SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // The IV string supplies the 8 bytes that CBC needs for one DES block; decode must use the
        // same IV to recover the text.
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
        // The text is turned into UTF-8 bytes here, and decode rebuilds it with the same charset,
        // so non-ASCII text survives the round trip.
        byte[] encoded = cipher.doFinal(plainText.getBytes(encoding));
        return Base64.encode(encoded);
    }

    /**
     * 解密
     */
    public static String decode(String cipherText) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
        SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
        // Malformed Base64, a wrong key or bad padding makes this throw, and the exception reaches
        // the caller through throws Exception.
        byte[] bytes = cipher.doFinal(Base64.decode(cipherText));

        return new String(bytes, encoding);
    }
}
