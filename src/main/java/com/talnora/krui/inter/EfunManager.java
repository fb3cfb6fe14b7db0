/*
 * Wraps a KGSession-based login SDK behind one lazily created instance that callers reach through
 * init(). It also wraps a second login against the game's own server, Kakao and Facebook sharing,
 * Kakao invites, account withdrawal and a few web pages. Most public methods show a dialog or the
 * shared progress dialog, run an SDK call or an asynchronous EfunCommand through
 * EfunCommandExecute, then read a response code where "1000" marks success and report through the
 * caller's listener. Login has two stages: the SDK login, then efunThirdLogin with the player id
 * and a platform string from parseThirdPlat. The progress dialog, its counter, the login retry
 * counter and the Facebook proxy are instance state shared across all calls.
 */
package com.talnora.krui.inter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.social.adapter.EfunKakaoInviteAdapter;
import com.talnora.kakao.social.adapter.EfunKakaoShareAdapter;
import com.talnora.kakao.social.callback.EfunKakaoAlertDialogListener;
import com.talnora.kakao.social.callback.EfunKakaoBindListener;
import com.talnora.kakao.social.callback.EfunKakaoLoadGameFriendListener;
import com.talnora.kakao.social.callback.EfunKakaoLoadGroupListener;
import com.talnora.kakao.social.callback.EfunKakaoLoadInviteFriendListener;
import com.talnora.kakao.social.callback.EfunKakaoSendMessageListener;
import com.talnora.kakao.social.callback.EfunKakaoUniControlListener;
import com.talnora.kakao.social.callback.EfunKakaoUnregisterListener;
import com.talnora.kakao.social.callback.EfunKakaoUserCenterListener;
import com.talnora.kakao.social.control.EfunKakaoSocialControler;
import com.talnora.kakao.social.entity.EfunKakaoInviteEntity;
import com.talnora.kakao.social.entity.EfunShareEntity;
import com.talnora.kakao.social.task.bean.EfunResponseEntityBase;
import com.talnora.kakao.social.task.bean.EfunUniControlBean;
import com.talnora.kakao.social.task.bean.InviteFindAllGiftsAndfriendsBean;
import com.talnora.kakao.social.task.cmd.InviteBandingCmd;
import com.talnora.kakao.social.task.cmd.InviteFindAllGiftsAndfriendsCmd;
import com.talnora.kakao.social.task.cmd.KakaoApplyRemove;
import com.talnora.kakao.social.task.cmd.KakaoCancelRemove;
import com.talnora.kakao.social.task.cmd.RankUpdateFraction;
import com.talnora.kakao.social.utils.EfunKakaoEntityParser;
import com.talnora.kakao.social.utils.EfunKakaoHelper;
import com.talnora.kakao.social.view.EfunKakaoAlertOneBtnView;
import com.talnora.kakao.social.view.EfunKakaoAlertView;
import com.talnora.kakao.social.view.EfunKakaoProtocolView;
import com.talnora.kakao.social.view.EfunKakaoShareView;
import com.talnora.kakao.social.view.EfunKakaoSocialMainView;
import com.talnora.kakao.social.view.EfunKakaoUsercenterView;
import com.talnora.kr.adsutil.EfunKrAdsUtils;
import com.talnora.krui.Fragment.EfunBindPhoneNumberActivity;
import com.talnora.krui.Fragment.login.base.EfunWebViewActivity;
import com.talnora.krui.callback.EfunKakaoLoginCallback;
import com.talnora.krui.callback.EfunKakaoLogoutCallback;
import com.talnora.krui.callback.EfunResumeCallback;
import com.talnora.krui.callback.EfunStartCallback;
import com.talnora.krui.util.Constant;
import com.talnora.krui.util.EfunKRUITools;
import com.talnora.os.sdk.common.EfunUserCommon;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.facebook.efun.EfunFacebookProxy;
import com.kakao.kakaolink.AppActionBuilder;
import com.kakao.kakaolink.AppActionInfoBuilder;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.teltarix.KGIdpProfile;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGKakaoTalkGroupChat;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGPlayer;
import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.KGSession;
import com.teltarix.KGSessionForCustomUI;

import epd.android.support.v7.widget.LinearLayoutManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds the progress dialog state, the login retry count and the Facebook
 * proxy, so overlapping flows started from different screens see the same counters.
 */
public class EfunManager {
    /**
     * Log tag used by most EfunLogUtil calls in this class; a few calls log under "efun" instead.
     */
    private static final String tag = "efunkakao";
    /**
     * Shared by every flow that calls showProgress; at most one dialog is kept here at a time, and
     * it is replaced only when the current one is not showing.
     */
    private ProgressDialog progressDialog;
    // Network-error restarts of the login in a row; at most three before the failure is reported.
    private int loginRetries;
    /**
     * Created on the first init() call and kept for the life of the process; nothing in this class
     * clears it.
     */
    private static EfunManager manager = null;
    /**
     * Created lazily by the first Facebook share and then kept, so onActivityResult and onDestroy
     * have an instance to forward to; before any Facebook share it stays null and those two
     * methods do nothing.
     */
    private EfunFacebookProxy efunFacebookProxy;

    /**
     * Private so that instances come only from init().
     */
    private EfunManager() {
    }

    /**
     * Returns the single instance, building it on the first call. Callbacks that restart a flow,
     * such as the retry dialogs, call init() again and so reach the same progress and retry state
     * as the flow that started them.
     */
    public static EfunManager init() {
        if (manager == null) {
            manager = new EfunManager();
        }
        return manager;
    }

