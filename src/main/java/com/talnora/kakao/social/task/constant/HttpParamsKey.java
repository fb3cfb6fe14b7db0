/*
 * Collects the request parameter names so that commands put values under one spelling. Several
 * commands still use literals equal to these values, such as userid, thirdPlate and friendids, so
 * editing a constant here does not change those requests. Some names differ only by case, for
 * example userId and userid, and they are distinct strings.
 */
package com.talnora.kakao.social.task.constant;

/**
 * Http请求参数KEY值统一
 */
public class HttpParamsKey {
    /**
     * 签名
     */
    public final static String SIGNATURE = "signature";
    public final static String TIMESTAMP = "timestamp";
    /**
     * RankUpdateFraction sends this as its top-level user key and uses USERID_LOWWER inside each
     * JSON score record.
     */
    public final static String USERID = "userId";
    /**
     * 用户ID
     */
    public final static String USERID_LOWWER = "userid";

    /**
     * 包名
     */
    public final static String PACKAGENAME = "packageName";
    /**
     * 关联用户，第三方平台的用户ID列表
     */
    public final static String FRIENDSUIDS = "friendsUids";
    /**
     * 关联用户，真实的用户ID
     */
    public final static String FRIENDSIDS = "friendsIds";
    public final static String PLAYERID = "playerId";
    public final static String LANGUAGE = "language";
    public final static String PLATFORM = "platform";
    public final static String THIRDID = "thirdid";
    public final static String FBID = "fbId";
    public final static String DATA = "data";
    public final static String INVITEFBID = "invitefbid";
    public final static String FRIENDFBIDS = "friendfbids";
    public static final String INVITETYPE = "inviteType";
    public static final String FRIENDUSERIDS = "friendUserIds";
    /**
     * This is not FRIENDSIDS, which is friendsIds. RankSavaEstablishFriendsCmd sends a friendids
     * literal equal to this value.
     */
    public static final String FRIENDIDS = "friendids";

    public static final String INVITEROLEID = "inviteRoleId";
    /**
     * RankGivingPresentsCmd puts the caller's fbid argument under this key and the user id under
     * INVITEUSERID.
     */
    public static final String INVITEID = "inviteId";
    public static final String INVITEUSERID = "inviteUserId";
    public static final String INVITESERVERCODE = "inviteServerCode";
    public static final String INVITEROLENAME = "inviteRoleName";

    /**
     * In RankGivingPresentsCmd this key carries the friend's id, while FRIENDUSERID carries the
     * friend's user id separately.
     */
    public final static String FRIENDID = "friendid";
    public final static String FRIENDUSERID = "friendUserId";
    public final static String FRIENDSERVERCODE = "friendServerCode";
    public final static String FRIENDROLEID = "friendRoleId";
    public final static String ACTIVITYCODE = "activityCode";
    public static final String GAMECODE = "gameCode";
    public static final String SERVERCODE = "serverCode";
    /**
     * The capital K in ranKingType is part of the key, and RankBillboardCmd sends the same text as
     * a literal.
     */
    public static final String RANKINGTYPE = "ranKingType";
    public static final String THIRDPLATE = "thirdPlate";
    public static final String VERSIONS = "versions";
    public static final String INVITATIONTYPE = "invitationType";
    public static final String UUID = "uuId";
    public static final String REWARDCODE = "rewardCode";
    public final static String TYPE = "type";
    /**
     * Lowercase roleid is also the literal key used inside the JSON records of RankUpdateFraction.
     */
    public final static String ROLEID = "roleid";
    public final static String ISSERIAL = "isSerial";
    public final static String ISQUERYROLEID = "isQueryRoleId";
    public final static String APPPLATFORM = "appPlatform";
}
