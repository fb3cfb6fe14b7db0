/*
 * Builds a player from JSON that must carry playerId and an idpProfile object, which goes to
 * KGIdpProfile.create. It also loads the player's friends through KGServer, parsing each entry of
 * the players array the same way.
 */
package com.teltarix;

import com.teltarix.core.KGServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A player of the game with the profile of its identity provider.
 */
public class KGPlayer {

    private final String playerId;
    private final KGIdpProfile idpProfile;

    KGPlayer(JSONObject json) throws JSONException {
        this.playerId = json.getString("playerId");
        // A missing idpProfile object throws JSONException; create picks the Kakao subclass when
        // the profile's idpCode equals the Kakao code.
        this.idpProfile = KGIdpProfile.create(json.getJSONObject("idpProfile"));
    }

    public String getPlayerId() {
        return playerId;
    }

    public KGIdpProfile getIdpProfile() {
        return idpProfile;
    }

    /** The player's Kakao friends who play this game. */
    public static void loadFriendPlayers(KGResultCallback<List<KGPlayer>> callback) {
        // The request needs no parameters, so an empty map is passed rather than null.
        KGServer.call("v1/friends/players", new LinkedHashMap<String, String>(), new KGServer.Parser<List<KGPlayer>>() {
            @Override
            public List<KGPlayer> parse(JSONObject answer) throws JSONException {
                JSONArray players = answer.getJSONArray("players");
                List<KGPlayer> list = new ArrayList<KGPlayer>();
                for (int i = 0; i < players.length(); i++) {
                    list.add(new KGPlayer(players.getJSONObject(i)));
                }
                return list;
            }
        }, callback);
    }
}
