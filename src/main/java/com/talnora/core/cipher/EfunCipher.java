package com.talnora.core.cipher;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the login values kept on the device (LOGIN_TYPE, LOGIN_USERNAME): AES, stored as
 * Base64.
 */
public class EfunCipher {

    /**
     * The key string must stay 16, 24 or 32 bytes in UTF-8. Any other length makes init fail, so
     * every call returns null.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("efun.login.store".getBytes(StandardCharsets.UTF_8), "AES");

    /** Encrypts a value for storing; null stays null. */
    public static String encryptEfunData(String data) {
        if (data == null) {
            return null;
        }
        try {
            // Encrypt and decrypt must use the same transformation and key, or stored values no
            // longer decrypt and read as null.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            // NO_WRAP keeps the Base64 on one line and must match the decode flag.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** Decrypts a stored value; null, "" or a value that was not encrypted here gives null. */
    public static String decryptEfunData(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
