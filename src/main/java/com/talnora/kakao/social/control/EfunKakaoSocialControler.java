/*
 * Static helpers that wrap calls to the KG SDK for a Kakao-linked game: loading game friends,
 * invitable friends and group chats, sending invite, game and group-chat messages, linking a guest
 * account, logging out, opening the message-permission setting, and fetching a named switch
 * through EfunSwitchHelper. Most methods start an asynchronous call and pass its outcome to the
 * caller's listener, checking the listener for null each time. Load methods hand the listener null
 * on failure, while send methods call onFail with the result code. The three message senders read
 * the current player's nickname and put it under "${sender_name}" in the template arguments, so
 * they need a logged-in player whose profile is a KGKakaoProfile.
 */
package com.talnora.kakao.social.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.social.callback.EfunKakaoAlertDialogListener;
import com.talnora.kakao.social.callback.EfunKakaoBindListener;
import com.talnora.kakao.social.callback.EfunKakaoLoadGameFriendListener;
import com.talnora.kakao.social.callback.EfunKakaoLoadGroupListener;
import com.talnora.kakao.social.callback.EfunKakaoLoadInviteFriendListener;
import com.talnora.kakao.social.callback.EfunKakaoSendMessageListener;
import com.talnora.kakao.social.callback.EfunKakaoUniControlListener;
import com.talnora.kakao.social.task.bean.EfunUniControlBean;
import com.talnora.kakao.social.view.EfunKakaoAlertView;
import com.talnora.krui.callback.EfunKakaoLogoutCallback;
import com.talnora.krui.util.EfunKRUITools;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.teltarix.KGIdpProfile;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGKakaoTalkGroupChat;
import com.teltarix.KGKakaoTalkMessage;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGPlayer;
import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.KGSession;
import com.teltarix.KGSessionForCustomUI;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * kakao社交控制类
 */
public class EfunKakaoSocialControler {

	/** 打印标签 */
	private static final String tag = EfunKakaoSocialControler.class.getName();

	
	/**
	 * kakao 加载好友列表
	 *
	 * @param activity
	 *            上下文对象
	 * @param kakaoLoadGameFriendListener
	 *            加载游戏好友回调
	 */
	public static void efunLoadGameFriend(final Activity activity, final EfunKakaoLoadGameFriendListener kakaoLoadGameFriendListener) {
		// On success the listener gets the SDK's player list, and on failure it gets null, so
		// callers must tell a failed load apart from an empty list.
		KGPlayer.loadFriendPlayers(new KGResultCallback<List<KGPlayer>>() {

			@Override
			public void onResult(KGResult<List<KGPlayer>> result) {
				// The whole result is logged before the branch, so failures are recorded with
				// their details even though only null reaches the listener.
				EfunLogUtil.logI(tag, "efunLoadGameFriend result --> " + result.toJSONString());
				if (result.isSuccess()) {
					EfunLogUtil.logI(tag, "获取好友在玩列表成功");
					List<KGPlayer> friendList = result.getContent();
					if (null != kakaoLoadGameFriendListener) {
						kakaoLoadGameFriendListener.onLoadFinish(friendList);
					}
				} else {
					EfunLogUtil.logI(tag, "获取好友在玩列表失败");
					if (null != kakaoLoadGameFriendListener) {
						kakaoLoadGameFriendListener.onLoadFinish(null);

					}
				}
			}
		});
	}
	
	/**
	 * kakao 加载可以邀请的好友列表
	 *
	 * @param activity
	 *            上下文对象
	 * @param kakaoLoadInviteFriendListener
	 *            加载可以邀请好友回调
	 */
	public static void efunLoadInvitableFriend(final Activity activity, final EfunKakaoLoadInviteFriendListener kakaoLoadInviteFriendListener) {
		// The two numeric arguments are fixed, so every call asks for the same range of
		// recommended profiles.
		KGKakaoProfile.loadRecommendedInvitableFriendProfiles(0, 1000, new KGResultCallback<KGKakaoProfile.KGKakaoFriendsResponse>() {
			@Override
			public void onResult(KGResult<KGKakaoProfile.KGKakaoFriendsResponse> result) {
				EfunLogUtil.logI(tag, "efunLoadInvitableFriend result --> " + result.toJSONString());
				if (result.isSuccess()) {
					KGKakaoProfile.KGKakaoFriendsResponse response = result.getContent();
					// The response's list goes to the listener without filtering or copying.
					List<KGKakaoProfile> friendList = response.getFriendList();
					Log.i(tag, "邀请对象好友目录 ： " + friendList);
					if (null != kakaoLoadInviteFriendListener) {
						kakaoLoadInviteFriendListener.onLoadFinish(friendList);
					}
				} else {
					EfunLogUtil.logI(tag, "获取可邀请好友列表失败");
					if (null != kakaoLoadInviteFriendListener) {
						kakaoLoadInviteFriendListener.onLoadFinish(null);
					}
				}
			}
		});
	}
	
