/*
 * Reads Kakao fields out of the map that KGIdpProfile filled. It also loads one page of invitable
 * friends through KGServer, turning each array entry into a profile of its own.
 */
package com.teltarix;

import com.teltarix.core.KGServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Kakao profile of the player or of a friend.
 */
public class KGKakaoProfile extends KGIdpProfile {

    /** Friends that may be invited to the game. */
    public static class KGKakaoFriendsResponse {
        private final List<KGKakaoProfile> friendList;

        KGKakaoFriendsResponse(List<KGKakaoProfile> friendList) {
            this.friendList = friendList;
        }

        public List<KGKakaoProfile> getFriendList() {
            return friendList;
        }
    }

    KGKakaoProfile(JSONObject json) {
        super(json);
    }

    public String getNickname() {
        // String getters return null when the key is absent and throw ClassCastException when the
        // value has another JSON type.
        return (String) get("nickname");
    }

    public String getThumbnailImageUrl() {
        return (String) get("thumbnailImageUrl");
    }

    public String getUUID() {
        return (String) get("uuid");
    }

    public String getTalkOs() {
        return (String) get("talkOs");
    }

    public String getIdpUserId() {
        return (String) get("idpUserId");
    }

    public boolean isAllowedMessage() {
        // Only a JSON true counts; a missing key, false, or the string "true" all give false.
        return Boolean.TRUE.equals(get("allowedMessage"));
    }

    public int getRemainingGroupMessageCount() {
        // A missing key throws NullPointerException on unboxing. A fractional JSON number is
        // truncated, so 3.7 gives 3.
        return ((Number) get("remainingGroupMessageCount")).intValue();
    }

    public int getRemainingInviteCount() {
        // Same unboxing as above: the answer has to carry this key.
        return ((Number) get("remainingInviteCount")).intValue();
    }

    public static void loadRecommendedInvitableFriendProfiles(int offset, int limit, KGResultCallback<KGKakaoFriendsResponse> callback) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Both values are sent as decimal strings, offset first.
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        KGServer.call("v1/friends/invitable", params, new KGServer.Parser<KGKakaoFriendsResponse>() {
            @Override
            public KGKakaoFriendsResponse parse(JSONObject answer) throws JSONException {
                // A missing friends key throws JSONException, which leaves parse and so yields no
                // list.
                JSONArray friends = answer.getJSONArray("friends");
                List<KGKakaoProfile> friendList = new ArrayList<KGKakaoProfile>();
                for (int i = 0; i < friends.length(); i++) {
                    // Entries go straight to KGKakaoProfile rather than through create, so every
                    // friend is a Kakao profile whatever its idpCode.
                    friendList.add(new KGKakaoProfile(friends.getJSONObject(i)));
                }
                return new KGKakaoFriendsResponse(friendList);
            }
        }, callback);
    }
}
