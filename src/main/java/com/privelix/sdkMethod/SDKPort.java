/*
 * Bridges the game's passport layer to the EfunPlatform and Kakao SDK. The single instance holds
 * the Activity passed to setContext, which also starts the platform. login first shows the ads
 * screen, and only after that closes does login2 run. Login, purchase and logout results are sent
 * as JSON to the AsynPassport callback object with codes 0, 11 and 1. others dispatches extra
 * calls by funType. postData records the role and server ids that the friend-reward callback later
 * puts into each reward claim. The user and Kakao ids set at login feed most later platform calls,
 * so those calls assume a finished login.
 */
package com.privelix.sdkMethod;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunReportListener;
import com.talnora.kakao.friends.bean.ActivityType;
import com.talnora.kakao.friends.bean.FriendsRewardBean;
import com.talnora.kakao.friends.bean.FriendsStatusResultBean;
import com.talnora.kakao.friends.console.KakaoRewardConsole;
import com.talnora.kakao.friends.impl.FriendsResultCallback;
import com.talnora.kakao.social.callback.EfunKakaoUnregisterListener;
import com.talnora.krui.callback.EfunKakaoLoginCallback;
import com.talnora.krui.callback.EfunKakaoLogoutCallback;
import com.talnora.krui.callback.EfunStartCallback;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.web.ads.inter.EfunAdsWeb;
import com.teltarix.KGLocalPlayer;
import com.privelix.passport.AsynPassport;
import com.privelix.passport.WYDSDKPort;

import org.json.JSONException;
import org.json.JSONObject;

import wyd.adapter.WydDelegateManager;

public class SDKPort extends WYDSDKPort {

    /**
     * Created lazily by getInstance. Delegate reads the current Activity through this instance.
     */
    public static SDKPort instance = null;

    /**
     * Empty until login2 succeeds. It is then passed as the user id to pay, invite, customer,
     * ads-event, unregister and reward calls.
     */
    private String userId = "";
    /**
     * Set from efunKakaoId after a successful login. It is used in the friends-status query and in
     * every reward claim.
     */
    private String kakaoId = "";
    /**
     * Written by postData just before it queries friends status, so the reward callback normally
     * sees them filled.
     */
    private String m_roleId = "";
    private String m_serverId = "";


    /**
     * Cleared on the first postData, so the friends-status query and ads wall run once per
     * instance.
     */
    private boolean needAdsWall = true;


    /**
     * Passed both to the status query and to each reward claim it sends, so it receives replies of
     * both kinds.
     */
    private FriendsResultCallback callback = new FriendsResultCallback() {
        @Override
        public void error(String errorMsg) {
        }

        @Override
        public void success(Object object) {
            // The reward replies come back here too, as a message; only the status is acted on.
            if (!(object instanceof FriendsStatusResultBean)) {
                return;
            }
            FriendsStatusResultBean result = (FriendsStatusResultBean) object;
            // A pre-register reward is claimed only when the account pre-registered (1) and was
            // not yet awarded (0). For example, flags 1 and 0 send one claim, while 1 and 1 send
            // none.
            if (result.getIsPreRegisterAccount() == 1 && result.getIsAwardPreRegister() == 0) {
                FriendsRewardBean friendsRewardBean = new FriendsRewardBean((Activity) SDKPort.this.getContext(), ActivityType.PreRegister, kakaoId, result.getPreRegisterRewardCode(), userId, m_roleId, result.getPreRegisterCode(), m_serverId);
                KakaoRewardConsole.getInstance().sendFriendReward((Activity) SDKPort.this.getContext(), friendsRewardBean, callback);
            }
            // Checked independently of the pre-register case, so one status reply can trigger two
            // claims.
            if (result.getIsAwardInvited() == 0) {
                FriendsRewardBean friendsRewardBean = new FriendsRewardBean((Activity) SDKPort.this.getContext(), ActivityType.InvitedFriend, kakaoId, result.getInvitedFriendRewardCode(), userId, m_roleId, result.getInvitedFriendCode(), m_serverId);
                KakaoRewardConsole.getInstance().sendFriendReward((Activity) SDKPort.this.getContext(), friendsRewardBean, callback);
            }
        }
    };

