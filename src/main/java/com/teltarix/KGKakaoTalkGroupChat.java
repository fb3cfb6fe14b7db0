/*
 * Loads one page of the player's group chats through KGServer and turns each entry of the answer's
 * groupChats array into an immutable chat. The chat id stays package-private; the message sender
 * reads it to address a group.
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
 * A KakaoTalk group chat the player is in.
 */
public class KGKakaoTalkGroupChat {

    /** Group chats answer. */
    public static class KGKakaoTalkGroupChatsResponse {
        private final List<KGKakaoTalkGroupChat> groupChats;

        KGKakaoTalkGroupChatsResponse(List<KGKakaoTalkGroupChat> groupChats) {
            this.groupChats = groupChats;
        }

        public List<KGKakaoTalkGroupChat> getGroupChats() {
            return groupChats;
        }
    }

    private final String chatId;
    private final String title;
    private final String thumbnailImageUrl;

    /**
     * chatId and title are required: if either key is missing, getString throws and the whole page
     * parse fails.
     */
    private KGKakaoTalkGroupChat(JSONObject json) throws JSONException {
        this.chatId = json.getString("chatId");
        this.title = json.getString("title");
        // The thumbnail is optional; a missing one becomes an empty string instead of failing the
        // parse.
        this.thumbnailImageUrl = json.optString("thumbnailImageUrl");
    }

    /**
     * Package-private so KGKakaoTalkMessage.sendGroupChatMessage can pass it as the receiver.
     */
    String getChatId() {
        return chatId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public static void loadGroupChats(int offset, int limit, KGResultCallback<KGKakaoTalkGroupChatsResponse> callback) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("offset", String.valueOf(offset));
        // Both values are sent as decimal strings, offset first.
        params.put("limit", String.valueOf(limit));
        KGServer.call("v1/talk/groupchats", params, new KGServer.Parser<KGKakaoTalkGroupChatsResponse>() {
            @Override
            public KGKakaoTalkGroupChatsResponse parse(JSONObject answer) throws JSONException {
                JSONArray chats = answer.getJSONArray("groupChats");
                List<KGKakaoTalkGroupChat> list = new ArrayList<KGKakaoTalkGroupChat>();
                for (int i = 0; i < chats.length(); i++) {
                    // A single malformed entry throws, and the page yields no list at all.
                    list.add(new KGKakaoTalkGroupChat(chats.getJSONObject(i)));
                }
                return new KGKakaoTalkGroupChatsResponse(list);
            }
        }, callback);
    }
}