	/**
	 * 发送邀请信息
	 * 
	 * @param activity
	 *            上下文对象
	 * @param profile
	 *            邀请好友信息
	 * @param kakaoSendMessageListener
	 *            发送消息回调
	 */
	public static void efunSendInviteMessage(final Activity activity, KGKakaoProfile profile, final String templateId, Map<String, String> args, final EfunKakaoSendMessageListener kakaoSendMessageListener) {
		// get sender name
		KGKakaoProfile myInfo = (KGKakaoProfile) KGLocalPlayer.getCurrentPlayer().getIdpProfile();
		// The cast requires the current player's profile to be a KGKakaoProfile; a profile of any
		// other type throws ClassCastException before anything is sent.
		String sernderName = myInfo.getNickname();
		
		// Without caller arguments, a new map gets the sender name and an empty invitation event
		// id. A caller's map is changed in place: its sender name entry is overwritten and its
		// event id is left as given.
		if (null == args) {
			args = new LinkedHashMap<String, String>();
			args.put("${sender_name}", sernderName);
			args.put("${invitation_event_id}", "");
		} else {
			args.put("${sender_name}", sernderName);
		}
		// The listener gets onSuccess, or onFail with the SDK result code.
		KGKakaoTalkMessage.sendInviteMessage(profile, templateId, args, new KGResultCallback<Boolean>() {

			@Override
			public void onResult(KGResult<Boolean> result) {
				Log.i(tag, result.toString());
				if (result.isSuccess()) {
					EfunLogUtil.logI(tag, "发送邀请成功");
					if (null != kakaoSendMessageListener) {
						kakaoSendMessageListener.onSuccess();
					}
				} else {
					EfunLogUtil.logI(tag, "发送邀请失败");
					if (null != kakaoSendMessageListener) {
						kakaoSendMessageListener.onFail(result.getCode());
					}
				}
			}
		});
	}
	
