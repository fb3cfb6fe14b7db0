/*
 * Stand-in for the account sign-in of the identity providers (Kakao, Google and Facebook
 * accounts, and the device for Guest). The sign-in services are not rebuilt: the account is the
 * device's, named from its Android id and the IdP, with a token signed from both. A test's own
 * call to setFailure makes the next sign-ins answer that code instead (9001 cancel, 403 forbidden).
 */
package com.kakao.auth;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AccountSignIn {

    /** A signed-in account, or the code (not 200) of a failed sign-in. */
    public static final class Account {
        private final int code;
        private final String message;
        private final String userId;
        private final String accessToken;

        Account(int code, String message, String userId, String accessToken) {
            this.code = code;
            this.message = message;
            this.userId = userId;
            this.accessToken = accessToken;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getUserId() {
            return userId;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }

    private static volatile int failure;

    private AccountSignIn() {
    }

    /** For tests: the code the next sign-ins answer with; 0 signs in again. */
    public static void setFailure(int code) {
        failure = code;
    }

    public static Account signIn(Context context, String idpCode) {
        if (failure != 0) {
            return new Account(failure, "sign-in to " + idpCode + " failed", null, null);
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = idpCode + "-" + sign(String.valueOf(deviceId)).substring(0, 12);
        return new Account(200, null, userId, sign(idpCode + ":" + userId));
    }

    /** Hex SHA-256 of the text: the token the platform stand-in checks. */
    public static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
