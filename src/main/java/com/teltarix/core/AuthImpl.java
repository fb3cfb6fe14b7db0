package com.teltarix.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.kakao.auth.AccountSignIn;
import com.kakao.auth.Session;
import com.nzincorp.zinny.NZLog;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGResult;
import com.teltarix.ui.LoginUIManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Blocking login, connect, re-authorization and logout against the Kakao game platform; run them
 * off the UI thread. The access token is kept in preferences for the next start.
 */
public class AuthImpl {

    private static final String TAG = "AuthImpl";
    private static final String PREFS = "kakao_game_sdk";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    private AuthImpl() {
    }

    /** Signs in with the IdP account and logs in as the player of that account. */
    public static KGResult<Void> loginImpl(Activity activity, String idpCode) {
        // KGServer.request answers 4001 while the session has no context, so the session is
        // initialized first.
        Session.initialize(activity);
        KGResult<Map<String, String>> account = signIn(activity, idpCode);
        if (!account.isSuccess()) {
            return KGResult.getResult(account);
        }
        // Drops the token of any earlier player, so the login request goes without access_token
        // and rests only on the IdP account.
        Session.getCurrentSession().setAccessToken(null);
        return authorize(activity, KGServer.request("v1/auth/login", account.getContent()));
    }

    /** Links the IdP account to the logged-in player, after the connect check. */
    public static KGResult<Void> connectImpl(Activity activity, String idpCode) {
        KGLocalPlayer player = KGLocalPlayer.getCurrentPlayer();
        if (player == null) {
            return KGResult.getResult(401, "not logged in");
        }
        // The popup is checked against the IdP of the current player. A refusal is returned as it
        // is, and nothing is signed in.
        KGResult<Void> checkResult = LoginUIManager.showConnectCheckPopup(activity, player.getIdpProfile().getIdpCode());
        if (!checkResult.isSuccess()) {
            return checkResult;
        }
        KGResult<Map<String, String>> account = signIn(activity, idpCode);
        if (!account.isSuccess()) {
            return KGResult.getResult(account);
        }
        // The session token is kept, so this request carries both the current player's token and
        // the new account.
        return authorize(activity, KGServer.request("v1/auth/connect", account.getContent()));
    }

    /**
     * Logs in again with the kept access token; success without a player when there is none, 401
     * when the platform no longer accepts it.
     */
    public static KGResult<Void> checkImpl(Context context) {
        Session.initialize(context);
        String accessToken = preferences(context).getString(KEY_ACCESS_TOKEN, null);
        if (accessToken == null) {
            return KGResult.getSuccessResult();
        }
        // KGServer sends the session's token as access_token, so the kept token must be set first.
        Session.getCurrentSession().setAccessToken(accessToken);
        KGResult<JSONObject> answer = KGServer.request("v1/auth/check", new LinkedHashMap<String, String>());
        // Only 401 drops the kept token. A network failure (1001) keeps it for the next start.
        if (answer.getCode() == 401) {
            clear(context);
        }
        return authorize(context, answer);
    }

    public static KGResult<Void> logoutImpl(Context context) {
        Session.initialize(context);
        KGResult<JSONObject> answer = KGServer.request("v1/auth/logout", new LinkedHashMap<String, String>());
        // On failure the player and the kept token stay as they are.
        if (!answer.isSuccess()) {
            return KGResult.getResult(answer);
        }
        clear(context);
        return KGResult.getSuccessResult();
    }

    /** The IdP account as login parameters; a failed sign-in keeps its code (9001 cancel). */
    private static KGResult<Map<String, String>> signIn(Context context, String idpCode) {
        AccountSignIn.Account account = AccountSignIn.signIn(context, idpCode);
        // The account's own code and message are passed on unchanged.
        if (account.getCode() != KGResult.SUCCESS) {
            return KGResult.getResult(account.getCode(), account.getMessage());
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("idpCode", idpCode);
        params.put("idpUserId", account.getUserId());
        params.put("idpAccessToken", account.getAccessToken());
        return KGResult.getSuccessResult(params);
    }

    private static KGResult<Void> authorize(Context context, KGResult<JSONObject> answer) {
        if (!answer.isSuccess()) {
            return KGResult.getResult(answer);
        }
        try {
            // The token and the player object are both read before anything is stored, so an
            // answer missing either leaves the session and preferences as they were.
            String accessToken = answer.getContent().getString("accessToken");
            KGLocalPlayer.setCurrentPlayer(answer.getContent().getJSONObject("player"));
            Session.getCurrentSession().setAccessToken(accessToken);
            // apply() writes in the background. The session already holds the token for this run.
            preferences(context).edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
            return KGResult.getSuccessResult();
        } catch (JSONException e) {
            NZLog.e(TAG, "authorize: " + e, e);
            // Same code that KGServer.call gives an answer it cannot parse.
            return KGResult.getResult(4001, e.toString());
        }
    }

    private static void clear(Context context) {
        try {
            KGLocalPlayer.setCurrentPlayer(null);
        } catch (JSONException e) {
            // a null player parses nothing
        }
        Session.getCurrentSession().setAccessToken(null);
        preferences(context).edit().remove(KEY_ACCESS_TOKEN).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