	/**
	 * 发送游戏消息
	 * 
	 * @param activity
	 * @param profile
	 * @param templateId
	 * @param bm
	 * @param kakaoSendMessageListener
	 */
	public static void efunSendGameMessage(final Activity activity, KGKakaoProfile profile, final String templateId, Bitmap bm, final EfunKakaoSendMessageListener kakaoSendMessageListener) {
		// get sender name
		KGKakaoProfile myInfo = (KGKakaoProfile) KGLocalPlayer.getCurrentPlayer().getIdpProfile();
		// The same cast precondition as the invite sender applies here.
		String sernderName = myInfo.getNickname();

		// Only the sender name is filled in, so any other template variable gets no value from
		// this method.
		Map<String,String> args = new LinkedHashMap<String,String>();
		args.put("${sender_name}",sernderName);
		// One callback object serves both send overloads, so the result handling is the same with
		// or without an image.
		KGResultCallback<Boolean> callback = new KGResultCallback<Boolean>() {

			@Override
			public void onResult(KGResult<Boolean> result) {
				if (result.isSuccess()) {
					if (null != kakaoSendMessageListener) {
						kakaoSendMessageListener.onSuccess();
					}
				} else {
					if (null != kakaoSendMessageListener) {
						kakaoSendMessageListener.onFail(result.getCode());
					}
					// The codes only choose the log text; the listener has already received the
					// code. For example, a failure with 7101 reaches onFail(7101) first and then
					// logs that the recipient refuses messages; per the log texts, 7002 is the
					// daily sending limit and 7001 the monthly limit for one recipient.
					if (result.getCode() == 7101) {
						EfunLogUtil.logI(tag, "收信人设置了拒绝收信");
					} else if (result.getCode() == 7002) {
						EfunLogUtil.logI(tag, "超过了一天可以发送的上限（与收信人数无关）");
					} else if (result.getCode() == 7001) {
						EfunLogUtil.logI(tag, "针对一个人发送的次数超过了当月的上限");
					} else {
						EfunLogUtil.logI(tag, "此外的erro");
					}
				}
			}
		};

		// A non-null bitmap selects the overload that sends the image; otherwise only the
		// arguments are sent.
		if(null != bm){
			KGKakaoTalkMessage.sendGameMessage(profile, templateId, bm, args, callback);
		} else {
			KGKakaoTalkMessage.sendGameMessage(profile, templateId, args, callback);
		}
	}
	
	
	/**
	 * 登陆绑定
	 * 
	 * @param activity
	 *            上下文对象
	 * @param userId
	 *            用户ID
	 * @param bindListener
	 *            绑定回调
	 */
	public static void efunBindAccount(final Activity activity, final String userId, final EfunKakaoBindListener bindListener) {
		// The identity provider of the current player decides the path, so a player must be logged
		// in before this is called.
		KGIdpProfile.KGIdpCode idpCode = KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode();
		// A Kakao login needs no linking, so the listener gets true at once, within this call and
		// without any dialog.
		if (KGIdpProfile.KGIdpCode.Kakao == idpCode) {
			EfunLogUtil.logI(tag, "当前为kakao登入，不需要绑定");

			if (null != bindListener) {
				bindListener.onBindResult(true);
			}
		} else {
			// 显示绑定界面
			EfunLogUtil.logI(tag, "当前为" + idpCode + "登入，进行绑定");

			// Any other provider sees a confirmation dialog built from the
			// "kakao_bind_guest_alert" string resource; the listener is called only after the user
			// chooses.
			EfunKakaoAlertView alertView = new EfunKakaoAlertView(activity, EfunResourceUtil.findStringByName(activity, "kakao_bind_guest_alert"));
			alertView.setDialogListener(new EfunKakaoAlertDialogListener() {

				@Override
				public void onConfirmClick() {
					// link a account
					KGSession.connect(activity, new KGResultCallback<Void>() {

						@Override
						public void onResult(KGResult<Void> result) {
							if (result.isSuccess()) {// 登入成功
								EfunLogUtil.logI(tag, "用户绑定账号成功");
								if (null != bindListener) {
									bindListener.onBindResult(true);
								}
							} else {
								// 登入失败
								EfunLogUtil.logI(tag, "用户绑定账号失败");
								// A failed link reports false, whatever its code.
								if (null != bindListener) {
									bindListener.onBindResult(false);
								}
								// 错误处理
								if (result.getCode() != 4000 && result.getCode() != 3002 && result.getCode() != 4002 && result.getCode() == 406) {
								}
							}
						}
					});
				}

				@Override
				public void onCancelClick() {
					// Cancelling also reports false, so the listener cannot tell a refusal from a
					// failed link.
					if (null != bindListener) {
						bindListener.onBindResult(false);
					}
				}
			});
			alertView.show();
		}
	}
	/**
	 * kakao 退出登录
	 * @param activity	上下文对象
	 * @param logoutInterface	退出回调接口
	 */
	public static void efunLogout(final Activity activity, final EfunKakaoLogoutCallback logoutInterface){
		// The listener receives true or false from the logout result; no code is passed on.
		KGSessionForCustomUI.logout(activity, new KGResultCallback<Void>() {

			@Override
			public void onResult(KGResult<Void> result) {
				EfunLogUtil.logI(tag, "KGSession.logout: " + result);
				// 清除缓存读取标记
				EfunDatabase.saveSimpleInfo(activity, "Efun.db", "PROXY_READ", false);
				//根据返回结果在处理响应回调
				if (result.isSuccess()) {
					//登出成功
					if (null != logoutInterface) {
						logoutInterface.onKakaoLogoutResult(true);
					}
				} else {
					//登出失败
					if (null != logoutInterface) {
						logoutInterface.onKakaoLogoutResult(false);
					}
				}
			}
		});
	}
	
	/**
	 * 允许发送邀请设置
	 * 
	 * @param activity
	 *            上下文对象
	 * @param kakaoSendMessageListener
	 *            发送消息回调
	 */
	public static void efunAllowMessageSetting(final Activity activity, final EfunKakaoSendMessageListener kakaoSendMessageListener) {
		KGKakaoTalkMessage.showAllowMessageSettingView(activity, new KGResultCallback<Boolean>() {
			@Override
			public void onResult(KGResult<Boolean> result) {
				EfunLogUtil.logI(tag, "efunAllowMessageSetting result --> " + result.toJSONString());
				// An unsuccessful result goes to onFail with its code.
				if (result.isSuccess()) {
					// The Boolean content is unboxed here, so a successful result with null
					// content would throw NullPointerException.
					boolean allowMessage = result.getContent(); // whether the message is allowed or not
					if (allowMessage) {
						if (null != kakaoSendMessageListener) {
							kakaoSendMessageListener.onSuccess();
						}
					} else {
						if (null != kakaoSendMessageListener) {
							// The player turned message permission off, so the listener's onFail
							// gets the code of a result that itself succeeded.
							kakaoSendMessageListener.onFail(result.getCode());
						}
					}
				} else if (null != kakaoSendMessageListener) {
					// A failed settings call passes its own result code.
					kakaoSendMessageListener.onFail(result.getCode());
				}
			}
		});
	}
	
