/*
 * Stand-in for the Efun social ("FB") host: the invite, rank, friend-reward and share commands of
 * com.talnora.kakao.social.task.cmd and the friend-reward console of com.talnora.kakao.friends.
 * It keeps what the requests write (bindings, friends, scores, invites, presents, claims) for the
 * run and answers each request from it. Signed requests are checked; a wrong signature answers
 * code 1001. Friends the host has not seen get a score and a present derived from their uuid.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EfunSocialHost implements StandInServer.Host {

    /** Must match the app key setting the code signs with (res/values). */
    static final String APP_KEY = "bombkr-appkey";

    /** Signature input of each signed command, in order ("K" = app key). */
    private static final Map<String, String[]> SIGNED = new HashMap<>();

    static {
        SIGNED.put("invite_banding", new String[]{"K", "userid", "thirdid", "timestamp"});
        SIGNED.put("rank_savaEstablishFriends", new String[]{"K", "timestamp", "userid", "friendids", "gameCode"});
        SIGNED.put("rank_billboard", new String[]{"K", "timestamp", "userid", "gameCode", "activityCode"});
        SIGNED.put("rank_receiveReward", new String[]{"K", "timestamp", "activityCode", "gameCode", "serverCode", "inviteUserId"});
        SIGNED.put("rank_givingPresents", new String[]{"K", "timestamp", "inviteUserId", "gameCode", "activityCode"});
        SIGNED.put("rank_batchGivingPresents", new String[]{"K", "timestamp", "inviteUserId", "gameCode", "activityCode"});
        SIGNED.put("invite_findAllGiftsAndfriends", new String[]{"K", "timestamp", "activityCode", "userid"});
        SIGNED.put("invite_writeFbfriends", new String[]{"K", "timestamp", "userid"});
        SIGNED.put("invite_receivedGiftPackage", new String[]{"K", "timestamp", "gameCode", "serverCode", "activityCode"});
        SIGNED.put("invite_synFriends", new String[]{"K", "userId", "gameCode", "timestamp", "friends"});
        SIGNED.put("fr_batchGivingPresents", new String[]{"K", "timestamp", "activityCode", "gameCode", "userId", "friendsUids"});
        SIGNED.put("fr_batchReceiveFriendsReward", new String[]{"K", "timestamp", "activityCode", "gameCode", "userId", "friendsUids"});
        SIGNED.put("fr_friendHelp", new String[]{"K", "timestamp", "activityCode", "gameCode", "userId"});
        SIGNED.put("fr_queryPromotionSurvey", new String[]{"K", "timestamp", "activityCode", "gameCode", "userId"});
        SIGNED.put("fr_receiveReward", new String[]{"K", "timestamp", "activityCode", "gameCode", "userId"});
        SIGNED.put("sh_shareAwards", new String[]{"K", "timestamp", "activityCode", "gameCode", "userId"});
        SIGNED.put("getStatusAndInvitedFriend", new String[]{"K", "gameCode", "playerId", "userId", "timestamp"});
        SIGNED.put("getGift", new String[]{"K", "gameCode", "playerId", "rewardCode", "code", "timestamp"});
    }

    /** Invite gift tiers: reward code and the number of invited friends it needs. */
    private static final String[][] GIFTS = {{"GIFT1", "1"}, {"GIFT3", "3"}, {"GIFT5", "5"}};

    private final Map<String, String> uuidOfUser = new HashMap<>();
    private final Map<String, List<String>> friendsOfUser = new HashMap<>();
    private final Map<String, String> scoreOfUser = new HashMap<>();
    private final Map<String, Set<String>> invitedByUser = new HashMap<>();
    /** Done actions, as "action|who|what". */
    private final Set<String> done = new LinkedHashSet<>();

    @Override
    public synchronized Object answer(StandInServer.Request r) throws Exception {
        String command = r.path.replace(".shtml", "");
        String[] signed = SIGNED.get(command);
        if (signed != null && !signatureOk(r, signed)) {
            return result("1001", "signature error");
        }
        String userid = r.get("userid").isEmpty() ? r.get("userId") : r.get("userid");
        switch (command) {
            case "invite_banding":
                boolean bound = r.get("thirdid").equals(uuidOfUser.put(userid, r.get("thirdid")));
                return result(bound ? "1006" : "1000", bound ? "already bound" : "bound");
            case "rank_updateTbing":
                uuidOfUser.put(userid, r.get("fbId"));
                return result("1000", "bound");
            case "rank_updateFraction":
                JSONArray data = new JSONArray(r.get("data"));
                for (int i = 0; i < data.length(); i++) {
                    JSONObject entry = data.getJSONObject(i);
                    scoreOfUser.put(userid + "|" + entry.optString("scoreType"), entry.optString("score"));
                    scoreOfUser.put(userid + "|server", entry.optString("serverCode") + "|" + entry.optString("serverName"));
                }
                return result("1000", "saved " + data.length());
            case "rank_savaEstablishFriends":
            case "invite_synFriends":
                String ids = command.startsWith("rank") ? r.get("friendids") : r.get("friends");
                friendsOfUser.put(userid, split(ids));
                return result("1000", "saved " + split(ids).size());
            case "rank_billboard":
                return billboard(userid);
            case "rank_receiveReward":
                return once("receive|" + r.get("inviteUserId") + "|" + r.get("friendUserId"), "reward received");
            case "rank_givingPresents":
                return once("give|" + r.get("inviteUserId") + "|" + r.get("friendid"), "present sent to " + r.get("friendid"));
            case "rank_batchGivingPresents":
                for (String friend : split(r.get("friendUserIds"))) {
                    done.add("give|" + r.get("inviteUserId") + "|" + friend);
                }
                return result("1000", "presents sent " + split(r.get("friendUserIds")).size());
            case "invite_findAllGiftsAndfriends":
                return gifts(userid, r.get("serverCode"));
            case "invite_writeFbfriends":
                return invite(userid, r.get("friendfbids"));
            case "invite_receivedGiftPackage":
                return receiveGift(userid, r.get("serverCode"), r.get("rewardCode"));
            case "getStatusAndInvitedFriend":
                return status(r.get("playerId"), userid);
            case "getGift":
                return gift(r);
            case "rank_batchReceiveReward":
            case "fr_batchGivingPresents":
            case "fr_batchReceiveFriendsReward":
            case "fr_friendHelp":
            case "fr_queryPromotionSurvey":
            case "fr_receiveReward":
            case "sh_shareAwards":
                return result("1000", command + " done for " + (userid.isEmpty() ? r.get("inviteUserId") : userid));
            default:
                return result("1002", "unknown command " + command);
        }
    }

    private JSONObject billboard(String userid) throws Exception {
        JSONObject answer = result("1000", "billboard");
        answer.put("limit", "3");
        JSONArray rows = new JSONArray();
        String myUuid = uuidOfUser.get(userid);
        if (myUuid != null) {
            String[] server = scoreOfUser.getOrDefault(userid + "|server", "|").split("\\|", -1);
            rows.put(row(myUuid, userid, server[0], server[1], scoreOfUser.getOrDefault(userid + "|2", "0"), ""));
        }
        for (String friend : friendsOfUser.getOrDefault(userid, new ArrayList<String>())) {
            String friendUser = "u" + friend;
            // A friend with an odd score has sent a present that can be drawn.
            String score = String.valueOf(derived(friend) % 1000);
            String draw = derived(friend) % 2 == 1 ? "1" : "";
            if (done.contains("receive|" + myUuid + "|" + friendUser)) {
                draw = "2";
            }
            JSONObject row = row(friend, friendUser, "1", "S1", score, draw);
            row.put("presenterStatus", done.contains("give|" + userid + "|" + friend) ? "1" : "");
            rows.put(row);
        }
        answer.put("allData", rows);
        return answer;
    }

    private static JSONObject row(String fbid, String userid, String serverCode, String serverName, String score,
            String drawStatus) throws Exception {
        JSONObject row = new JSONObject();
        row.put("fbid", fbid).put("userid", userid).put("serverCode", serverCode).put("serverName", serverName);
        row.put("score", score).put("score2", score).put("drawStatus", drawStatus).put("serial", fbid.hashCode());
        return row;
    }

    private JSONObject gifts(String userid, String serverCode) throws Exception {
        Set<String> invited = invited(userid);
        JSONObject answer = counts(result("1000", "gifts"), invited);
        JSONArray gifts = new JSONArray();
        for (String[] gift : GIFTS) {
            JSONObject item = new JSONObject();
            item.put("rewardCode", gift[0]).put("rewardConCount", gift[1]).put("rewardName", gift[0]);
            item.put("rewardCondition", "친구 " + gift[1] + "명 초대").put("isDefault", "0").put("lotteryType", 0);
            item.put("received", done.contains("gift|" + userid + "|" + serverCode + "|" + gift[0]) ? "T" : "F");
            gifts.put(item);
        }
        answer.put("gifts", gifts);
        return answer;
    }

    private JSONObject invite(String userid, String friends) throws Exception {
        Set<String> invited = invited(userid);
        List<String> repeat = new ArrayList<>();
        for (String friend : split(friends)) {
            if (!invited.add(friend)) {
                repeat.add(friend);
            }
        }
        JSONObject answer = counts(result(repeat.size() < split(friends).size() ? "1000" : "1003",
                repeat.isEmpty() ? "invited" : "already invited"), invited);
        answer.put("todayCount", String.valueOf(invited.size())).put("weekCount", String.valueOf(invited.size()));
        answer.put("repeatFbids", String.join(",", repeat));
        return answer;
    }

    private JSONObject receiveGift(String userid, String serverCode, String rewardCode) throws Exception {
        for (String[] gift : GIFTS) {
            if (gift[0].equals(rewardCode)) {
                if (invited(userid).size() < Integer.parseInt(gift[1])) {
                    return result("1004", "not enough invited friends");
                }
                return once("gift|" + userid + "|" + serverCode + "|" + rewardCode, "gift " + rewardCode + " received");
            }
        }
        return result("1002", "unknown reward " + rewardCode);
    }

    private JSONObject status(String playerId, String userid) throws Exception {
        JSONObject answer = result("1000", "status");
        answer.put("invitedCount", String.valueOf(invited(userid).size()));
        answer.put("isPreRegisterAccount", "1");
        answer.put("isAwardPreRegister", done.contains("getGift|" + playerId + "|1") ? "1" : "0");
        answer.put("isAwardInvited", done.contains("getGift|" + playerId + "|2") ? "1" : "0");
        answer.put("preRegisterCode", code("PRE", playerId)).put("preRegisterRewardCode", "PRE_REWARD");
        answer.put("invitedFriendCode", code("INV", playerId)).put("invitedFriendRewardCode", "INV_REWARD");
        return answer;
    }

    private JSONObject gift(StandInServer.Request r) throws Exception {
        String type = r.get("type");
        String playerId = r.get("playerId");
        if (!r.get("code").equals(code("1".equals(type) ? "PRE" : "INV", playerId))) {
            return result("1002", "wrong code for type " + type);
        }
        return once("getGift|" + playerId + "|" + type, r.get("rewardCode") + " sent to role " + r.get("roleId"));
    }

    private JSONObject once(String action, String message) throws Exception {
        return done.add(action) ? result("1000", message) : result("1003", "already done");
    }

    private Set<String> invited(String userid) {
        return invitedByUser.computeIfAbsent(userid, k -> new LinkedHashSet<>());
    }

    private static JSONObject counts(JSONObject answer, Set<String> invited) throws Exception {
        answer.put("invitedCount", String.valueOf(invited.size()));
        answer.put("invitedFbids", String.join(",", invited));
        return answer.put("cycleTimes", 7);
    }

    private static JSONObject result(String code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    private static int derived(String id) {
        return Math.abs(id.hashCode() % 100000);
    }

    private static String code(String kind, String playerId) throws Exception {
        return kind + md5(playerId).substring(0, 8);
    }

    /** A missing value was signed as Java prints null, or as empty. */
    private static boolean signatureOk(StandInServer.Request r, String[] keys) throws Exception {
        StringBuilder asNull = new StringBuilder();
        StringBuilder asEmpty = new StringBuilder();
        for (String key : keys) {
            String value = "K".equals(key) ? APP_KEY : r.params.get(key);
            asNull.append(value);
            asEmpty.append(value == null ? "" : value);
        }
        String signature = r.get("signature");
        return signature.equalsIgnoreCase(md5(asNull.toString())) || signature.equalsIgnoreCase(md5(asEmpty.toString()));
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
