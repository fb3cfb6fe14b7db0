/*
 * Mutable holder of eleven string fields, each with a plain getter and setter. Nothing is checked,
 * trimmed or defaulted, so each getter returns null until its setter runs, and a setter stores
 * exactly what it is given. Numbers such as ids and levels are kept as text.
 */
package com.talnora.platform.login.comm.bean;

/**
 * Parameters of the customer-service question page, taken from the intent extras.
 */
public class QuestionParams {

    private String gameCode;
    private String gameType;
    private String language;
    /**
     * Stored as given; no form or scheme check is made.
     */
    private String questionUrl;
    private String remark;
    private String roleId;
    private String roleName;
    private String serverCode;
    private String serverName;
    /**
     * Text here, unlike the long userId in LoginParameters. Copying from a login answer needs
     * String.valueOf, which turns a missing id into "0".
     */
    private String userId;
    /**
     * A string like the others, so a level is not range-checked or compared numerically.
     */
    private String viplvl;

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getViplvl() {
        return viplvl;
    }

    public void setViplvl(String viplvl) {
        this.viplvl = viplvl;
    }
}
