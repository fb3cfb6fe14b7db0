/*
 * Runs the two friend-reward server calls, the status query and the gift claim, from the main
 * thread. Both request methods first store the caller's callback in ResultCallbackManager under a
 * fixed key, then check the context and the thread. They build preferred and spare endpoint
 * addresses from EfunResConfiguration and start an HttpRequestCallback whose beforeRequst shows a
 * progress dialog and whose success and error dismiss it. Replies are parsed from JSON and
 * forwarded to the stored callback, which is looked up again by key each time.
 */
package com.talnora.kakao.social.reward.console;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.kakao.social.reward.bean.FriendsRewardBean;
import com.talnora.kakao.social.reward.bean.FriendsStatusRequestBean;
import com.talnora.kakao.social.reward.bean.FriendsStatusResultBean;
import com.talnora.kakao.social.reward.impl.FriendsResultCallback;
import com.talnora.kakao.social.reward.impl.ResultCallbackManager;
import com.talnora.kakao.social.reward.network.HttpRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 主要的SDK控制台，当要调用SDK方法的时候，调用此类中的public方法
 * 
 *
 */

public class KakaoRewardConsole{
	
	/**
	 * Built eagerly when the class loads, so getInstance hands back this single object; the
	 * private constructor keeps others from making more.
	 */
	private static KakaoRewardConsole console = new KakaoRewardConsole();
	private KakaoRewardConsole() {
	}
	/**
	 * 得到KakaoRewardConsole实例对象
	 * @return  KakaoRewardConsole 实例
	 */
	public static KakaoRewardConsole getInstance() {
		if (console == null) {
			console = new KakaoRewardConsole();
		}
		return console;
	}
	
