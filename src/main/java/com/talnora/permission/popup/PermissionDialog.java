/*
 * Shows a permission popup at most once, with its page URL taken from the "application" switch
 * configuration. If the "is_popup_show" flag is already stored, the callback finishes at once.
 * Otherwise the switch response is parsed as JSON. Only a code of "1000" with a non-empty
 * application.popup.url saves the flag and opens a fullscreen dialog holding a
 * PermissionPopupView, and onFinish then fires when that dialog is dismissed. Every other
 * response, including a JSON parse error, calls onFinish directly. The callback may be null on
 * every path.
 */
package com.talnora.permission.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.permission.popup.view.PermissionPopupView;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限弹窗
 */
public class PermissionDialog {

	/**
	 * Key of the shown-once flag in the "KR_UTIL_DB_NAME" store.
	 */
	private static final String IS_POPUP_SHOW = "is_popup_show";

	/**
	 * 权限弹窗
	 * @param activity
	 * @param popupCallback
	 */
	public static void popupPermissionDialog(Activity activity, EfunPermissionPopupCallback popupCallback){
		// Places the confirm button on the right.
		popupPermissionDialog(activity, PermissionPopupView.ConfirmPosition.RIGHT, popupCallback);
	}

	/**
	 * 权限弹窗
	 * @param activity
	 * @param position
	 * @param popupCallback
	 */
	public static void popupPermissionDialog(final Activity activity, final PermissionPopupView.ConfirmPosition position, final EfunPermissionPopupCallback popupCallback){
		boolean isShow = EfunDatabase.getSimpleBoolean(activity, "KR_UTIL_DB_NAME", IS_POPUP_SHOW);
		if(isShow){
			EfunLogUtil.logI("EfunPermissionDialog", "已经弹出过权限确认窗，不再弹出");
			if(popupCallback != null){
				popupCallback.onFinish();
			}
		}else{
			// The switch result arrives in a callback, so this method returns before the popup
			// shows or onFinish runs.
			EfunSwitchHelper.switchInitByTypeNames(activity, "application", new OnEfunSwitchCallBack() {
				@Override
				public void switchCallBack(SwitchParameters switchParameters) {
					String resp = switchParameters.getResponse();
					Log.i("efun switch", "resp  :  " + resp);
					try {
						JSONObject response = new JSONObject(resp);
						String code = response.optString("code");
						EfunLogUtil.logI("efun switch", "permission dialog code  :  " + code);
						// A missing code becomes an empty string through optString, so it takes
						// the non-1000 branch and finishes.
						if("1000".equals(code)){
							JSONObject application = response.optJSONObject("application");
							EfunLogUtil.logI("efun switch", "application  :  " + application);
							if(application != null){
								JSONObject popup = application.optJSONObject("popup");
								EfunLogUtil.logI("efun switch", "popup  :  " + popup);
								if(popup != null){
									String url = popup.optString("url");
									EfunLogUtil.logI("efun switch", url);
									if(!TextUtils.isEmpty(url)){
										// The flag is saved before the dialog is built, so the
										// popup counts as shown even if building or showing it
										// fails afterwards.
										EfunDatabase.saveSimpleInfo(activity, "KR_UTIL_DB_NAME", IS_POPUP_SHOW, true);
										//权限弹窗只显示一次，保存已弹出状态
										final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
										final PermissionPopupView permissionPopupView = new PermissionPopupView(activity, url, position);
										// The confirm button only dismisses the dialog. onFinish
										// comes from the dismiss listener, so closing the dialog
										// any other way also finishes the callback.
										permissionPopupView.getConfirm().setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												dialog.dismiss();
											}
										});
										dialog.setContentView(permissionPopupView);
										dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialogInterface) {
												if(popupCallback != null){
													popupCallback.onFinish();
												}
											}
										});
										dialog.show();
									}else{
										if(popupCallback != null){
											popupCallback.onFinish();
										}
									}
								}else{
									if(popupCallback != null){
										popupCallback.onFinish();
									}
								}
							}else{
								if(popupCallback != null){
									popupCallback.onFinish();
								}
							}
						}else{
							if(popupCallback != null){
								popupCallback.onFinish();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if(popupCallback != null){
							popupCallback.onFinish();
						}
					}
				}
			});
		}
	}
}