	/**
	 * 获取kakao 群
	 * 
	 * @param activity
	 *            上下文对象
	 * @param kakaoGroupListener
	 *            加载群组回调
	 */
	public static void efunLoadGroupChats(final Activity activity, final EfunKakaoLoadGroupListener kakaoGroupListener) {
		// The fixed range arguments mean every call asks for the same slice of the player's group
		// chats.
		KGKakaoTalkGroupChat.loadGroupChats(0, 100, new KGResultCallback<KGKakaoTalkGroupChat.KGKakaoTalkGroupChatsResponse>() {
			@Override
			public void onResult(KGResult<KGKakaoTalkGroupChat.KGKakaoTalkGroupChatsResponse> result) {
				if (result.isSuccess()) {
					// Only successful results are logged in full; failures log a fixed message.
					EfunLogUtil.logI(tag, "获取kakao群成功 : " + result.toJSONString());
					KGKakaoTalkGroupChat.KGKakaoTalkGroupChatsResponse response = result.getContent();
					// The response's group list goes to the listener as is, and null is sent on
					// failure.
					List<KGKakaoTalkGroupChat> groupChats = response.getGroupChats();
					if (null != kakaoGroupListener) {
						kakaoGroupListener.onLoadFinish(groupChats);
					}
				} else {
					EfunLogUtil.logI(tag, "获取kakao群失败");
					if (null != kakaoGroupListener) {
						kakaoGroupListener.onLoadFinish(null);
					}
				}
			}
		});
	}
	/**
	 * 获取统一开关
	 * @param activity
	 * @param typeName
	 * @param unifiedControl
	 */
	public static void getUnifiedControl(final Activity activity, final String typeName, final EfunKakaoUniControlListener unifiedControl) {
		// The switch is looked up by the caller's type name, and the outcome arrives in
		// switchCallBack.
		EfunSwitchHelper.switchInitByTypeNames(activity, typeName, new OnEfunSwitchCallBack() {

			@Override
			public void switchCallBack(SwitchParameters switchParameters) {
				// A null SwitchParameters is the only failure case handled here, and the listener
				// then gets null.
				if (switchParameters != null) {
					String resp = switchParameters.getResponse();
					EfunLogUtil.logI(tag, "获取统一开关 " + typeName + " 成功  :  " + resp);

					// The raw response text is parsed by EfunKRUITools, and the listener gets
					// whatever that parse returns.
					EfunUniControlBean bean = EfunKRUITools.parseUniControlBean(resp);

					if (null != unifiedControl) {
						unifiedControl.onLoadFinish(bean);
					}

				} else {
					EfunLogUtil.logI(tag, "获取统一开关失败");
					if (null != unifiedControl) {
						unifiedControl.onLoadFinish(null);
					}
				}
			}
		});
	}
	
	/**
	 * 发送群消息
	 * 
	 * @param activity
	 * @param chat
	 * @param templateId
	 * @param kakaoSendMessageListener
	 */
	public static void efunSendGroupChatMessage(final Activity activity, KGKakaoTalkGroupChat chat, String templateId, final EfunKakaoSendMessageListener kakaoSendMessageListener) {
		// get sender name
		KGKakaoProfile myInfo = (KGKakaoProfile) KGLocalPlayer.getCurrentPlayer().getIdpProfile();
		// The same cast precondition applies; a non-Kakao profile throws before the message is
		// built.
		String sernderName = myInfo.getNickname();

		Map<String,String> args = new LinkedHashMap<String,String>();
		// As in the game message, only the sender name is given to the template.
		args.put("${sender_name}",sernderName);

		// Results are not logged here; the listener gets onSuccess, or onFail with the SDK code.
		KGKakaoTalkMessage.sendGroupChatMessage(chat, templateId, args, new KGResultCallback<Boolean>() {

			@Override
			public void onResult(KGResult<Boolean> result) {
				if (result.isSuccess()) {
					if (null != kakaoSendMessageListener) {
						kakaoSendMessageListener.onSuccess();
					}
				} else {
					if (null != kakaoSendMessageListener) {
						kakaoSendMessageListener.onFail(result.getCode());
					}

				}
			}
		});
	}
}
