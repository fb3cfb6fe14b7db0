/*
 * Runs a third-party login against the server and routes the result. efunThirdLogin builds an
 * EfunThirdPlatLoginOrRegCmd2 from the open id and the stored ads ids, lets the subclass adjust it
 * through efunThirdLoginSetCommon, then executes it asynchronously, and the callback parses the
 * response into LoginParameters. On a success code it either asks the user to cancel a pending
 * account withdrawal or records a first registration, then hands the parameters to the listener
 * and CallBackServer. Failures give the listener null. Only the empty-response and
 * non-success-code paths also call efunThirdLoginError.
 */
package com.talnora.krui.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.social.callback.EfunKakaoAlertDialogListener;
import com.talnora.kakao.social.callback.EfunKakaoUnregisterListener;
import com.talnora.kakao.social.control.EfunKakaoSocialControler;
import com.talnora.kakao.social.view.EfunKakaoAlertView;
import com.talnora.kr.adsutil.EfunKrAdsUtils;
import com.talnora.krui.callback.EfunKakaoLogoutCallback;
import com.talnora.krui.inter.EfunManager;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.teltarix.KGIdpProfile;
import com.teltarix.KGLocalPlayer;

import org.json.JSONObject;

/**
 * 在求界面改变时候需要重写的方法
 **/
public abstract class EfunBaseCommon  {

    private static final String tag = EfunBaseCommon.class.getName();

