/*
 * Each public sender routes to a single private send. send packs the receiver, the template id,
 * the arguments as one JSON string and an optional PNG image into the request for the matching
 * KGServer path. A message reaching the parser is reported as true. showAllowMessageSettingView
 * asks with a dialog and saves the answer through KGServer. Cancelling that dialog reports code
 * 9001 without sending any request.
 */
package com.teltarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Base64;

import com.nzincorp.zinny.util.ResourceUtil;
import com.teltarix.core.KGServer;
import com.teltarix.sdk.R;
import com.teltarix.ui.DialogManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * KakaoTalk template messages to friends and group chats, and the player's allow-message setting.
 * The platform refuses with 7101 (the receiver refuses messages), 7002 (daily limit) or 7001
 * (monthly limit for one receiver).
 */
public class KGKakaoTalkMessage {

    private KGKakaoTalkMessage() {
    }

    public static void sendInviteMessage(KGKakaoProfile profile, String templateId, Map<String, String> args, KGResultCallback<Boolean> callback) {
        // Friends are addressed by the profile's uuid field; group chats are addressed by their
        // chat id.
        send("v1/talk/invite", profile.getUUID(), templateId, args, null, callback);
    }

    public static void sendGameMessage(KGKakaoProfile profile, String templateId, Bitmap image, Map<String, String> args, KGResultCallback<Boolean> callback) {
        send("v1/talk/game", profile.getUUID(), templateId, args, image, callback);
    }

    public static void sendGameMessage(KGKakaoProfile profile, String templateId, Map<String, String> args, KGResultCallback<Boolean> callback) {
        send("v1/talk/game", profile.getUUID(), templateId, args, null, callback);
    }

    public static void sendGroupChatMessage(KGKakaoTalkGroupChat chat, String templateId, Map<String, String> args, KGResultCallback<Boolean> callback) {
        send("v1/talk/groupchat", chat.getChatId(), templateId, args, null, callback);
    }

    /** Asks the player whether friends may send messages; the callback gets the saved setting. */
    public static void showAllowMessageSettingView(final Activity activity, final KGResultCallback<Boolean> callback) {
        AlertDialog.Builder builder = DialogManager.createAlertDialogBuider(activity);
        builder.setMessage(ResourceUtil.getString(activity, "kakao_game_sdk_allow_message"));
        // Each button sends its choice to the server, and the callback gets the value the answer
        // returns.
        builder.setPositiveButton(R.string.zinny_sdk_common_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveAllowMessage(true, callback);
            }
        });
        builder.setNegativeButton(R.string.zinny_sdk_common_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveAllowMessage(false, callback);
            }
        });
        // A cancel from the back key or an outside touch is not a choice: no request is made, and
        // the callback gets code 9001 with no content.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onResult(KGResult.<Boolean>getResult(9001));
                }
            }
        });
        DialogManager.showAlertDialogBuilder(builder);
    }

    private static void saveAllowMessage(boolean allow, KGResultCallback<Boolean> callback) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("allow", String.valueOf(allow));
        KGServer.call("v1/talk/allowmessage", params, new KGServer.Parser<Boolean>() {
            @Override
            public Boolean parse(JSONObject answer) {
                // optBoolean gives false when the field is missing, so such an answer reads as not
                // allowed.
                return answer.optBoolean("allowedMessage");
            }
        }, callback);
    }

    private static void send(String path, String receiver, String templateId, Map<String, String> args, Bitmap image, KGResultCallback<Boolean> callback) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("receiver", receiver);
        params.put("templateId", templateId);
        // Turns the args map into one JSON object string: a map of level to 3 becomes
        // {"level":"3"}, and null becomes "{}".
        params.put("args", args == null ? "{}" : new JSONObject(args).toString());
        if (image != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. NO_WRAP keeps the Base64
            // text on one line, so it fits a single parameter.
            image.compress(Bitmap.CompressFormat.PNG, 100, png);
            params.put("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        }
        KGServer.call(path, params, new KGServer.Parser<Boolean>() {
            @Override
            public Boolean parse(JSONObject answer) {
                // The answer's body is not read; reaching the parser is taken to mean the message
                // was sent.
                return Boolean.TRUE;
            }
        }, callback);
    }
}
