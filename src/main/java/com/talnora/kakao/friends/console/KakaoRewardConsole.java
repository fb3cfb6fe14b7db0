/*
 * Offers two main-thread-only calls for friend-invitation rewards: one fetches the player's
 * pre-registration and invitation status, and the other claims a reward. Both first store the
 * caller's callback in ResultCallbackManager under a fixed key, then report each outcome by
 * looking that key up again rather than holding the callback directly. Each builds an
 * HttpRequestCallback whose beforeRequst shows a cancelable ProgressDialog and whose success and
 * error close it. Its request is given a preferred and a spare endpoint URL built from
 * EfunResConfiguration.
 */
package com.talnora.kakao.friends.console;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.kakao.friends.bean.FriendsRewardBean;
import com.talnora.kakao.friends.bean.FriendsStatusRequestBean;
import com.talnora.kakao.friends.bean.FriendsStatusResultBean;
import com.talnora.kakao.friends.impl.FriendsResultCallback;
import com.talnora.kakao.friends.impl.ResultCallbackManager;
import com.talnora.kakao.friends.network.HttpRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类是Kakao邀请有礼的核心管理类，类似与Kakao的SDK管理类，包含所有对外开放的Kakao邀请有礼操作的方法
 *
 */
public class KakaoRewardConsole {

    /**
     * Created eagerly when the class loads; the private constructor keeps other code from making
     * more instances.
     */
    private static KakaoRewardConsole console = new KakaoRewardConsole();

    private KakaoRewardConsole() {

    }

    /**
     * 获得KakaoRewardConsole的实例
     *
     * @return KakaoRewardConsole的实例
     */
    public static KakaoRewardConsole getInstance() {
        if (console == null) {
            console = new KakaoRewardConsole();
        }
        return console;
    }


    /**
     * 该方法返回用户的预注册状态和被邀请奖励状态
     * 请注意：该接口只能被主线程调用
     *
     * @param context        上下文对象
     * @param playerId        EFUN平台的用户唯一标识
     * @param userId        用户id
     * @param impl        结果回调
     */
    public synchronized void getFriendsStatus(Context context, String playerId, String userId, FriendsResultCallback impl) {
        // A null callback is thrown at once because every later outcome, including the context and
        // thread checks below, is delivered through it.
        if (impl == null) {
            throw new NullPointerException("KakaoRewardConsole.getFriendsStatus(). The FriendsResultCallback can't be null");
        }

        // Saved before the checks so that the error calls below and the asynchronous replies can
        // all fetch it under one key. Replies reach whatever callback is stored under
        // friend_status when they arrive.
        ResultCallbackManager.getInstance().saveResultCallback("friend_status", impl);

        if (context == null) {
            ResultCallbackManager.getInstance().getResultCallback("friend_status").error(null);
            Log.e("efun","getFriendsStatus:context对象为空");
            return;
        }

        // beforeRequst builds and shows a ProgressDialog, so a call from any other thread is
        // refused with an error message instead of starting the request.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ResultCallbackManager.getInstance().getResultCallback("friend_status").error("The request is not in the main thread");
            Log.e("efun","getFriendsStatus:请在主线程中请求");
            return;
        }

        FriendsStatusRequestBean requestBean = new FriendsStatusRequestBean(context, playerId, userId);
        HttpRequestCallback request = new HttpRequestCallback() {

            // Held between beforeRequst and the reply so success and error can close it; the
            // isShowing check skips a dialog that was already canceled.
            private ProgressDialog pd;

            @Override
            public void success(String resultObj) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                Log.i("efun","获取邀请信息返回值："+resultObj);

                // All eight keys must be in the response and each numeric one must be an integer
                // string. A missing key or a bad number is reported through error.
                try {
                    // Android's getString converts a numeric JSON value to text, so invitedCount
                    // may arrive as 3 or as "3", while "3.5" would throw NumberFormatException.
                    JSONObject job = new JSONObject(resultObj);
                    FriendsStatusResultBean resultBean = new FriendsStatusResultBean();
                    resultBean.setInvitedCount(Integer.parseInt(job.getString("invitedCount")));
                    resultBean.setInvitedFriendCode(job.getString("invitedFriendCode"));
                    resultBean.setInvitedFriendRewardCode(job.getString("invitedFriendRewardCode"));
                    resultBean.setIsAwardInvited(Integer.parseInt(job.getString("isAwardInvited")));
                    resultBean.setIsAwardPreRegister(Integer.parseInt(job.getString("isAwardPreRegister")));
                    resultBean.setIsPreRegisterAccount(Integer.parseInt(job.getString("isPreRegisterAccount")));
                    resultBean.setPreRegisterCode(job.getString("preRegisterCode"));
                    resultBean.setPreRegisterRewardCode(job.getString("preRegisterRewardCode"));

                    ResultCallbackManager.getInstance().getResultCallback("friend_status").success(resultBean);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    // Any missing key or non-integer count ends here, so a partly filled result
                    // bean is never delivered to success.
                    ResultCallbackManager.getInstance().getResultCallback("friend_status").error(e.getMessage());
                }

            }