    /**
     * 初始化kakao SDK
     *
     * @param activity
     */
    public void onCreate(final Activity activity, final EfunStartCallback callback) {
        Log.i(tag, "kakao 1.2.9.5,\u4fee\u590d\u5728\u6ca1\u6709\u5df2\u9080\u8bf7\u597d\u53cb\u7684\u60c5\u51b5\u4e0b\uff0c\u4e0d\u52a0\u8f7d\u597d\u53cb\u7684\u95ee\u9898\uff1b\u4fee\u590d\u6392\u884c\u699c\u6392\u5e8f\u4e0d\u51c6\u786e\u95ee\u9898\uff1b");
        showProgress(activity, EfunResourceUtil.findStringByName(activity, "kakao_loading"));
        KGSession.start(activity, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                EfunLogUtil.logI(tag, "KGSession.start: " + result.toString());
                // Dismissed before any branch, so the retry dialog below never sits under a
                // loading dialog left by this call.
                dismissProgress();
                if (result.isSuccess()) {
                    // Only changes what is logged; the callback further down gets true in both
                    // cases.
                    boolean isLogined = KGSession.isLoggedIn();
                    if (isLogined) {
                        EfunLogUtil.logI(tag, "start\u81ea\u52a8\u767b\u5165\u6210\u529f");
                        /**获取用户的个人信息**/
                        String player = KGLocalPlayer.getCurrentPlayer().toJSONString();
                        EfunLogUtil.logI(tag, "kakao\u81ea\u52a8\u767b\u5165\u6210\u529f\u7684\u4fe1\u606f --> " + player);

                    } else {
                        EfunLogUtil.logI(tag, "start\u81ea\u52a8\u767b\u5165\u5931\u8d25");

                    }
                    // True here means the session started, not that a player is logged in; callers
                    // must check the login state separately.
                    if (callback != null) {
                        callback.onStartFinish(true);
                    }

                } else {
                    EfunLogUtil.logE(tag, "start\u53d1\u751f\u9519\u8bef");
                    //弹出错误提示，让用户进行重试
                    EfunKakaoAlertView alertView = new EfunKakaoAlertView(activity,
                            EfunResourceUtil.findStringByName(activity, "kakao_retry_login"));
                    alertView.setDialogListener(new EfunKakaoAlertDialogListener() {
                        @Override
                        public void onConfirmClick() {
                            // Restarts the whole start sequence through the shared instance, so
                            // repeated failures can loop through this dialog as often as the user
                            // confirms.
                            EfunManager.init().onCreate(activity, callback);
                        }

                        @Override
                        public void onCancelClick() {
                            if (callback != null) {
                                callback.onStartFinish(false);
                            }
                        }
                    });
                    alertView.show();
                }
            }
        });
    }

    /**
     * 在游戏resume的地方调用
     *
     * @param activity
     */
    public void onResume(final Activity activity, final EfunResumeCallback callback) {
        showProgress(activity, EfunResourceUtil.findStringByName(activity, "kakao_loading"));
        KGSession.resume(activity, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                EfunLogUtil.logI(tag, "KGSession.resume: " + result);
                dismissProgress();
                if (result.isSuccess()) {
                    EfunLogUtil.logI(tag, "resume\u6210\u529f");
                    callback.onResumeFinish(true);
                } else if (result.getCode() == 401 || result.getCode() == 4010) {
                    EfunLogUtil.logI(tag, "resume\u8ba4\u8bc1\u5931\u8d25");
                    callback.onResumeFinish(false);
                } else {
                    EfunLogUtil.logI(tag, "resume\u5931\u8d25,\u63d0\u793a\u9519\u8bef");
                    //弹出错误提示，让用户进行重试
                    EfunKakaoAlertView alertView = new EfunKakaoAlertView(activity,
                            EfunResourceUtil.findStringByName(activity, "kakao_retry_login"));
                    alertView.setDialogListener(new EfunKakaoAlertDialogListener() {
                        @Override
                        public void onConfirmClick() {
                            EfunManager.init().onResume(activity, callback);
                        }

                        @Override
                        public void onCancelClick() {
                            if (callback != null) {
                                callback.onResumeFinish(false);
                            }
                        }
                    });
                    alertView.show();
                }

            }
        });
    }

    /**
     * 在游戏pause的地方调用
     *
     * @param activity
     */
    public void kakaoPause(final Activity activity) {
        KGSession.pause(activity, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> kgResult) {

            }
        });
    }

    /**
     * 韩国UI->指定登入方式的登录接口
     *
     * @param activity
     * @param idpCode
     * @param callback
     */
    public void loginWithIdpCode(final Activity activity, final KGIdpProfile.KGIdpCode idpCode,final EfunKakaoLoginCallback callback) {
        // Logs the calling thread's looper next to the main looper so it can be seen in logs which
        // thread the login was started from.
        Log.i("efun", "\u5224\u65ad\u767b\u5f55\u63a5\u53e3 \u5f53\u524dLooper\uff1a" + Looper.myLooper() + " \u4e3b\u7ebf\u7a0b:" + Looper.getMainLooper());
        //判断是否需要弹出条款confirm窗口
        boolean isReadProtocal = EfunDatabase.getSimpleBoolean(activity, "Efun.db", "PROXY_READ");
        if (!isReadProtocal) {
            EfunLogUtil.logI(tag, "\u9996\u6b21\u9700\u8981\u5f39\u51fa\u6761\u6b3e\u7a97");
            EfunKakaoProtocolView protocolView = new EfunKakaoProtocolView(activity);
            protocolView.setDialogListener(new EfunKakaoAlertDialogListener() {
                @Override
                public void onConfirmClick() {
                    //用户同意条款后保存状态，再进入正常流程进行登录
                    EfunDatabase.saveSimpleInfo(activity, "Efun.db", "PROXY_READ", true);
                    // The flag is saved before this call, so the second pass skips the terms
                    // dialog and goes straight to the SDK login with the same provider and
                    // callback.
                    loginWithIdpCode(activity,idpCode, callback);
                }

                @Override
                public void onCancelClick() {
                    //取消后直接登录失败，用户必须同意条款才可以继续
                    if (callback != null) {
                        // Declining the terms ends the flow with a failed result and leaves the
                        // flag unset, so the next login attempt shows the terms dialog again.
                        callback.onKakaoLoginResult(false, null, null);
                    }
                }
            });
            protocolView.show();
        } else {
            //直接登录
            showProgress(activity, EfunResourceUtil.findStringByName(activity, "kakao_loading"));
            // The loading dialog shown just above is dismissed as the first step of the result
            // handler, before any retry or callback.
            KGSessionForCustomUI.login(activity,idpCode, new KGResultCallback<Void>() {
                @Override
                public void onResult(KGResult<Void> result) {
                    EfunLogUtil.logI(tag, "kako login result --> " + result.toString());
                    dismissProgress();
                    // Computed before the success check so the counter is updated on every result.
                    // Example: three 2001 results in a row raise loginRetries to 1, 2 and 3, each
                    // restarting the login. A fourth 2001 finds loginRetries equal to 3, so retry
                    // is false and the code falls to the generic failure branch.
                    boolean retry = (result.getCode() == 1001 || result.getCode() == 2001 || result.getCode() == 2004) && loginRetries < 3;
                    // Any result that does not lead to a retry, success included, resets the
                    // counter to 0, so only an unbroken run of network failures uses up the three
                    // attempts.
                    loginRetries = retry ? loginRetries + 1 : 0;
                    if (result.isSuccess()) {
                        //登入成功，然后调用Vz登录接口
                        String playerId = KGLocalPlayer.getCurrentPlayer().getPlayerId();
                        EfunLogUtil.logI(tag, "\u767b\u5165playerId --> " + playerId);
                        // parseThirdPlat throws for any provider other than Guest, Facebook,
                        // Google or Kakao, so such a login stops here before the server login is
                        // attempted.
                        String thirdPlat = parseThirdPlat(KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode());
                        EfunLogUtil.logI(tag, "\u767b\u5165thirdPlat --> " + thirdPlat);

                        //登入VZ服务端
                        EfunUserCommon efunUserCommon = new EfunUserCommon();
                        // Second login stage: the SDK player id and platform string are sent to
                        // the game server, and only its LoginParameters decide the result the
                        // caller sees.
                        efunUserCommon.efunThirdLogin(activity, playerId, thirdPlat, new OnEfunLoginListener() {
                            @Override
                            public void onFinishLoginProcess(LoginParameters loginParameters) {
                                if (loginParameters != null) {
                                    // The player is read again from KGLocalPlayer when the server
                                    // answers, not captured when the SDK login finished.
                                    callback.onKakaoLoginResult(true, loginParameters, KGLocalPlayer.getCurrentPlayer());
                                } else {
                                    callback.onKakaoLoginResult(false, null, null);
                                }
                            }
                        });
                    } else {
                        EfunLogUtil.logI(tag, "\u767b\u5165\u5931\u8d25");
                        // Network-type failure codes (1001, 2001, 2004) restart the whole login,
                        // up to three times in a row; a further one fails like any other code.
                        // The terms flag is already set at this point, so the terms dialog
                        // does not show again.
                        if (retry) {
                            //网络发生错误时重新登录
                            EfunLogUtil.logE(tag, "\u5931\u8d25\u539f\u56e0\uff1a\u7f51\u7edc\u53d1\u751f\u9519\u8bef\u65f6");
                            EfunManager.init().loginWithIdpCode(activity, idpCode, callback);
                        } else if (result.getCode() == 9001) {
                            //用户取消了登入操作，需要回到游戏
                            EfunLogUtil.logE(tag, "\u5931\u8d25\u539f\u56e0\uff1a\u7528\u6237\u767b\u5165\u8fc7\u7a0b\u4e2d\u53d6\u6d88");
                            // A user cancel is reported with the same false/null values as any
                            // other failure, so callers cannot tell the two apart from the
                            // callback alone.
                            callback.onKakaoLoginResult(false, null, null);
                        } else {
                            EfunLogUtil.logE(tag, "\u5931\u8d25\u539f\u56e0\uff1a" + result.toJSONString());
                            callback.onKakaoLoginResult(false, null, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * 韩国UI登录接口
     *
     * @param activity
     * @param callback
     */
    public void loginWithCustomUI(final Activity activity, final EfunKakaoLoginCallback callback) {
        Log.i("efun", "\u5224\u65ad\u767b\u5f55\u63a5\u53e3 \u5f53\u524dLooper\uff1a" + Looper.myLooper() + " \u4e3b\u7ebf\u7a0b:" + Looper.getMainLooper());
        //判断是否需要弹出条款confirm窗口
        boolean isReadProtocal = EfunDatabase.getSimpleBoolean(activity, "Efun.db", "PROXY_READ");
        if (!isReadProtocal) {
            EfunLogUtil.logI(tag, "\u9996\u6b21\u9700\u8981\u5f39\u51fa\u6761\u6b3e\u7a97");
            EfunKakaoProtocolView protocolView = new EfunKakaoProtocolView(activity);
            protocolView.setDialogListener(new EfunKakaoAlertDialogListener() {
                @Override
                public void onConfirmClick() {
                    //用户同意条款后保存状态，再进入正常流程进行登录
                    EfunDatabase.saveSimpleInfo(activity, "Efun.db", "PROXY_READ", true);
                    // Re-entered through the shared instance after the terms flag is saved, so
                    // this pass takes the direct login branch.
                    EfunManager.init().loginWithCustomUI(activity, callback);
                }

                @Override
                public void onCancelClick() {
                    //取消后直接登录失败，用户必须同意条款才可以继续
                    if (callback != null) {
                        callback.onKakaoLoginResult(false, null, null);
                    }
                }
            });
            protocolView.show();
        } else {
            EfunLogUtil.logI(tag, "\u6761\u6b3e\u7a97\u5df2\u5f39\u51fa\u8fc7\uff0c\u4e0d\u8981\u518d\u5f39");
            //直接登录
            KGSession.login(activity, new KGResultCallback<Void>() {
                @Override
                public void onResult(KGResult<Void> result) {
                    EfunLogUtil.logI(tag, "kako login result --> " + result.toString());
                    // Same counting as in loginWithIdpCode: the fourth network failure in a row
                    // stops retrying and reports failure.
                    boolean retry = (result.getCode() == 1001 || result.getCode() == 2001 || result.getCode() == 2004) && loginRetries < 3;
                    loginRetries = retry ? loginRetries + 1 : 0;
                    if (result.isSuccess()) {
                        //登入成功，然后调用Vz登录接口
                        /**获取用户的个人信息**/
                        String player = KGLocalPlayer.getCurrentPlayer().toJSONString();
                        EfunLogUtil.logI(tag, "kakao\u767b\u5165\u6210\u529f\u7684\u4fe1\u606f --> " + player);
                        String playerId = KGLocalPlayer.getCurrentPlayer().getPlayerId();
                        EfunLogUtil.logI(tag, "\u767b\u5165playerId --> " + playerId);
                        // Can throw for an unmapped provider, exactly as in loginWithIdpCode,
                        // before the server login is reached.
                        String thirdPlat = parseThirdPlat(KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode());
                        EfunLogUtil.logI(tag, "\u767b\u5165thirdPlat --> " + thirdPlat);

                        //登入VZ服务端
                        EfunUserCommon efunUserCommon = new EfunUserCommon();
                        efunUserCommon.efunThirdLogin(activity, playerId, thirdPlat, new OnEfunLoginListener() {
                            @Override
                            public void onFinishLoginProcess(LoginParameters loginParameters) {
                                if (loginParameters != null) {
                                    // Success needs both stages: the SDK login above and non-null
                                    // LoginParameters from the server login.
                                    callback.onKakaoLoginResult(true, loginParameters, KGLocalPlayer.getCurrentPlayer());
                                } else {
                                    callback.onKakaoLoginResult(false, null, null);
                                }
                            }
                        });
                    } else {
                        EfunLogUtil.logI(tag, "\u767b\u5165\u5931\u8d25");
                        // Network-type failure codes restart the login, up to three times in a row.
                        // Code 9001 is a user cancel and returns to the game with a failed result.
                        if (retry) {
                            //网络发生错误时重新登录
                            EfunLogUtil.logE(tag, "\u5931\u8d25\u539f\u56e0\uff1a\u7f51\u7edc\u53d1\u751f\u9519\u8bef\u65f6");
                            EfunManager.init().loginWithCustomUI(activity, callback);
                        } else if (result.getCode() == 9001) {
                            //用户取消了登入操作，需要回到游戏
                            EfunLogUtil.logE(tag, "\u5931\u8d25\u539f\u56e0\uff1a\u7528\u6237\u767b\u5165\u8fc7\u7a0b\u4e2d\u53d6\u6d88");
                            callback.onKakaoLoginResult(false, null, null);
                        } else {
                            EfunLogUtil.logE(tag, "\u5931\u8d25\u539f\u56e0\uff1a" + result.toJSONString());
                            callback.onKakaoLoginResult(false, null, null);
                        }
                    }

                }
            });
        }
    }

    /**
     * 登出
     *
     * @param activity 必须是当前Activity
     * @param isShowAlert 是否先弹出确认窗口
     * @param callback
     */
    public void logout(final Activity activity, final boolean isShowAlert, final EfunKakaoLogoutCallback callback) {
        if (isShowAlert) {
            EfunKakaoAlertView alertView = new EfunKakaoAlertView(activity,
                    EfunResourceUtil.findStringByName(activity, "kakao_logout_alert"));
            alertView.setDialogListener(new EfunKakaoAlertDialogListener() {
                @Override
                public void onConfirmClick() {
                    EfunLogUtil.logI(tag, "\u7528\u6237\u540c\u610f\u767b\u51fa");
                    // The controller receives the caller's callback directly, so the logout result
                    // it reports is what the caller sees.
                    EfunKakaoSocialControler.efunLogout(activity, callback);
                }

                @Override
                public void onCancelClick() {
                    EfunLogUtil.logI(tag, "\u7528\u6237\u4e0d\u540c\u610f\u767b\u51fa");
                    if (callback != null) {
                        callback.onKakaoLogoutResult(false);
                    }
                }
            });
            alertView.show();
        } else {
            EfunKakaoSocialControler.efunLogout(activity, callback);
        }

    }

    /**
     * 脱离账号
     *
     * @param activity
     * @param userId
     * @param listener
     */
    public void unregister(final Activity activity, final String userId, final EfunKakaoUnregisterListener listener) {
        EfunKakaoAlertView alertView = new EfunKakaoAlertView(activity,
                EfunResourceUtil.findStringByName(activity, "kakao_unregister_alert"));
        alertView.setDialogListener(new EfunKakaoAlertDialogListener() {
            @Override
            public void onConfirmClick() {
                //调用脱离接口
                showProgress(activity, EfunResourceUtil.findStringByName(activity, "kakao_loading"));
                KakaoApplyRemove command = new KakaoApplyRemove(activity, userId);
                command.setCallback(new EfunCommandCallBack() {
                    @Override
                    public void cmdCallBack(EfunCommand efunCommand) {
                        // A missing command or response is treated the same as a server refusal:
                        // progress closed and false reported.
                        if (efunCommand != null && efunCommand.getResponse() != null) {
                            String response = efunCommand.getResponse();
                            EfunResponseEntityBase responseEntityBase = EfunKRUITools.parseBaseResponseEntity(response);
                            if ("1000".equals(responseEntityBase.getCode())) {
                                EfunLogUtil.logI(tag, "\u8131\u9000\u6210\u529f");
                                //用户脱离成功，登出kakao
                                EfunManager.init().logout(activity, false, new EfunKakaoLogoutCallback() {
                                    @Override
                                    public void onKakaoLogoutResult(boolean isSuccess) {
                                        dismissProgress();
                                        EfunLogUtil.logI(tag, "\u8131\u9000\u540e\u767b\u51fa\u7ed3\u679c --> " + isSuccess);
                                        if (listener != null) {
                                            // True is reported even if the logout itself failed,
                                            // because the withdrawal already succeeded on the
                                            // server; the logout result is only logged.
                                            listener.onUnregisterResult(true);
                                        }
                                    }
                                });
                            } else {
                                EfunLogUtil.logI(tag, "\u8131\u9000\u5931\u8d25");
                                dismissProgress();
                                if (listener != null) {
                                    listener.onUnregisterResult(false);
                                }
                            }
                        } else {
                            EfunLogUtil.logI(tag, "\u8131\u9000\u5931\u8d25");
                            dismissProgress();
                            if (listener != null) {
                                listener.onUnregisterResult(false);
                            }
                        }
                    }
                });
                // Runs asynchronously; the listener is called later from the command callback.
                EfunCommandExecute.getInstance().asynExecute(activity, command);
            }

            @Override
            public void onCancelClick() {
                EfunLogUtil.logI(tag, "\u7528\u6237\u62d2\u7edd\u8131\u9000");
                if (listener != null) {
                    listener.onUnregisterResult(false);
                }
            }
        });
        alertView.show();
    }

    /**
     * 撤销脱离
     *
     * @param activity
     * @param listener
     */
    public void cancelUnregister(final Activity activity, final EfunKakaoUnregisterListener listener) {
        KakaoCancelRemove kakaoCancelRemove = new KakaoCancelRemove(activity);
        kakaoCancelRemove.setCommandMsg(EfunResourceUtil.findStringByName(activity, "kakao_loading"));
        kakaoCancelRemove.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                if (efunCommand != null) {
                    String response = efunCommand.getResponse();
                    // TextUtils.isEmpty covers both null and "", so neither reaches the parser.
                    if (!TextUtils.isEmpty(response)) {
                        EfunLogUtil.logI(tag, "kakao\u64a4\u9500\u8131\u9000\u7ed3\u679c --> " + response);
                        EfunResponseEntityBase responseEntityBase = EfunKRUITools.parseBaseResponseEntity(response);
                        if ("1000".equals(responseEntityBase.getCode())) {
                            EfunLogUtil.logI(tag, "\u64a4\u9500\u8131\u9000\u6210\u529f");
                            if (listener != null) {
                                listener.onUnregisterResult(true);
                            }
                        } else {
                            EfunLogUtil.logI(tag, "\u64a4\u9500\u8131\u9000\u5931\u8d25");
                            if (listener != null) {
                                listener.onUnregisterResult(false);
                            }
                        }
                    } else {
                        EfunLogUtil.logI(tag, "\u64a4\u9500\u8131\u9000\u5931\u8d25");
                        if (listener != null) {
                            listener.onUnregisterResult(false);
                        }
                    }
                } else {
                    EfunLogUtil.logI(tag, "\u64a4\u9500\u8131\u9000\u5931\u8d25");
                    if (listener != null) {
                        listener.onUnregisterResult(false);
                    }
                }
            }
        });
        // Asynchronous; nothing else in this method runs after the result comes back.
        EfunCommandExecute.getInstance().asynExecute(activity, kakaoCancelRemove);
    }

    /**
     * 打开个人中心
     *
     * @param activity
     * @param userId
     * @param listener
     */
    public void efunUserCenter(final Activity activity, final String userId, final EfunKakaoUserCenterListener listener) {
        Log.i("efun", "\u5224\u65ad\u4e2a\u4eba\u4e2d\u5fc3\u63a5\u53e3 \u5f53\u524dLooper\uff1a" + Looper.myLooper() + " \u4e3b\u7ebf\u7a0b:" + Looper.getMainLooper());
        EfunLogUtil.logI("efun", "\u97e9\u56fdUI->\u8c03\u7528\u4e86\u4e2a\u4eba\u4e2d\u5fc3\u63a5\u53e3");
        //显示个人中心
        String imgurl = (String) KGLocalPlayer.getCurrentPlayer().getIdpProfile().getValue("thumbnailImageUrl");
        final EfunKakaoUsercenterView usercenterView = new EfunKakaoUsercenterView(activity, userId, imgurl);
        if (usercenterView.getClose() != null) {
            usercenterView.getClose().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EfunLogUtil.logI(tag, "\u7528\u6237\u70b9\u51fb\u4e2a\u4eba\u4e2d\u5fc3\u5173\u95ed\u6309\u94ae");
                    if (listener != null) {
                        listener.onCancel();
                    }
                    // The listener is told before the view is dismissed.
                    usercenterView.tryDismissSelf();
                }
            });
        }
        if (usercenterView.getLogout() != null) {
            usercenterView.getLogout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EfunLogUtil.logI(tag, "\u7528\u6237\u70b9\u51fb\u767b\u51fa\u6309\u94ae");
                    // Confirmation is always shown here, so a cancel in that dialog returns false
                    // and leaves the user center open.
                    EfunManager.init().logout(activity, true, new EfunKakaoLogoutCallback() {
                        @Override
                        public void onKakaoLogoutResult(boolean isSuccess) {
                            if (isSuccess) {
                                EfunLogUtil.logI(tag, "\u767b\u51fa\u6210\u529f");
                                usercenterView.tryDismissSelf();
                                if (listener != null) {
                                    listener.onLogout();
                                }
                            } else {
                                EfunLogUtil.logI(tag, "\u767b\u51fa\u5931\u8d25");
                            }
                        }
                    });
                }
            });
        }
        if (usercenterView.getUnregister() != null) {
            usercenterView.getUnregister().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EfunLogUtil.logI(tag, "\u7528\u6237\u70b9\u51fb\u8131\u9000\u6309\u94ae");
                    // Uses the same userId the user center was opened with; unregister shows its
                    // own confirmation dialog before anything is sent.
                    EfunManager.init().unregister(activity, userId, new EfunKakaoUnregisterListener() {
                        @Override
                        public void onUnregisterResult(boolean isSuccess) {
                            if (isSuccess) {
                                EfunLogUtil.logI(tag, "\u8131\u9000\u6210\u529f");
                                usercenterView.tryDismissSelf();
                                if (listener != null) {
                                    listener.onUnregister();
                                }
                            } else {
                                EfunLogUtil.logI(tag, "\u8131\u9000\u5931\u8d25");
                            }
                        }
                    });
                }
            });
        }
        usercenterView.show();

    }

    /**
     * 打开绑定
     * @param activity
     * @param userId
     */
    @Deprecated
    public void efunBindAccount(final Activity activity, final String userId) {
        efunBindAccount(activity, userId, null);
    }
    /**
     * 进行绑定操作
     *
     * @param activity
     * @param userId
     * @param listener 绑定结果回调
     */
    public void efunBindAccount(final Activity activity, final String userId, final EfunKakaoBindListener listener) {
        EfunKakaoSocialControler.efunBindAccount(activity, userId,listener);
    }

    /**
     * 游戏内分享
     *
     * @param activity
     * @param type               分享类型
     * @param screenShotBitmap   截图内容(截图分享情况下传值，否则传null)
     * @param shareUrl           跳转url(通用分享情况下传值， 否则传null)
     */
    public void efunShare(final Activity activity, final Constant.ShareType type, final Bitmap screenShotBitmap,
                          String shareUrl, final EfunKakaoSendMessageListener listener) {
        switch (type) {
            case KAKAO:
                EfunLogUtil.logI(tag, "\u8fdb\u884ckakao\u5206\u4eab");
                // Guest, Facebook and Google logins all take this branch, so only a Kakao login
                // can reach the Kakao share list.
                if (KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode() != KGIdpProfile.KGIdpCode.Kakao) {
                    //访客身份不能完成操作，弹出提示
                    EfunKakaoAlertOneBtnView alertOneBtnView = new EfunKakaoAlertOneBtnView(activity,
                            EfunResourceUtil.findStringByName(activity, "kakao_social_in_guest"));
                    alertOneBtnView.show();
                } else {
                    //分享统计
                    EfunKrAdsUtils.getInstance().trackEvent(activity, "kakao_share", "kakao_share", "", "", "", "", "");

                    showProgress(activity, EfunResourceUtil.findStringByName(activity, "kakao_loading"));
                    // The group chats load only after the friend list has arrived, and the loading
                    // dialog shown above is closed only when both are done.
                    EfunKakaoSocialControler.efunLoadGameFriend(activity, new EfunKakaoLoadGameFriendListener() {
                        @Override
                        public void onLoadFinish(final List<KGPlayer> kgPlayers) {
                            EfunKakaoSocialControler.efunLoadGroupChats(activity, new EfunKakaoLoadGroupListener() {
                                @Override
                                public void onLoadFinish(List<KGKakaoTalkGroupChat> groups) {
                                    dismissProgress();
                                    LinkedList<EfunShareEntity> list;
                                    // A screenshot share lists friends only, since group chats are
                                    // passed as null; the general share lists friends and group
                                    // chats together.
                                    if (screenShotBitmap != null) {
                                        //截图分享
                                        list = EfunKakaoEntityParser.parseShareEntity(kgPlayers, null);
                                    } else {
                                        //通用分享
                                        list = EfunKakaoEntityParser.parseShareEntity(kgPlayers, groups);
                                    }
                                    EfunKakaoShareView shareView = new EfunKakaoShareView(activity);
                                    // With an empty list no layout manager or adapter is set, but
                                    // the share view is still shown.
                                    if (shareView.getList() != null && list.size() > 0) {
                                        shareView.getList().setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                                        shareView.getList().setAdapter(new EfunKakaoShareAdapter(activity, list, screenShotBitmap, listener));
                                    }
                                    // Closing the share view reports success, whatever happened in
                                    // the list, so onSuccess here means the share screen was
                                    // closed.
                                    shareView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (listener != null) {
                                                listener.onSuccess();
                                            }
                                        }
                                    });
                                    shareView.show();
                                }
                            });
                        }
                    });
                }
                break;
            case FACEBOOK:
                EfunLogUtil.logI(tag, "\u8fdb\u884cfacebook\u5206\u4eab");
                //分享统计
                EfunKrAdsUtils.getInstance().trackEvent(activity, "fb_share", "fb_share", "", "", "", "", "");

                // Kept in the field after creation, so later Facebook shares reuse it and
                // onActivityResult and onDestroy can reach it.
                if (efunFacebookProxy == null) {
                    efunFacebookProxy = new EfunFacebookProxy(activity);
                }
                if (screenShotBitmap != null) {
                    //截图分享
                    EfunLogUtil.logI(tag, "facebook\u622a\u56fe\u5206\u4eab");
                    // For the screenshot share, cancel, error and success all report onSuccess;
                    // the error message is only logged.
                    efunFacebookProxy.shareLocalPhoto(activity, new EfunFacebookProxy.EfunFbShareCallBack() {
                        @Override
                        public void onCancel() {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            EfunLogUtil.logE(tag, "facebook\u622a\u56fe\u5206\u4eab\u9519\u8bef -- > " + message);
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    }, screenShotBitmap);
                } else {
                    //通用分享
                    EfunLogUtil.logI(tag, "facebook\u4e00\u822c\u5206\u4eab");
                    // For the general share, only success reports onSuccess; error and cancel both
                    // report onFail with code 0. The remaining parameters are passed as empty
                    // strings.
                    efunFacebookProxy.fbShare(activity, new EfunFacebookProxy.EfunFbShareCallBack() {
                        @Override
                        public void onSuccess() {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            EfunLogUtil.logE(tag, "facebook\u5206\u4eab\u9519\u8bef -- > " + message);
                            if (listener != null) {
                                listener.onFail(0);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (listener != null) {
                                listener.onFail(0);
                            }
                        }
                    }, "", "", shareUrl, "");
                }
                break;
        }
    }

    /**
     * 进行kakao邀请
     *
     * @param activity
     * @param userId
     * @param serverCode
     * @param serverName
     * @param roleId
     * @param roleName
     * @param args
     * @param listener
     */
    public void efunKakaoInvite(final Activity activity, final String userId, final String serverCode,
    		final String serverName, final String roleId, final String roleName, final Map<String, String> args,
    		final EfunKakaoSendMessageListener listener) {
        EfunLogUtil.logI(tag, "\u8fdb\u884ckakao\u9080\u8bf7");
        if (KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode() != KGIdpProfile.KGIdpCode.Kakao) {
            //访客身份不能完成操作，弹出提示
            EfunKakaoAlertOneBtnView alertOneBtnView = new EfunKakaoAlertOneBtnView(activity,
                    EfunResourceUtil.findStringByName(activity, "kakao_social_in_guest"));
            alertOneBtnView.show();
        } else {
            showProgress(activity, EfunResourceUtil.findStringByName(activity, "kakao_loading"));
            EfunKakaoSocialControler.efunLoadInvitableFriend(activity, new EfunKakaoLoadInviteFriendListener() {
                @Override
                public void onLoadFinish(final List<KGKakaoProfile> list) {
                    dismissProgress();
                    //拉取可邀请好友列表，然后区分已邀请和可邀请的好友
                    if (list != null) {
                        //查询用户的邀请奖励信息
                        String activityCode = EfunKakaoHelper.getInviteActivityCode(activity);
                        String uuid = EfunKakaoHelper.getCurrentPlayerUUID();

                        InviteFindAllGiftsAndfriendsCmd andfriendsCmd = new InviteFindAllGiftsAndfriendsCmd(activity,
                                userId, activityCode, serverCode, roleId, uuid);
                        andfriendsCmd.setCommandMsg(EfunResourceUtil.findStringByName(activity, "kakao_loading"));
                        andfriendsCmd.setCallback(new EfunCommandCallBack() {
                            @Override
                            public void cmdCallBack(EfunCommand efunCommand) {
                                if (efunCommand != null && efunCommand.getResponse() != null) {
                                    String response = efunCommand.getResponse();
                                    EfunLogUtil.logI(tag, "andfriendsCmd --> " + response);

                                    //解析返回的信息
                                    InviteFindAllGiftsAndfriendsBean giftEntity = EfunKakaoEntityParser.parseGiftEntity(response);
                                    // Holds the ids of already invited friends as one
                                    // comma-separated string, matched against each friend's UUID
                                    // below.
                                    String friendsId = giftEntity.getInvitedFbids();
                                    Log.i("efun", "friendsId:" + friendsId);
                                    //区分可以邀请和不可以邀请的列表
                                    LinkedList<EfunKakaoInviteEntity> unableInviteList = new LinkedList<>();
                                    unableInviteList.clear();
                                    LinkedList<EfunKakaoInviteEntity> enableInviteList = new LinkedList<>();
                                    enableInviteList.clear();
                                    // A null id string becomes empty, so every friend ends up in
                                    // the invitable list.
                                    if (friendsId == null) {
                                        friendsId = "";
                                    }
                                    // Wrapping in commas lets contains() match whole ids only.
                                    // Example: "a1,b2" becomes ",a1,b2,". A friend with UUID "a1"
                                    // matches ",a1," and is marked invited, while UUID "a" looks
                                    // for ",a," and does not match.
                                    friendsId = "," + friendsId + ",";
                                    // Both lists keep the order of the SDK friend list, and each
                                    // friend goes into exactly one of them.
                                    for (KGKakaoProfile profile : list) {
                                        if (friendsId.contains("," + profile.getUUID() + ",")) {
                                            //不可以邀请
                                            EfunKakaoInviteEntity entity = new EfunKakaoInviteEntity();
                                            entity.setCanInvite(false);
                                            entity.setProfile(profile);
                                            unableInviteList.add(entity);
                                        } else {
                                            //可以邀请
                                            EfunKakaoInviteEntity entity = new EfunKakaoInviteEntity();
                                            entity.setProfile(profile);
                                            entity.setCanInvite(true);
                                            enableInviteList.add(entity);
                                        }
                                    }

                                    //查询是否允许邀请IOS好友后，显示邀请界面
                                    EfunSwitchHelper.switchInitByTypeNames(activity, "crossAppPlatform",
                                            new OnEfunSwitchCallBack() {
                                                @Override
                                                public void switchCallBack(SwitchParameters switchParameters) {
                                                    //默认开启IOS邀请按钮
                                                    boolean switchOpen = true;
                                                    String response = switchParameters.getResponse();
                                                    if (response != null && !"".equals(response)) {
                                                        EfunLogUtil.logI(tag, "crossAppPlatform reaponse --> " + response);
                                                        try {
                                                            JSONObject json = new JSONObject(response);
                                                            // Expects a response shaped like
                                                            // {"crossappplatform":{"isSetup":false}}; a missing
                                                            // object or key throws and is caught below, keeping
                                                            // the default.
                                                            JSONObject object = json.getJSONObject("crossappplatform");
                                                            boolean isSetup = object.getBoolean("isSetup");
                                                            switchOpen = isSetup;
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    // The lists are passed in their split form. The
                                                    // fixed 0 and null arguments are passed as they
                                                    // stand, and the adapter handles the invites.
                                                    EfunKakaoInviteAdapter adapter = new EfunKakaoInviteAdapter(activity,
                                                            userId, serverCode, roleId, args, enableInviteList, unableInviteList, 0
                                                            ,switchOpen,null);
                                                    EfunKakaoShareView shareView = new EfunKakaoShareView(activity);
                                                    // If the view has no list, the dialog is still
                                                    // shown, only without the adapter attached.
                                                    if (shareView.getList() != null) {
                                                        shareView.getList().setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                                                        shareView.getList().setAdapter(adapter);
                                                    }
                                                    shareView.show();
                                                }
                                            });

                                }
                            }
                        });
                        EfunCommandExecute.getInstance().asynExecute(activity, andfriendsCmd);
                    } else {
                        //没有可邀请的好友，弹出提示
                        Toast.makeText(activity, EfunResourceUtil.findStringByName(activity, "kakao_invite_friends_empty"), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 进入kakao社群
     *
     * @param activity
     * @param userId
     * @param serverCode
     * @param serverName
     * @param roleId
     * @param roleName
     * @param score
     */
    public void efunKakaoSocial(final Activity activity, final String userId, final String serverCode, final String serverName,
                                final String roleId, final String roleName, final String score) {
        KGIdpProfile.KGIdpCode kgIdpCode = KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode();
        if (kgIdpCode != KGIdpProfile.KGIdpCode.Kakao) {
            //弹出提示窗口，需要用户登入kakao账号才可以继续
            EfunKakaoAlertOneBtnView alertOneBtnView = new EfunKakaoAlertOneBtnView(activity,
                    EfunResourceUtil.findStringByName(activity, "kakao_social_in_guest"));
            alertOneBtnView.show();
        } else {
            showProgress(activity, EfunResourceUtil.findStringByName(activity, "kakao_loading"));
            //用户是kakao账号，拉取社群控制参数
            EfunKakaoSocialControler.getUnifiedControl(activity, "invite", new EfunKakaoUniControlListener() {
                @Override
                public void onLoadFinish(final EfunUniControlBean bean) {
                    dismissProgress();
                    // The bean that passed this check is handed to the main social view at the
                    // end, so the view gets these control parameters.
                    if ("1000".equals(bean.getCode())) {
                        //调用绑定人物接口，继续同步数据
                        String uuid = EfunKakaoHelper.getCurrentPlayerUUID();
                        InviteBandingCmd cmd = new InviteBandingCmd(activity, userId, uuid);
                        cmd.setCommandMsg(EfunResourceUtil.findStringByName(activity, "kakao_loading"));
                        cmd.setCallback(new EfunCommandCallBack() {
                            @Override
                            public void cmdCallBack(EfunCommand efunCommand) {
                                if (efunCommand != null && efunCommand.getResponse() != null) {
                                    EfunLogUtil.logI(tag, "InviteBandingCmd --> " + efunCommand.getResponse());
                                    /**绑定成功后同步分数**/
                                    EfunResponseEntityBase baseResponseEntity = EfunKRUITools.parseBaseResponseEntity(efunCommand.getResponse());
                                    // Both codes let the flow continue to the score upload; any
                                    // other code stops it with a toast of the server message.
                                    if ("1000".equals(baseResponseEntity.getCode()) || "1006".equals(baseResponseEntity.getCode())) {
                                        RankUpdateFraction rankUpdateFraction = new RankUpdateFraction(activity, userId, serverCode, serverName, roleId, roleName, score);
                                        rankUpdateFraction.setCommandMsg(EfunResourceUtil.findStringByName(activity, "kakao_loading"));
                                        rankUpdateFraction.setCallback(new EfunCommandCallBack() {
                                            @Override
                                            public void cmdCallBack(EfunCommand efunCommand) {
                                                // The score upload result is only logged; the social
                                                // view opens whether the upload succeeded, failed or
                                                // returned no command.
                                                if (efunCommand != null) {
                                                    EfunLogUtil.logI(tag, "RankUpdateFraction --> " + efunCommand.getResponse());
                                                }
                                                //数据同步完毕，进入kakao社群
                                                EfunLogUtil.logI(tag, "\u8fdb\u5165\u793e\u7fa4");
                                                EfunKakaoSocialMainView socialMainView = new EfunKakaoSocialMainView(activity, bean,
                                                        userId, serverCode, roleId, roleName, score, serverName);
                                                socialMainView.show();
                                            }
                                        });
                                        EfunCommandExecute.getInstance().asynExecute(activity, rankUpdateFraction);
                                    } else {
                                        Toast.makeText(activity, "" + baseResponseEntity.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        EfunCommandExecute.getInstance().asynExecute(activity, cmd);
                    } else {
                        //不能邀请好友，弹出提示
                        String message = bean.getMessage();
                        // An empty or null message means the flow ends with no visible feedback.
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            });
        }
    }

    /**
     * 重启游戏时设置登录回调
     */
    public void efunRestarGame(Activity activiity, final OnEfunLoginListener onEfunLoginListener) {
        Log.i("efun", "\u5224\u65ad\u5207\u6362\u8d26\u53f7\u767b\u5f55\u63a5\u53e3 \u5f53\u524dLooper\uff1a" + Looper.myLooper() + " \u4e3b\u7ebf\u7a0b:" + Looper.getMainLooper());
        Log.i("efun", "\u97e9\u56fdUI->\u70b9\u51fb\u767b\u51fa\u6309\u94ae\u540e\uff0c\u8c03\u7528\u4e86\u91cd\u542f\u6e38\u620f\u63a5\u53e3");
        CallBackServer.getInstance(activiity).setOnEfunLoginListener(onEfunLoginListener);
    }

    /**
     * 判断是否是kakao玩家登录
     *
     * @param context
     * @return
     */
    public boolean efunIsKakaoUser(Context context) {
        Log.i("efun", "\u5224\u65ad\u662f\u5426\u662fkakao\u73a9\u5bb6\u767b\u5f55 \u5f53\u524dLooper\uff1a" + Looper.myLooper() + " \u4e3b\u7ebf\u7a0b:" + Looper.getMainLooper());
        String loginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", "LOGIN_TYPE"));

        // The resource lookup runs twice, once for the null check and once for the empty check.
        if (loginType != null && loginType.equals("KAKAO") && EfunResourceUtil.findStringByName(context, "efun_has_kakao_login") != null && !EfunResourceUtil.findStringByName(context, "efun_has_kakao_login").equals("")) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * kakao分享（不带下载按钮）
     *
     * @param context
     * @param message
     * @param imgURL
     */
    public void efunKakaoShareNoDownload(Context context, String message, String imgURL) {
        Log.i("efun", "efunKakaoShareNoDownload:message=" + message + ";imgURL=" + imgURL);
        efunKakaoShareWidthDownload(context, message, imgURL, null);
    }

    /**
     * kakao分享（带下载按钮）
     *
     * @param context
     * @param message
     * @param imgURL
     * @param downLoadText
     */
    public void efunKakaoShareWidthDownload(Context context, String message, String imgURL, String downLoadText) {
        try {
            Log.i("efun", "\u5224\u65adkakao\u5206\u4eab \u5f53\u524dLooper\uff1a" + Looper.myLooper() + " \u4e3b\u7ebf\u7a0b:" + Looper.getMainLooper());
            Log.i("efun", "efunKakaoShareWidthDownload:message=" + message + ";imgURL=" + imgURL + ";downLoadText=" + downLoadText);
            KakaoLink kakaolink = KakaoLink.getKakaoLink(context);
            KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder = kakaolink.createKakaoTalkLinkMessageBuilder();
            kakaoTalkLinkMessageBuilder.addText(message);
            if (imgURL != null && !imgURL.equals("")) {
                // These sizes are passed for every image, whatever the picture's real dimensions.
                int imageWidth = 800;
                int imageHeight = 480;
                kakaoTalkLinkMessageBuilder.addImage(imgURL, imageWidth, imageHeight);
            }
            if (downLoadText != null && !downLoadText.equals("")) {

                // Both action infos get empty execute and market parameters.
                kakaoTalkLinkMessageBuilder.addAppButton(downLoadText,
                        new AppActionBuilder()
                                .addActionInfo(AppActionInfoBuilder.createAndroidActionInfoBuilder()
                                        .setExecuteParam("")
                                        .setMarketParam("")
                                        .build())
                                .addActionInfo(AppActionInfoBuilder.createiOSActionInfoBuilder()
                                        .setExecuteParam("")
                                        .setMarketParam("")
                                        .build())
                                .build());
            }
            kakaolink.sendMessage(kakaoTalkLinkMessageBuilder, context);
        } catch (Exception e) {
        }
    }

    /**
     * 打开绑定电话号码页面
     *
     * @param ctx
     * @param serverCode   服务器
     * @param roleId       角色
     * @param linkUrl      绑定链接
     */
    public void efunOpenWebViewWithUrl(Context ctx, String serverCode, String roleId, String linkUrl) {
        Intent intent = new Intent(ctx, EfunBindPhoneNumberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bindPhoneNumberUrl", linkUrl);
        bundle.putString("serverCode", serverCode);
        bundle.putString("roleId", roleId);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * 打开第三方链接
     *
     * @param ctx
     * @param serverCode   服务器
     * @param roleId       角色
     * @param linkUrl      链接
     */
    public void efunOpenWebViewWithOtherUrl(Context ctx, String serverCode, String roleId, String linkUrl) {
        Intent intent = new Intent(ctx, EfunWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("otherURL", linkUrl);
        bundle.putString("serverCode", serverCode);
        bundle.putString("roleId", roleId);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }
    /**
     * 通过传入的TypeNames获取开关配置
     *
     * @param activity
     * @param typeNames
     * @param callBack
     */
    public void efunGetUrlWidthTypeName(Activity activity, String typeNames, final OnEfunSwitchCallBack callBack) {
        EfunSwitchHelper.switchInitByTypeNames(activity, typeNames, callBack);
    }

    /**
     * 显示手机绑定页面
     *
     * @param activity
     */
    public void efunStartBindPhoneNumberActivityWebView(final Activity activity, final String serverCode, final String roleId) {
        EfunManager.init().efunGetUrlWidthTypeName(activity, "application", new OnEfunSwitchCallBack() {
            @Override
            public void switchCallBack(SwitchParameters switchParameters) {
                Log.e("efun","\u7ed1\u5b9a\u624b\u673a:"+switchParameters.getCode()+"@"+switchParameters.getRequestCompleteUrl()+"@"+switchParameters.getResponse());
                if("1001".equals(switchParameters.getCode())){
                    Log.e("efun","\u7ed1\u5b9a\u624b\u673a\u529f\u80fd\u540e\u53f0\u6ca1\u914d\u7f6e\u6216\u8005\u6ca1\u5f00\u542f");
                }
                if ("1000".equals(switchParameters.getCode())) {
                    try {
                        // Expects a shape like {"application":{"phone":{"url":"u"}}};
                        // getJSONObject and getString throw JSONException for a missing key, which
                        // the catch below absorbs.
                        JSONObject jsonObject = new JSONObject(switchParameters.getResponse());
                        if (jsonObject.getJSONObject("application") != null && !"".equals(jsonObject.getJSONObject("application"))) {
                            JSONObject jsonObjectFirst = jsonObject.getJSONObject("application");
                            if (jsonObjectFirst.getJSONObject("phone") != null && !"".equals(jsonObjectFirst.getJSONObject("phone"))) {
                                JSONObject jsonObjectSecond = jsonObjectFirst.getJSONObject("phone");
                                if (jsonObjectSecond.getString("url") != null && !"".equals(jsonObjectSecond.getString("url"))) {
                                    // The URL goes to efunOpenWebViewWithUrl together with the
                                    // serverCode and roleId captured from this call.
                                    EfunManager.init().efunOpenWebViewWithUrl(activity, serverCode, roleId, jsonObjectSecond.getString("url"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }
    /**
     * 进入客服
     *
     * @param activity
     */
    public void efunCustomer(final Activity activity, String userId, String roleId, String roleName, String serverCode, String vipLel) {
        Bundle bundle = new Bundle();

        EfunUserCustomer.startCustomer(activity, bundle, userId, roleId, roleName, serverCode, vipLel);
    }

    /**
     * 解析出kr的第三方登入方式
     *
     * @param code
     * @return
     */
    private String parseThirdPlat(KGIdpProfile.KGIdpCode code) {
        String thirdPlat = "";
        switch (code) {
            case Guest:
                thirdPlat = "kakao";
                break;
            case Facebook:
                thirdPlat = "kakao_facebook";
                break;
            case Google:
                thirdPlat = "kakao_google";
                break;
            case Kakao:
                thirdPlat = "kakao";
                break;
            default:
                throw new IllegalArgumentException("logintype error");
        }
        return thirdPlat;
    }

    /**
     * Counts showProgress calls not yet matched by dismissProgress; package-private, unlike the
     * other fields.
     */
    int progressCount = 0;

    /**
     * Raises the count on every call, but creates and shows a new dialog only when none exists or
     * the current one is not showing. Overlapping flows therefore share one dialog, and its title
     * comes from the call that created it.
     */
    private void showProgress(Activity activity, String title) {
        progressCount++;
        EfunLogUtil.logI(tag, "\u663e\u793a\u7b2c" + progressCount + "\u4e2a\u8f6c\u8f6c\u5708");
        //加载数据,让用户等待
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(title);
            progressDialog.show();
        }
    }

    /**
     * Lowers the count and closes the dialog only once the count drops below 1, then clears the
     * field. Example: two overlapping loads raise the count to 2 with one dialog; the first
     * dismiss leaves 1 and the dialog stays, and the second leaves 0 and closes it.
     */
    private void dismissProgress() {
        progressCount--;
        EfunLogUtil.logI(tag, "\u8fd8\u5269" + progressCount + "\u4e2a\u8f6c\u8f6c\u5708");
        if (progressDialog != null) {
            if (progressCount < 1) {
                try {
                    // Wrapped because dismissing can throw, for example when the dialog's window
                    // is gone; the field is cleared either way.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog = null;
            }
        }
    }

    /**
     * 适配facebook
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (efunFacebookProxy != null) {
            efunFacebookProxy.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Passes the host's destroy to the Facebook proxy if one was created; the proxy itself stays
     * in the field afterwards.
     */
    public void onDestroy(Activity activity) {
        if (efunFacebookProxy != null) {
            efunFacebookProxy.onDestroy(activity);
        }
    }
}