    /**
     * Every platform call in this class casts the context to Activity, so an Activity is required
     * here. If storage permission is missing it is requested with code 2, but platform start and
     * the permission dialog follow without waiting for the answer.
     */
    @Override
    public void setContext(Context mc) {

        super.setContext(mc);
        Log.v("SDKLOG", "EfunPlatform onCreate");
        int storagePermission = ContextCompat.checkSelfPermission(mc,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            Log.v("SDKLOG", "permissionCheck22");
            ActivityCompat.requestPermissions((Activity) mc,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        }
        EfunLogUtil.enableLogLevel(Log.VERBOSE);
        EfunPlatform.getInstance().onCreate((Activity) mc, new EfunStartCallback() {
            @Override
            public void onStartFinish(boolean isConfirm) {
                if (isConfirm) {
                    Log.v("SDKLOG", "EfunPlatform onCreate finish");
                }
            }
        });

        EfunPlatform.getInstance().efunPermissionDialog((Activity) mc, new EfunPermissionPopupCallback() {
            @Override
            public void onFinish() {

            }
        });
    }

    public static SDKPort getInstance() {
        if (instance == null) {
            instance = new SDKPort();
        }
        return instance;
    }

    @Override
    public void init(String json) {
        // A missing SDKInitConfig object makes getJSONObject throw; the JSONException is caught
        // and logged, and init returns normally.
        try {
            JSONObject adJsonObject = new JSONObject(json);
            JSONObject httpData = adJsonObject.getJSONObject("SDKInitConfig");
            getJsonString(httpData, "AppKey");
            getJsonString(httpData, "AppId");
            if (adJsonObject.has("SDKOtherConfig")) {
                adJsonObject.getJSONObject("SDKOtherConfig");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Login is deferred until the ads-system web view closes. Its close callback then calls login2
     * with an empty string.
     */
    @Override
    public void login(String json) {
        Log.v("SDKLOG", "EfunPlatform login");
        EfunPlatform.getInstance().efunAdsSystem((Activity) getContext(), new EfunAdsWeb.CloseCallBack() {
            @Override
            public void webViewClosed() {
                login2("");
            }
        });

    }

    /**
     * Reports with code 0 either way. Success sends uid, isKakaoAccount as the text "true" or
     * "false", kakaoId and return "success". Failure sends only return "fail".
     */
    public void login2(String json) {
        Log.v("SDKLOG", "EfunPlatform login2");
        EfunPlatform.getInstance().efunLogin((Activity) getContext(), null, new EfunKakaoLoginCallback() {
            @Override
            public void onKakaoLoginResult(boolean isFinish, LoginParameters loginParameters, KGLocalPlayer player) {
                JSONObject loginObj = new JSONObject();
                if (isFinish) {
                    Log.v("SDKLOG", "EfunPlatform login success");
                    EfunPlatform.getInstance().showLogin(getContext());
                    String tag = "efun";
                    // Concatenation turns the id into text whatever its type.
                    userId = loginParameters.getUserId() + "";
                    EfunLogUtil.logD(tag, "getLoginType --> " + loginParameters.getLoginType());
                    EfunLogUtil.logD(tag, "getMessage --> " + loginParameters.getMessage());
                    EfunLogUtil.logD(tag, "getThirdPlateId --> " + loginParameters.getThirdPlateId());
                    EfunLogUtil.logD(tag, "getUserId --> " + loginParameters.getUserId());
                    EfunLogUtil.logD(tag, "getTimestamp --> " + loginParameters.getTimestamp());
                    kakaoId = EfunPlatform.getInstance().efunKakaoId();
                    EfunLogUtil.logD(tag, "player --> " + player.toString());
                    String isKacaoAccount = "false";
                    if (EfunPlatform.getInstance().isKakaoUser()) {
                        isKacaoAccount = "true";
                    }
                    try {
                        // The prefix is added here; for example, user id 123 becomes "korean_123".
                        loginObj.put("uid", "korean_" + userId);
                        loginObj.put("isKakaoAccount", isKacaoAccount);
                        loginObj.put("kakaoId", kakaoId);
                        loginObj.put("return", "success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((AsynPassport) getcallBackObj()).callBack(0, loginObj.toString());
                } else {
                    try {
                        loginObj.put("return", "fail");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((AsynPassport) getcallBackObj()).callBack(0, loginObj.toString());
                }

            }
        });

    }

    @Override
    public void enterPlatform(String json) {
    }

    @Override
    public void startPurchase(String content) {
        // If content is not valid JSON, the exception is logged and httpData stays null for the
        // reads below.
        JSONObject httpData = null;
        try {
            httpData = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getJsonString(httpData, "payType");
        // Only orderNum, payCode, serverId, level and id are forwarded to Google Pay, together
        // with the logged-in userId.
        String orderid = getJsonString(httpData, "orderNum");
        String paycode = getJsonString(httpData, "payCode");
        getJsonString(httpData, "name");
        String serverid = getJsonString(httpData, "serverId");
        String roleLevel = getJsonString(httpData, "level");
        String roleid = getJsonString(httpData, "id");
        getJsonString(httpData, "productDesc");
        getJsonString(httpData, "price");
        getJsonString(httpData, "number");


        // Both results are reported back with code 11.
        EfunPlatform.getInstance().efunGooglePay(getContext(), userId, serverid, roleLevel, orderid, roleid, paycode, new EfunReportListener() {
            @Override
            public void efunError() {
                JSONObject payObj = new JSONObject();
                try {
                    payObj.put("return", "fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((AsynPassport) getcallBackObj()).callBack(11, payObj.toString());
            }

            @Override
            public void efunWallet(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7) {
                // The eight wallet values are not forwarded; the passport layer receives only
                // return "success".
                JSONObject payObj = new JSONObject();
                try {
                    payObj.put("return", "success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((AsynPassport) getcallBackObj()).callBack(11, payObj.toString());
            }
        });

    }

    public void changeAccount() {

    }

    @Override
    public void others(String content) {
        Log.v("SDKLOG", "this is others:" + content);
        try {
            JSONObject funData = new JSONObject(content);
            if (funData != null && funData.has("funType")) {
                String funType = funData.getString("funType");
                if (funType.equals("logout_kochrean")) {
                    logoutKochrean();
                } else if (funType.equals("unregister_kochrean")) {
                    unregisterKochrean();
                } else if (funType.equals("adsSystem_kochrean")) {
                } else if (funType.equals("bindAccount_kochrean")) {
                    bindAccount();
                } else if (funType.equals("invite_kochrean")) {
                    inviteKochrean(funData);
                } else if (funType.equals("postData_kochrean")) {
                    postData(funData);
                } else if (funType.equals("finshPay_kochrean")) {
                    finshPay(funData);
                } else if (funType.equals("customer_kochrean")) {
                    customer(funData);
                } else if (funType.equals("createRole")) {
                } else if (funType.equals("Register")) {
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a finished platform logout triggers logout(""), which reports success with code 1; an
     * unfinished one reports nothing.
     */
    private void logoutKochrean() {
        EfunPlatform.getInstance().efunLoginOut((Activity) getContext(), true, new EfunKakaoLogoutCallback() {
            @Override
            public void onKakaoLogoutResult(boolean isFinish) {
                if (isFinish) {
                    logout("");
                }
            }
        });
    }

    /**
     * A confirmed unregister tears down the activity manager and the delegates, then ends the
     * process. An unconfirmed one leaves everything running.
     */
    private void unregisterKochrean() {
        EfunPlatform.getInstance().efunUnregister((Activity) getContext(), userId, new EfunKakaoUnregisterListener() {
            @Override
            public void onUnregisterResult(boolean isUnregister) {
                if (isUnregister) {
                    //注销结束之后的逻辑
                    WYDActivityManager.getInstance().onDestroy();
                    WydDelegateManager.onDestroy();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    ((Activity) SDKPort.this.getContext()).finish();
                    System.exit(0);
                }
            }
        });
    }

    private void adsSystem() {
        EfunPlatform.getInstance().efunAdsSystem((Activity) getContext(), new EfunAdsWeb.CloseCallBack() {
            @Override
            public void webViewClosed() {
                EfunPlatform.getInstance().efunPermissionDialog((Activity) getContext(), new EfunPermissionPopupCallback() {
                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
    }

    private void bindAccount() {
        EfunPlatform.getInstance().efunBindAccount((Activity) getContext());
    }

    /**
     * All five keys are required. getString throws on any missing one, the exception is logged,
     * and no invite is sent. No result callback is supplied.
     */
    private void inviteKochrean(JSONObject content) {
        Log.v("SDKLOG", "this is inviteKochrean:" + content);
        try {
            String roleId = content.getString("roleId");
            String roleName = content.getString("roleName");
            String serverId = content.getString("serverId");
            String serverName = content.getString("serverName");
            String value = content.getString("value");
            EfunPlatform.getInstance().efunKakaoInvite((Activity) getContext(), userId, serverId, serverName, roleId, roleName, value, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any missing key aborts the customer-service call after logging.
     */
    private void customer(JSONObject content) {
        Log.v("SDKLOG", "this is customer:" + content);
        try {
            String roleId = content.getString("roleId");
            String roleName = content.getString("roleName");
            String serverId = content.getString("serverId");
            String vipLevel = content.getString("vipLevel");
            EfunPlatform.getInstance().efunCustomer((Activity) getContext(), userId, roleId, roleName, serverId, vipLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * If a key is missing, the exception skips the ads event and can leave the role or server id
     * unset. For example, without roleLevel neither id is stored. The first-call block below still
     * runs.
     */
    private void postData(JSONObject content) {
        Log.v("SDKLOG", "this is postData:" + content);
        try {
            String level = content.getString("roleLevel");
            String value = content.getString("value");
            m_roleId = content.getString("roleId");
            m_serverId = content.getString("serverId");
            EfunPlatform.getInstance().efunAdsOfEvent((Activity) getContext(), userId, level, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The flag is cleared before the calls, so a later postData never repeats the status query
        // or the ads wall.
        if (needAdsWall) {
            needAdsWall = false;
            KakaoRewardConsole.getInstance().getFriendsStatus((Activity) getContext(), kakaoId, userId, callback);
            //广告滚动
            EfunPlatform.getInstance().efunAdsWall((Activity) getContext(), new EfunAdsWeb.CloseCallBack() {
                @Override
                public void webViewClosed() {
                }
            });
        }
    }

    /**
     * Double.valueOf turns the text into the payment amount, for example "4.99" gives 4.99. Only a
     * missing key is caught here.
     */
    private void finshPay(JSONObject content) {
        Log.v("SDKLOG", "this is finshPay:" + content);
        try {
            String value = content.getString("value");
            EfunPlatform.getInstance().efunAftractEventPayment((Activity) getContext(), Double.valueOf(value), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports success with code 1 whatever json holds; logoutKochrean also calls this after a
     * finished platform logout.
     */
    @Override
    public void logout(String json) {
        JSONObject exitObj = new JSONObject();
        try {
            exitObj.put("return", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((AsynPassport) getcallBackObj()).callBack(1, exitObj.toString());
    }

    @Override
    public boolean doExit() {
        return false;
    }

}