    /**
     * kakao登陆
     * @param activity
     * @param openId
     * @param thirdPlate
     */
    public void efunThirdLogin(final Activity activity,final String openId,final String thirdPlate,final OnEfunLoginListener listener){


        // Both ads values are read from the Efun.db store and passed into the command as read,
        // possibly empty.
        final String adsAdvertiseId =EfunDatabase.getSimpleString(activity, "Efun.db", "ADS_ADVERTISERS_NAME");
        final String adsPartnerId = EfunDatabase.getSimpleString(activity, "Efun.db", "ADS_PARTNER_NAME");
        final EfunThirdPlatLoginOrRegCmd2 efunCommon = new EfunThirdPlatLoginOrRegCmd2(activity, openId,
                adsAdvertiseId,adsPartnerId,"android", thirdPlate,"");
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(activity, "progress_msg"));
        // A failure in the subclass hook is logged and ignored, so the command still runs as it
        // was built.
        try{
            efunThirdLoginSetCommon(activity,efunCommon);
        }catch (Exception e){
            Log.e("efun","第三方登录设置common的时候出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {

                    String resp = command.getResponse();
                    EfunLogUtil.logI(tag,"efun thirdlogin response --> " + resp);

                    LoginParameters params = EfunLoginHelper.StrToLoginParameters(resp);
                    // The listener is told null first, and then the subclass error hook runs. The
                    // return keeps the success path from running on a null or codeless params.
                    if(params == null || params.getCode()== null || "".equals(params.getCode())){
                        if (listener != null) {
                            listener.onFinishLoginProcess(null);
                        }
                        efunThirdLoginError(activity,"-1989",EfunResourceUtil.findStringByName(activity, "notify_internet_time_out"));
                        return;
                    }
                    String code = params.getCode();
                    String msg = params.getMessage();
                    // Only codes "1000" and "1006" count as success. Any other code gives the
                    // listener null and passes the server's own code and message to
                    // efunThirdLoginError.
                    if( "1000".equals(code) || "1006".equals(code)){

                        // The login type comes from the current KGLocalPlayer's identity provider,
                        // not from thirdPlate. Any provider other than Kakao or Guest leaves it
                        // empty.
                        KGIdpProfile.KGIdpCode idpcode = KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode();
                        String logintype = "";

                        if(idpcode == KGIdpProfile.KGIdpCode.Kakao){
                            logintype = "kakao";
                        }else if(idpcode == KGIdpProfile.KGIdpCode.Guest){
                            logintype = "guest";
                        }
                        // The raw response is parsed again to read the unregister flag. A missing
                        // flag reads as empty and takes the normal login path.
                        JSONObject root = new JSONObject(resp);
                        String unregisterFlag = root.optString("unregister","");

                        // 判断当前账号是否退出,1表示账号退出
                        if("1".equals(unregisterFlag)){
                            //提示用户
                            EfunLogUtil.logI(tag,"当前账号为脱退状态，进行提示");
                            EfunKakaoAlertView alertView = new EfunKakaoAlertView(activity,EfunResourceUtil.findStringByName(activity,"kakao_unregister_cancel"));
                            // Copied into a final local because logintype is reassigned above, and
                            // anonymous classes can only capture effectively final variables.
                            final String finalLogintype = logintype;
                            alertView.setDialogListener(new EfunKakaoAlertDialogListener() {
                                @Override
                                public void onConfirmClick() {
                                    //相当于撤销脱退
                                    EfunLogUtil.logI(tag,"用户同意撤销脱退");
                                    // On success the login completes as on the normal path, but
                                    // without first-registration tracking. On failure the listener
                                    // gets null and no error hook runs.
                                    EfunManager.init().cancelUnregister(activity,new EfunKakaoUnregisterListener(){
                                        @Override
                                        public void onUnregisterResult(boolean isSuccess) {
                                            if(isSuccess) {
                                                EfunLogUtil.logI(tag,"撤销脱退成功");
                                                params.setThirdPlateId(openId);
                                                params.setLoginType(finalLogintype);
                                                if (listener != null) {
                                                    listener.onFinishLoginProcess(params);
                                                }
                                                CallBackServer.getInstance(activity).onFinishLoginProcess(params);
                                            }else{
                                                EfunLogUtil.logI(tag,"撤销脱退失败");
                                                if (listener != null) {
                                                    listener.onFinishLoginProcess(null);
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCancelClick() {
                                    EfunLogUtil.logI(tag,"用户不同意撤销脱退");
                                    //直接登出
                                    EfunKakaoSocialControler.efunLogout(activity, new EfunKakaoLogoutCallback() {
                                        @Override
                                        public void onKakaoLogoutResult(boolean isSuccess) {
                                            if (listener != null) {
                                                listener.onFinishLoginProcess(null);
                                            }
                                        }
                                    });
                                }
                            });
                            alertView.show();

                        }else{
                            EfunLogUtil.logI(tag,"当前账号为非脱退状态，正常登入");
                            try{
                                // The hasRegister flag in KRLOGIN.db makes the registration event
                                // fire once per store: the first success tracks it and sets the
                                // flag, and later logins skip it.
                                boolean registFlag = EfunDatabase.getSimpleBoolean(activity, "KRLOGIN.db", "hasRegister");
                                EfunLogUtil.logI("efun","已注册过? :  "+registFlag);
                                if (!registFlag) {  // 第一次注册
                                    EfunKrAdsUtils.getInstance().trackEvent(activity, "registration", "registration", "", "", "", "", "");
                                    EfunDatabase.saveSimpleInfo(activity, "KRLOGIN.db", "hasRegister", true);
                                }else{
                                    EfunLogUtil.logI("efun","非首次注册，不上报");
                                }
                            }catch (Exception e){
                                EfunLogUtil.logE("efun","注册成功后，上报注册失败");
                            }

                            // The listener and CallBackServer receive the same params object,
                            // after the open id and login type are set on it.
                            params.setThirdPlateId(openId);
                            params.setLoginType(logintype);
                            if (listener != null) {
                                listener.onFinishLoginProcess(params);
                            }
                            CallBackServer.getInstance(activity).onFinishLoginProcess(params);
                        }
                    }else{
                        if (listener != null) {
                            listener.onFinishLoginProcess(null);
                        }
                        efunThirdLoginError(activity,code,msg);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFinishLoginProcess(null);
                    }
                    e.printStackTrace();
                }
            }
        });
        // Execution is asynchronous, so this method returns before any listener call, and all
        // result handling happens in the callback above.
        EfunCommandExecute.getInstance().asynExecute(activity, efunCommon);
    }

    /**
     * 调用接口的common 以及通过接口返回的内容
     * @param context
     */
    protected abstract void efunThirdLoginSetCommon(Context context, EfunBaseCmd common);

    protected abstract void  efunThirdLoginSuccess(Context context, LoginParameters parameters);

    /**
     * Called with the server code and message, or with "-1989" and the network time-out text
     * when the response has no code.
     */
    protected abstract void efunThirdLoginError(Context context,String code,String desc);


}