            @Override
            public void error(String errorMsg) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                ResultCallbackManager.getInstance().getResultCallback("friend_status").error(errorMsg);
            }

            @Override
            public void beforeRequst() {

                pd = new ProgressDialog(context);
                // Canceling the dialog, for example with the back button, calls dismiss with the
                // same tag that is later passed to request.
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismiss("getFriendsStatus");
                    }
                });
                pd.show();
            }
        };


        // The preferred URL comes first and the spare second. Because of the slash check, a base
        // of api/ or of api both yield api/getStatusAndInvitedFriend.shtml with no doubled slash.
        String address1 = EfunResConfiguration.getFBPreferredUrl(context);
        if(address1.endsWith("/")){
            address1 = address1 + "getStatusAndInvitedFriend.shtml";
        }else{
            address1 =address1 +"/getStatusAndInvitedFriend.shtml";
        }

        String address2 = EfunResConfiguration.getFBSpareUrl(context);
        if(address2.endsWith("/")){
            address2 = address2 + "getStatusAndInvitedFriend.shtml";
        }else{
            address2 =address2 +"/getStatusAndInvitedFriend.shtml";
        }
        request.request(new String[]{address1,address2}, requestBean, "getFriendsStatus");
    }


    /**
     * 发送用户的预注册邀请码或好友邀请码获取奖励
     * 请注意：该接口只能被主线程调用
     *
     * @param context            上下文对象
     * @param bean    kakao邀请有礼Reward以及请求参数
     * @param impl        结果回调
     */
    public void sendFriendReward(Context context, FriendsRewardBean bean, FriendsResultCallback impl) {

        // Unlike getFriendsStatus, this method is not synchronized. It stores its callback under a
        // separate key, friend_reward, so status replies and reward replies look up different
        // callbacks.
        if (impl == null) {
            throw new NullPointerException("KakaoRewardConsole.sendFriendReward(). The FriendsResultCallback can't be null");
        }

        ResultCallbackManager.getInstance().saveResultCallback("friend_reward", impl);

        if (context == null) {
            ResultCallbackManager.getInstance().getResultCallback("friend_reward").error(null);
            Log.e("efun","sendFriendReward:context对象为空");
            return;
        }


        if (Looper.myLooper() != Looper.getMainLooper()) {
            ResultCallbackManager.getInstance().getResultCallback("friend_reward").error("The request is not in the main thread");
            Log.e("efun","sendFriendReward:请在主线程中请求");
            return;
        }


        // One tag per activity type, so a pre-register and an invited-friend reward can be claimed
        // together.
        final String tag = "sendFriendReward" + bean.getMap().get("type");
        // With a type value of 1 the tag is sendFriendReward1, and a bean whose map lacks type
        // gives sendFriendRewardnull.
        HttpRequestCallback callback = new HttpRequestCallback() {

            private ProgressDialog pd;


            @Override
            public void success(String result) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                Log.i("efun","发奖返回值："+result);

                try {
                    JSONObject job = new JSONObject(result);
                    // The reply's message field is optional: when present its text goes to
                    // success, otherwise success receives null. Unparseable JSON goes to error
                    // with the exception message.
                    if (job.has("message")) {
                        ResultCallbackManager.getInstance().getResultCallback("friend_reward").success(job.getString("message"));
                    }else{
						ResultCallbackManager.getInstance().getResultCallback("friend_reward").success(null);
					}
                } catch (Exception e) {
                    ResultCallbackManager.getInstance().getResultCallback("friend_reward").error(e.getMessage());
                }
            }

            @Override
            public void error(String errorMsg) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                ResultCallbackManager.getInstance().getResultCallback("friend_reward").error(errorMsg);
            }

            @Override
            public void beforeRequst() {
                pd = new ProgressDialog(context);
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Uses the per-type tag, so canceling one claim's dialog refers to that
                        // claim's request only.
                        dismiss(tag);
                    }
                });
                pd.show();
            }
        };
        // Endpoints are built as in getFriendsStatus but end in getGift.shtml, and the bean itself
        // is passed to request as the request parameters.
        String address1 = EfunResConfiguration.getFBPreferredUrl(context);
        if(address1.endsWith("/")){
            address1 = address1 + "getGift.shtml";
        }else{
            address1 =address1 +"/getGift.shtml";
        }

        String address2 = EfunResConfiguration.getFBSpareUrl(context);
        if(address2.endsWith("/")){
            address2 = address2 + "getGift.shtml";
        }else{
            address2 =address2 +"/getGift.shtml";
        }

        callback.request(new String[]{address1,address2}, bean, tag);
    }
}