	/**
	 * 	获取好友信息
	 * <strong>其中的参数context对象不能为空</strong>
	 * @param context	上下文
	 * @param playerId 	当前玩家的ID()
	 * @param userId 
	 * @param impl		结果回调接口
	 */
	 public synchronized void getFriendsStatus(final Context context,String playerId,String userId,FriendsResultCallback impl) {
		// The callback is stored first, so the null-context and wrong-thread errors below reach it
		// through the manager just as a server reply would.
		if (impl != null) {
			ResultCallbackManager.getInstance().saveResultCallback("friend_status", impl);
		}else {
			// A null callback is the one case that throws to the caller instead of being reported.
			throw new NullPointerException("KakaoRewardConsole.getFriendsStatus(). The FriendsResultCallback can't be null");
		}
		// A null context is reported as error(null), carrying no message, and no request starts.
		if (context == null) {
			ResultCallbackManager.getInstance().getResultCallback("friend_status")
				.error(null);
			Log.e("efun", "getFriendsStatus:context对象为空");
		}else {
			
			// Only the main looper's thread continues, since beforeRequst builds and shows a
			// ProgressDialog; any other thread gets an error instead.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				FriendsStatusRequestBean statusRequestBean = new FriendsStatusRequestBean(context,playerId,userId);
				HttpRequestCallback request = new HttpRequestCallback() {
					// Stays null until beforeRequst runs, which is why success and error check it
					// before dismissing.
					ProgressDialog pd ;
					@Override
					public void success(String result) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						Log.i("efun", "获取邀请信息返回值："+result);
						try {
							JSONObject job = new JSONObject(result);
							FriendsStatusResultBean friendsStatusResultBean = new FriendsStatusResultBean();
							// Each field is read with getString; a missing key or a bad number
							// is reported to the callback's error.
							friendsStatusResultBean.setInvitedCount(Integer.parseInt(job.getString("invitedCount")));
							friendsStatusResultBean.setInvitedFriendCode(job.getString("invitedFriendCode"));
							friendsStatusResultBean.setInvitedFriendRewardCode(job.getString("invitedFriendRewardCode"));
							friendsStatusResultBean.setIsAwardInvited(Integer.parseInt(job.getString("isAwardInvited")));
							friendsStatusResultBean.setIsAwardPreRegister(Integer.parseInt(job.getString("isAwardPreRegister")));
							friendsStatusResultBean.setIsPreRegisterAccount(Integer.parseInt(job.getString("isPreRegisterAccount")));
							friendsStatusResultBean.setPreRegisterCode(job.getString("preRegisterCode"));
							friendsStatusResultBean.setPreRegisterRewardCode(job.getString("preRegisterRewardCode"));
							// Reached only when all eight values parse, so the callback never sees
							// a half-filled bean.
							ResultCallbackManager.getInstance().getResultCallback("friend_status")
								.success(friendsStatusResultBean);
						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
							ResultCallbackManager.getInstance().getResultCallback("friend_status")
								.error(e.getMessage());
						}
					}
					
					@Override
					public void error(String errorMsg) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						ResultCallbackManager.getInstance().getResultCallback("friend_status")
							.error(errorMsg);
					}
					
					@Override
					public void beforeRequst() {
						pd = new ProgressDialog(context);
						pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								// Cancelling the dialog passes dismiss the same tag that request
								// receives below.
								dismiss("getFriendsStatus");
							}
						});
						pd.show();
					}
				};
				
				String preferredUrl = EfunResConfiguration.getFBPreferredUrl(context);
				String preferredAddress = null;
				// Joins base and endpoint with exactly one slash: a base of "x" or "x/" both yield
				// "x/getStatusAndInvitedFriend.shtml"; the spare URL below is joined the same way.
				if (preferredUrl.endsWith("/")) {
					preferredAddress = preferredUrl +"getStatusAndInvitedFriend.shtml";
				}else {
					preferredAddress = preferredUrl +"/getStatusAndInvitedFriend.shtml";
				}
				String spareUrl = EfunResConfiguration.getFBSpareUrl(context);
				String spareAddress = null;
				if (spareUrl.endsWith("/")) {
					spareAddress = spareUrl +"getStatusAndInvitedFriend.shtml";
				}else {
					spareAddress = spareUrl +"/getStatusAndInvitedFriend.shtml";
				}
				
				// Addresses go in as preferred first and spare second, together with the status
				// bean and the tag used on cancel.
				request.request(new String[]{preferredAddress,spareAddress}, statusRequestBean,"getFriendsStatus");
			}else {
				// Unlike the null-context case, this error carries a message.
				ResultCallbackManager.getInstance().getResultCallback("friend_status")
					.error("The request is not in the main thread");
				Log.e("efun", "getFriendsStatus:请在主线程中请求");
			}
		}
	}
	 
	 
	 
	 /**
	  *	赠送奖品领取 
	  * <strong>其中的参数context对象不能为空</strong>
	  * @param context	上下文
	  * @param friendsRewardBean	该引导类根据奖励的不同而不同
	  * @param impl		结果回调接口
	  */
	 public void sendFriendReward(final Context context,FriendsRewardBean friendsRewardBean,final FriendsResultCallback impl) {
		// Same order as getFriendsStatus: store the callback under its own key, then check context
		// and thread; this method is not synchronized.
		if (impl != null) {
			ResultCallbackManager.getInstance().saveResultCallback("friend_reward", impl);
		}else {
			throw new NullPointerException("KakaoRewardConsole.getFriendsStatus(). The FriendsResultCallback can't be null");
		}
		if (context == null) {
			ResultCallbackManager.getInstance().getResultCallback("friend_reward")
				.error(null);
			Log.e("efun", "sendFriendReward:context对象为空");
		}else {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				// One tag per activity type, so a pre-register and an invited-friend reward can be
				// claimed together.
				final String tag = "sendFriendReward" + friendsRewardBean.getMap().get("type");
				// The tag above reads type from the bean's map, so a null bean throws there and a
				// map without type makes the tag end in "null".
				HttpRequestCallback callback = new HttpRequestCallback() {
					ProgressDialog pd ;
					@Override
					public void success(String result) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						Log.i("efun", "发奖返回值："+result);
						try {
							JSONObject job = new JSONObject(result);
							// Any reply that parses as JSON counts as success; the message field,
							// when present, is the success value, otherwise success gets null.
							if (job.has("message")) {
								ResultCallbackManager.getInstance().getResultCallback("friend_reward")
								.success(job.getString("message"));
							}else {
								ResultCallbackManager.getInstance().getResultCallback("friend_reward")
								.success(null);
							}
							
						} catch (Exception e) {
							// Any failure here, such as a reply that is not JSON, goes to the
							// stored callback's error with the exception message.
							ResultCallbackManager.getInstance().getResultCallback("friend_reward")
							.error(e.getMessage());
						}
					}
					
					@Override
					public void error(String errorMsg) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						ResultCallbackManager.getInstance().getResultCallback("friend_reward")
							.error(errorMsg);
					}
					
					@Override
					public void beforeRequst() {
						pd = new ProgressDialog(context);
						pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								dismiss(tag);
							}
						});
						pd.show();
					}
				};
				
				// Endpoint addresses are built as in getFriendsStatus, with one slash between base
				// and getGift.shtml.
				String preferredUrl = EfunResConfiguration.getFBPreferredUrl(context);
				String preferredAddress = null;
				if (preferredUrl.endsWith("/")) {
					preferredAddress = preferredUrl +"getGift.shtml";
				}else {
					preferredAddress = preferredUrl +"/getGift.shtml";
				}
				String spareUrl = EfunResConfiguration.getFBSpareUrl(context);
				String spareAddress = null;
				if (spareUrl.endsWith("/")) {
					spareAddress = spareUrl +"getGift.shtml";
				}else {
					spareAddress = spareUrl +"/getGift.shtml";
				}
				
				// The tag must equal the one passed to dismiss on cancel.
				callback.request(new String[]{preferredAddress,spareAddress}, friendsRewardBean,tag);
				
				
			}else {
				// As in getFriendsStatus, a call off the main thread ends here with no request.
				ResultCallbackManager.getInstance().getResultCallback("friend_reward")
				.error("The request is not in the main thread");
				Log.e("efun", "sendFriendReward:请在主线程中请求");
			}
		}
	}
	
}
