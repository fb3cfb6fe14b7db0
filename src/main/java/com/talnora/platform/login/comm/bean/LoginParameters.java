/*
 * Mutable holder for one login answer. EfunLoginHelper.StrToLoginParameters fills code, message,
 * userId, sign and timestamp from the answer's JSON. It never sets thirdPlateId or loginType, so
 * those stay null unless a caller sets them. Fields have no defaults beyond Java's: null strings
 * and 0 longs.
 */
package com.talnora.platform.login.comm.bean;

/**
 * The Efun login answer: server code and message, user id, sign and timestamp, and the
 * third-party id and login type of the login.
 */
public class LoginParameters {

    /**
     * Compared as text: EfunThirdPlatLoginOrRegCmd2 treats "1000" and "1006" as success. null
     * means the answer was not JSON or had no code.
     */
    private String code;
    private String message;
    private String thirdPlateId;
    private String loginType;
    /**
     * A long, so a missing userId in the answer reads as 0, not null.
     */
    private long userId;
    private String sign;
    /**
     * Also 0 when the answer has none.
     */
    private long timestamp;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public void setThirdPlateId(String thirdPlateId) {
        this.thirdPlateId = thirdPlateId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
