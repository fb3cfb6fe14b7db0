/*
 * Builds a points and personal-center screen as one fragment whose views are created in code and
 * sized from the screen dimensions read in onAttach. onCreateView returns the layout at once and,
 * after a 500 ms delay, triggers handler, which posts the member-info request on a worker thread
 * and passes the reply to handlerLoadUser; that handler fills the header through setAreMessage,
 * which then starts EfunLoadSorce to load the points total and claim state. The claim button runs
 * EfunGetSorce, and on success it reloads the points through addSore. onResume separately fetches
 * an unread-message count and the switch settings, and hands both to handlers that show or hide
 * the three entry views and the badge. Login values are read from the "Efun.db" store each time
 * they are needed; the URLs, flags and claim state are kept in fields shared by these callbacks.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.util.EfunKRUITools;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunIconImage;
import com.talnora.krui.view.EfunImageViewNotification;
import com.talnora.krui.view.EfunViewTitle;
import com.talnora.platform.login.comm.bean.SwitchKRplatformBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分（个人中心）页面
 */
public class EfunJiFenFragment extends EfunBaseFragment {
	/**
	 * Set in onAttach and used by the handlers and listeners to read stored login values, so those
	 * callbacks depend on onAttach having run first.
	 */
	private FragmentActivity activity;
	/**
	 * Static, so every instance shares it, and each attach overwrites it with the "efunGameCode"
	 * resource string.
	 */
	private static String gameCode;
	private static String jifenURL = "";// 积分URL
	/**
	 * True only when the decrypted LOGIN_TYPE equals "EFUN", or when setAreMessage switches it on
	 * after the server reports an account name. It decides between the claim button with the
	 * points total and the bind button with a popup image.
	 */
	boolean isEfunUser = false;
	/**
	 * Screen size from onAttach; every layout size in init and setAreMessage is derived from these
	 * two values.
	 */
	private int width, height;
	/**
	 * Static so that the static setIconInfo can reach it; setAreMessage assigns it and onDestroy
	 * clears it.
	 */
	static EfunIconImage icon;
	TextView jifenTotal;
	int jifenTotalNum = 0;
	TextView idText;
	ImageView getOrBind = null;
	/**
	 * 0 means the daily points have not been claimed. EfunLoadSorce sets it from "isSendGold", and
	 * setAreMessage reads it to pick the button image and listener.
	 */
	private int hasGet = 0; // 是否领取过积分

	/**
	 * Holds the claim-hint text when EfunLoadSorce finishes before showCanGetSore exists;
	 * setAreMessage applies it once the TextView is created.
	 */
	private String showCanGetSoreValue = "";
	private TextView showCanGetSore;// 今天可领取多少分
	boolean hasAddIcon = false; // 是否已经加载了头像
	/**
	 * Set to "efun" by handlerLoadUser only when the reply has loginType efun and a non-empty
	 * accountName; otherwise it is reset to null together with accoutName.
	 */
	private String userLoginType = null;
	private String accoutName = null;
	/**
	 * Header container created in init and filled later by setAreMessage, once the member-info
	 * reply arrives.
	 */
	private RelativeLayout are;
	/**
	 * Shown as a toast when an entry is tapped without an address, but only if it is non-null and
	 * non-empty.
	 */
	private String errorMessage;
	
	/**
	 * Entry views for the cafe, social and service pages; showViewHandler sets their visibility
	 * from the switch reply.
	 */
	private EfunImageViewNotification pingtai,luntan,kefu;
	private boolean pingtaiShow=true;
	private boolean luntanShow=true;
	private boolean kefuShow=true;
	/**
	 * Passed as the "audited" extra. showViewHandler parses them with Boolean.valueOf from each
	 * bean's artificial value, so any value other than "true" (ignoring case) gives false.
	 */
	private boolean audited_pingtai=false;
	private boolean audited_cafe=false;
	private boolean audited_service=false;

	/**
	 * Page URLs from the switch reply. While one is null or empty, tapping its entry shows
	 * errorMessage instead of opening a page.
	 */
	private String addressPingtai;
	private String addressLuntan;
	private String addressKefu;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;

		// 屏幕大小获取
		int[] screen = EfunViewConstant.getSreen(getActivity());
		width = screen[0];
		height = screen[1];
		gameCode = EfunResourceUtil.findStringByName(getActivity(), "efunGameCode");
		jifenURL = EfunResourceUtil.findStringByName(getActivity(), "efunJifenURL");
		String loginType = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE");
		// The stored login type is encrypted, so it must be decrypted before the comparison; a
		// null result leaves isEfunUser false.
		loginType = EfunCipher.decryptEfunData(loginType);
		if (loginType != null && loginType.equals("EFUN"))
			isEfunUser = true;
		else
			isEfunUser = false;
	}

	/**
	 * 给积分系统获取数据的handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// 判断本地是否有登录信息
			Map<String, String> map = new HashMap<String, String>();
			// If any of the three stored login values is empty, the handler returns before sending
			// anything, so handlerLoadUser never runs and the header stays empty.
			String uerid = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_USER_ID");
			String timestamp = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_TIMESTAMP");
			String sign = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_SIGN");
			if (TextUtils.isEmpty(uerid) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(sign))
				return;
			map.put("uid", uerid);
			map.put("platform", EfunKRUITools.getPlatform(activity));
			map.put("sign", sign);
			map.put("timestamp", timestamp);
			map.put("gameCode", gameCode);
			map.put("fromType", "app");
			// The POST runs on a new thread because handleMessage runs on the handler's looper
			// thread.
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					String address = jifenURL;
					// Adds exactly one separator before the endpoint: a base ending in "api"
					// becomes "api/member_getMemberInfo.shtml", and a base ending in "api/" is
					// left with one slash.
					if (!address.endsWith("/"))
						address += "/";
					address += "member_getMemberInfo.shtml";
					String result = null;
					try {
						result = HttpRequest.post(address, map);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("efun", "个人中心界面请求:" + address + "出问1");
					}
					// A message is sent even after a failure, with obj left null, so
					// handlerLoadUser still builds the header.
					Message msg = new Message();
					if (result != null && !result.equals("")) {
						msg.obj = result;
					}
					handlerLoadUser.sendMessage(msg);
				}
			};
			new Thread(runnable).start();
		}
	};
	/**
	 * Parses the member-info reply. A missing key makes getString throw, and the catch ignores it,
	 * so the account override is simply skipped.
	 */
	private Handler handlerLoadUser = new Handler() {
		@Override
		public void handleMessage(Message message) {
			Object ob = message.obj;
			if (ob != null && !ob.toString().equals("")) {
				String result = ob.toString();
				try {
					JSONObject job = new JSONObject(result);
					String loginType = job.getString("loginType");
					if (loginType != null && !loginType.equals("") && loginType.toLowerCase().equals("efun")) {
						// Efun用户
						userLoginType = "efun";
						accoutName = job.getString("accountName");
						if (accoutName == null || accoutName.equals("")) {
							userLoginType = null;
							accoutName = null;
						}
					}
				} catch (Exception e1) {
				}
			}
			// Runs after every reply, including null or unparsable ones, so the header is always
			// built once per request.
			setAreMessage(are);
		}
	};
	/**
	 * Opens EfunProxyFragment with type "bind" in the container whose id resource is named
	 * "fragmentid".
	 */
	private View.OnClickListener bindClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle parm = new Bundle();
			parm.putString("type", "bind");
			EfunProxyFragment fragemnt = new EfunProxyFragment();
			EfunFragmentManager.startFragment(activity, EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), fragemnt, parm);
		}
	};

	/**
	 * 领取积分
	 */
	private View.OnClickListener getSorceClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Needs only the stored user id, unlike the other requests, and reads the game code
			// fresh from resources instead of the static field.
			Map<String, String> map = new HashMap<String, String>();
			String uerid = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_USER_ID");
			if (TextUtils.isEmpty(uerid))
				return;
			map.put("uid", uerid + "");
			map.put("platform", EfunKRUITools.getPlatform(activity));
			map.put("awardType", "daily_login");
			map.put("gameCode", EfunResourceUtil.findStringByName(getActivity(), "efunGameCode"));
			// The EfunGetSorce constructor disables the button before the task starts, which
			// blocks repeated taps.
			new EfunGetSorce(map).execute("");
		}
	};

	/**
	 * Sizes come from the screen: the header is 0.85 of the width and that width divided by
	 * 2.819672 high, so for a width of 1080 it is 918 by 325. The scroll area takes the height
	 * that remains.
	 */
	public View init() {
		LinearLayout global = new LinearLayout(getActivity());
		global.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		global.setOrientation(LinearLayout.VERTICAL);
		global.setGravity(Gravity.CENTER_HORIZONTAL);
		global.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(),
				EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_loginbg")));

		String loginType = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE");
		loginType = EfunCipher.decryptEfunData(loginType);

		// 标题布局
		final EfunViewTitle title = new EfunViewTitle(getActivity(), width);
		title.init(false, true);
		title.setClickListener(null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭界面
				EfunFragmentManager.finish(getActivity());
			}
		});
		title.setTitleMessageByEfun("efun_kr_jifentitle");
		global.addView(title);
		
		float topBoxWidth =width*0.85f;//top布局的宽
		float jifen_linear_are_heihgt=topBoxWidth/(2.819672f);
		// 信息布局
		are = new RelativeLayout(getActivity());
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) (width * 0.85f), (int)jifen_linear_are_heihgt);
		are.setLayoutParams(p);
		global.addView(are);
		
		ScrollView msp = new ScrollView(getActivity());
		// Scroll height equals screen height minus title height minus header height; for a 1920
		// height, a 100 px title and a 325 px header that gives 1495.
		msp.setLayoutParams(new LinearLayout.LayoutParams(width, height-title.getHeightByEfun()-(int)jifen_linear_are_heihgt));
		msp.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(), EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_bg")));
		msp.setFadingEdgeLength(0);
		global.addView(msp);
		
		LinearLayout LinearLayout__other = new LinearLayout(getActivity());
		LinearLayout__other.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout__other.setOrientation(LinearLayout.VERTICAL);
		LinearLayout__other.setGravity(Gravity.CENTER_HORIZONTAL);
		msp.addView(LinearLayout__other);
		
		// 论坛
		luntan = new EfunImageViewNotification(getActivity(), (int) topBoxWidth);
		// init returns the view's LayoutParams; changing them here afterwards sets a top gap of
		// half the entry's height.
		LinearLayout.LayoutParams lp5 = luntan.init(0.15881708f);
		lp5.topMargin = luntan.getHeightByEfun()/2;
		luntan.setBackgroundByEfun("efun_kr_jifen_luntan_down", "efun_kr_jifen_luntan_up");
		LinearLayout__other.addView(luntan);
		luntan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!EfunStringUtil.isEmpty(addressLuntan)) {
					// The fragment's arguments bundle is changed in place and sent as extras. Any
					// exception here, including a null bundle, is swallowed and no page opens.
					try{
						Intent intent = new Intent();
						intent.setClass(getActivity(), EfunWebViewActivity.class);
						Bundle bundle=getArguments();
						bundle.putString("otherURL", addressLuntan);
						bundle.putBoolean("audited", audited_cafe);
						intent.putExtras(bundle);
						startActivity(intent);
					}catch(Exception e){
						
					}
				}else{
					if(errorMessage!=null&&!errorMessage.equals("")){
						Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// 平台
		pingtai = new EfunImageViewNotification(getActivity(), (int) topBoxWidth);
		LinearLayout.LayoutParams lp002 = pingtai.init(0.15881708f);
		lp002.topMargin = pingtai.getHeightByEfun()/2;
		pingtai.setBackgroundByEfun("efun_kr_jifen_pingtai_down", "efun_kr_jifen_pingtai_up");
		pingtai.setNotification(0.37704918f);
		pingtai.setNotificationVisiable(View.GONE);
		LinearLayout__other.addView(pingtai);
		pingtai.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The login values are checked again at tap time, because they can change while
				// the screen is open.
				if (addressPingtai != null && !addressPingtai.equals("")) {
					String pingtaiUrl = addressPingtai;
					String uerid = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_USER_ID");
					String timestamp = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_TIMESTAMP");
					String sign = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_SIGN");
					if (TextUtils.isEmpty(uerid) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(sign))
						Log.e("efunLog", "在进入个人中心界面之前，亲先登录");
					else {
						// Login parameters are added only when the URL already has a query string,
						// to this click's copy of addressPingtai. If login data is missing, the page
						// still opens without them.
						if (addressPingtai.contains("?")) {
							pingtaiUrl = addressPingtai + "&uid=" + uerid + "&sign=" + sign + "&timestamp=" + timestamp
									+ "&gameCode=" + EfunResourceUtil.findStringByName(getActivity(),"efunGameCode");
						} 
					}
					try {
						Intent intent = new Intent();
						intent.setClass(getActivity(), EfunWebViewActivity.class);
						// This is the same arguments bundle the other entries write to, so each
						// tap overwrites "otherURL" and "audited" before sending.
						Bundle bundle = EfunJiFenFragment.this.getArguments();
						bundle.putString("otherURL", pingtaiUrl);
						bundle.putBoolean("audited", audited_pingtai);
						intent.putExtras(bundle);
						startActivity(intent);
					} catch (Exception e) {
						}
				}else{
					if(errorMessage!=null&&!errorMessage.equals("")){
						Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		// 客服
		kefu = new EfunImageViewNotification(getActivity(), (int) topBoxWidth);
		LinearLayout.LayoutParams lp6 = kefu.init(0.15881708f);
		lp6.topMargin = kefu.getHeightByEfun()/2;
		lp6.bottomMargin = kefu.getHeightByEfun()/2;
		kefu.setBackgroundByEfun("efun_kr_jifen_kefu_down", "efun_kr_jifen_kefu_up");
		LinearLayout__other.addView(kefu);
		kefu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到客服页面
				if (addressKefu != null && !addressKefu.equals("")) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), EfunWebViewActivity.class);
					Bundle bundle=getArguments();
					// Clears "otherURL" and passes the address under "url" instead, so a value
					// left in the shared bundle by another entry does not carry over.
					bundle.putString("otherURL", "");
					bundle.putString("url", addressKefu);
					bundle.putBoolean("audited", audited_service);
					intent.putExtras(getArguments());
					startActivity(intent);
				}else{
					if(errorMessage!=null&&!errorMessage.equals("")){
						Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		return global;
		

	}

	/**
	 * Fills the header with the avatar, logout, claim-or-bind control, account label, points logo
	 * and total. Everything runs inside one try whose catch ignores errors, so a failure leaves
	 * only the views added up to that point.
	 */
	public void setAreMessage(RelativeLayout rl) {
		try {
			// 账号类型
			String loginType = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE");
			loginType = EfunCipher.decryptEfunData(loginType);
			String mUserNameStr = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_USERNAME");
			mUserNameStr = EfunCipher.decryptEfunData(mUserNameStr);
			// An account reported by the server overrides a local non-"EFUN" login: the label
			// shows that account name, and the claim controls are used.
			if(userLoginType!=null){
				//非Efun用户登录
				if(!isEfunUser){
					//改用Efun登录
					isEfunUser=true;
					loginType = "EFUN";
					mUserNameStr=accoutName;
				}
			}
			
			
			// Recomputes the header size used in init; for width 1080: widthNow 918 and
			// checkHeight 325, then circleWidth 253 and a vertical gap of (325-253)/2 = 36.
			int widthNow = (int) (width * 0.85f);
			int checkHeight = (int) (widthNow / 2.819672f);

			int circleWidth = (int) (checkHeight * 0.77868855f);
			int paddingBottomSize = (checkHeight - circleWidth) / 2;// 上下间隔
			// 圆框图片
			icon = new EfunIconImage(getActivity(), 0, Color.YELLOW);
			// The ids 1988, 1999, 2000 and 2010 are anchors for the RelativeLayout rules below, so
			// they must stay distinct and unchanged.
			icon.setId(1988);
			RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(circleWidth, circleWidth);
			p3.topMargin = paddingBottomSize;
			icon.setLayoutParams(p3);
			icon.setImageDrawable(EfunViewConstant.getBitmapDrawable(getActivity(),
					EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_jifen_icon")));
			rl.addView(icon);

			// 用户系统登出
			int logoutButtonLeight = (int) (checkHeight * 0.21311475f);
			int logoutButtonWidth = (int) (logoutButtonLeight * 2.8153846f);
			
			ImageView loginOut = new ImageView(getActivity());
			loginOut.setId(1999);// Logout
			RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(logoutButtonWidth, logoutButtonLeight);
			p4.topMargin = logoutButtonLeight / 2;
			p4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			loginOut.setLayoutParams(p4);
			loginOut.setBackgroundDrawable(EfunViewConstant.setClickState(getActivity(), "efun_kr_jifen_loginout_down",
					"efun_kr_jifen_loginout_up"));
			rl.addView(loginOut);
			loginOut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 切换账号
					getActivity().finish();
					EfunRestarGameCallback.getInstands().getRestarGame().afterLogout();
				}
			});

			// Efun用户显示领取积分，其他用户显示绑定
			getOrBind = new ImageView(getActivity());
			getOrBind.setId(2000);
			RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(logoutButtonWidth, logoutButtonLeight);
			// Bottom-aligned with a margin of 1.5 button heights, so the button sits above the
			// hint text, which fills one button height at the bottom edge.
			p6.bottomMargin = logoutButtonLeight * 3 / 2;
			p6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			p6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			getOrBind.setLayoutParams(p6);


			if (isEfunUser) {
				if (hasGet == 0) {
					getOrBind.setBackgroundDrawable(EfunViewConstant.setClickState(getActivity(), "efun_kr_jifen_get_down",
							"efun_kr_jifen_get_up"));
					getOrBind.setOnClickListener(getSorceClick);
				} else {
					getOrBind.setBackgroundDrawable(EfunViewConstant.setClickState(getActivity(), "efun_kr_hasget", "efun_kr_hasget"));
					getOrBind.setOnClickListener(null);
				}
				rl.addView(getOrBind);
				showCanGetSore = new TextView(getActivity());
				RelativeLayout.LayoutParams p7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, logoutButtonLeight);
				p7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				p7.addRule(RelativeLayout.ALIGN_RIGHT, 2000);
				showCanGetSore.setLayoutParams(p7);
				showCanGetSore.setTextColor(Color.BLACK);
				showCanGetSore.setText(showCanGetSoreValue);
				rl.addView(showCanGetSore);
				// EfunLoadSorce's result is delivered through AsyncTask's main-thread callback.
				// When this method runs on the main thread, that callback cannot run before the
				// method returns, and by then jifenTotal exists.
				addSore();
			} else {
				getOrBind.setBackgroundDrawable(EfunViewConstant.setClickState(getActivity(), "efun_kr_jifen_bind_down",
						"efun_kr_jifen_bind_up"));
				getOrBind.setOnClickListener(bindClick);
				rl.addView(getOrBind);
			}

			// 账号名称

			idText = new TextView(getActivity());
			idText.setSingleLine();
			idText.setTextColor(Color.BLACK);
			idText.setSingleLine();
			RelativeLayout.LayoutParams lp_00 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp_00.leftMargin = paddingBottomSize / 2;
			lp_00.addRule(RelativeLayout.RIGHT_OF, 1988);
			lp_00.addRule(RelativeLayout.LEFT_OF, 1999);
			lp_00.addRule(RelativeLayout.ALIGN_BOTTOM, 1999);
			idText.setLayoutParams(lp_00);

			// An empty type shows nothing, "EFUN" shows the username, "MAC" shows GUEST, and any
			// other type is shown as stored.
			if (loginType == null || loginType.equals("")) {
				idText.setText("");
			} else if (loginType.equals("EFUN")) {
				idText.setText(mUserNameStr);
			} else if (loginType.equals("MAC")) { // guest
				idText.setText("GUEST");
			} else if (loginType != null) {
				idText.setText(loginType);
			}
			rl.addView(idText);

			// 积分LOGO
			ImageView jifenLogo=new ImageView(getActivity());
			jifenLogo.setId(2010);
			RelativeLayout.LayoutParams lp_0000=new RelativeLayout.LayoutParams(logoutButtonLeight,logoutButtonLeight);
			lp_0000.addRule(RelativeLayout.RIGHT_OF, 1988);
			lp_0000.addRule(RelativeLayout.ALIGN_BOTTOM, 2000);
			lp_0000.leftMargin=paddingBottomSize/2;
			jifenLogo.setLayoutParams(lp_0000);
			jifenLogo.setBackgroundDrawable(EfunViewConstant.setClickState(getActivity(), "efun_kr_jifen_logo", "efun_kr_jifen_logo"));
			rl.addView(jifenLogo);
			
			if (isEfunUser) {
				jifenTotal = new TextView(getActivity());
				jifenTotal.setTextColor(Color.GREEN);
				jifenTotal.setSingleLine(true);
				RelativeLayout.LayoutParams p_00 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				p_00.addRule(RelativeLayout.LEFT_OF, 2000);
				p_00.addRule(RelativeLayout.RIGHT_OF, 2010);
				p_00.addRule(RelativeLayout.ALIGN_BOTTOM, 2010);
				jifenTotal.setLayoutParams(p_00);
				jifenTotal.setText("Loading...");
				rl.addView(jifenTotal);
			}else{
				LinearLayout iv = new LinearLayout(getActivity());
				// Popup width uses the space left beside the icon and buttons:
				// (918-253-194-69)*7/8 = 351, and its height is 351/3.3333333, giving 105.
				int widthpim=(widthNow - circleWidth - logoutButtonWidth-logoutButtonLeight)*7/8;
				int hpim=(int) (widthpim/3.3333333f);
				RelativeLayout.LayoutParams lpstw = new RelativeLayout.LayoutParams(widthpim,hpim);
				iv.setLayoutParams(lpstw);
				lpstw.addRule(RelativeLayout.RIGHT_OF, 2010);
				lpstw.addRule(RelativeLayout.BELOW, 1999);
				lpstw.topMargin = logoutButtonLeight/2;
				iv.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(),
						EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_jifen_popmsg")));
				rl.addView(iv);
				
				// The empty listener makes the logo clickable without any action.
				jifenLogo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				
				
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the points only when all three login values are stored; otherwise no request is made
	 * and jifenTotal keeps "Loading...".
	 */
	public void addSore() {
		// 查询积分
		Map<String, String> map = new HashMap<String, String>();
		String uerid = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_USER_ID");
		String timestamp = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_TIMESTAMP");
		String sign = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_SIGN");
		if (TextUtils.isEmpty(uerid) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(sign))
			return;
		map.put("uid", uerid);
		map.put("platform", EfunKRUITools.getPlatform(activity));
		map.put("sign", sign);
		map.put("timestamp", timestamp);
		map.put("gameCode", EfunResourceUtil.findStringByName(getActivity(), "efunGameCode"));
		map.put("fromType", "app");
		new EfunLoadSorce(map).execute("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The delayed message is handled after init has returned, so are already exists when
		// handlerLoadUser calls setAreMessage.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					handler.sendMessage(handler.obtainMessage());
				} catch (Exception e) {

				}
			}
		}).start();
		return init();
	}

	/**
	 * 设置ICONView的背景
	 * 
	 * @param bd
	 */
	public static void setIconInfo(BitmapDrawable bd) {
		SoftReference<BitmapDrawable> srf = new SoftReference<BitmapDrawable>(bd);
		if (icon != null) {
			icon.setImageDrawable(srf.get());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference so the destroyed view is not kept alive.
		icon = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("efun", "onResume");
		final Map<String, String> map = new HashMap<String, String>();
		String uerid = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_USER_ID");
		String timestamp = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_TIMESTAMP");
		String sign = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_SIGN");
		// Without all three login values the map stays empty, and the count request is still sent
		// with no parameters.
		if (!TextUtils.isEmpty(uerid) && !TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(sign)) {
			map.put("uid", uerid + "");
			map.put("platform", EfunKRUITools.getPlatform(activity));
			map.put("sign", sign);
			map.put("timestamp", timestamp + "");
			map.put("gameCode", gameCode);
			map.put("fromType", "app");
			map.put("language", "ko_KR");
			map.put("version", "android");
			// packageVersion is sent as "0" when the package lookup fails.
			int version=0;
			try {
				PackageInfo info = this.getContext().getPackageManager().getPackageInfo(this.getContext().getPackageName(), 0);
				version = info.versionCode;		
			} catch (Exception e) {
			}
			map.put("packageVersion", version+"");
			
		}
		final String uri = EfunResourceUtil.findStringByName(this.getContext(), "efunJifenURL");

		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String address=uri;
				if(address.endsWith("/")){
					address=address+"msg_countUnreadMessage.shtml";
				}else{
					address=address+"/msg_countUnreadMessage.shtml";
				}
				String result = HttpRequest.get( address, map);
				if (result != null && !result.equals("")) {
					final JSONObject job;
					try {
						job = new JSONObject(result);
						// Only code "1000" with a "result" key is used. Both branches of the if
						// set what to the count, so 0 hides the badge and any other value shows
						// it.
						if (job.has("code") && job.getString("code").equals("1000")) {
							if (job.has("result")) {
								int notificationCount = job.getInt("result");
								Message msg = notificationHandler.obtainMessage();
								if (notificationCount == 0)
									msg.what = 0;
								else
									msg.what = notificationCount;
								notificationHandler.sendMessage(msg);
							} else {
								Log.e("efun", "获取通知消息数据失败，未找到为result的key键");
							}
						} else {
							if (job.has("code")) {
								Log.e("efun", "获取通知消息数据失败，code值为" + job.getString("code"));
							} else {
								Log.e("efun", "获取通知消息数据失败,未找到为code的key键");
							}
						}
					} catch (Exception e) {
					}

				} else {
					Log.e("efun", "获取通知消息数据失败,不会显示通知数据");
				}
			}
		};
		new Thread(runnable).start();
		// The callback may not come on the main thread, so the result is forwarded to
		// showViewHandler, which changes the views on its own looper.
		EfunSwitchHelper.switchInitByTypeNames(getActivity(), "service,cafe,social", new OnEfunSwitchCallBack() {
			@Override
			public void switchCallBack(SwitchParameters arg0) {
				showViewHandler.sendMessage(showViewHandler.obtainMessage(1, arg0));
			}
		});

	}

	private Handler showViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stops when the fragment is detached, because the views must not be changed then.
			if(getActivity()==null){
				return ;
			}
			SwitchParameters switchParameters=(SwitchParameters) msg.obj;
			SwitchKRplatformBean cafeBean=switchParameters.getSwitchCafeBean();
			if(cafeBean!=null){
				Log.i("efun", "cafe [ url:"+cafeBean.getUrl()+"  code:"+cafeBean.getCode()+"  artificial:"+
						cafeBean.getArtificial()+"  audited:"+cafeBean.getAudited()+"  rawdata"+cafeBean.getRawdata()+"]");
				addressLuntan=cafeBean.getUrl();
				String code=cafeBean.getCode();
				audited_cafe=Boolean.valueOf(cafeBean.getArtificial());
				// Only code "1000" shows the entry. Any other code, or a null bean, hides it,
				// while the stored address from a non-null bean is kept anyway.
				if(code!=null&&code.equals("1000")){
					luntan.setVisibility(View.VISIBLE);
				}else{
					luntan.setVisibility(View.GONE);
				}
			}else{
				Log.e("efun", "cafe [null 或者没调用EfunSwitchHelper.sdkSwitchInit未进行初始化 或者该选型关闭]");
				luntan.setVisibility(View.GONE);
			}
			SwitchKRplatformBean socialBean=switchParameters.getSwitchSocialBean();
			if(socialBean!=null){
				Log.i("efun", "social [ url:"+socialBean.getUrl()+"  code:"+socialBean.getCode()+"  artificial:"+
						socialBean.getArtificial()+"  audited:"+socialBean.getAudited()+"  rawdata"+socialBean.getRawdata()+"]");
				addressPingtai=socialBean.getUrl();
				String code=socialBean.getCode();
				audited_pingtai=Boolean.valueOf(socialBean.getArtificial());
				if(code!=null&&code.equals("1000")){
					pingtai.setVisibility(View.VISIBLE);
				}else{
					pingtai.setVisibility(View.GONE);
				}
			}else{
				Log.e("efun", "social [null 或者没调用EfunSwitchHelper.sdkSwitchInit未进行初始化 或者该选型关闭 ]");
				pingtai.setVisibility(View.GONE);
			}
			SwitchKRplatformBean serviceBean=switchParameters.getSwitchServiceBean();
			if(serviceBean!=null){
				Log.i("efun", "service [ url:"+serviceBean.getUrl()+"  code:"+
						serviceBean.getCode()+"  artificial:"+serviceBean.getArtificial()+
						"  audited:"+serviceBean.getAudited()+"  rawdata"+serviceBean.getRawdata()+"]");
				addressKefu=serviceBean.getUrl();
				String code=serviceBean.getCode();
				audited_service=Boolean.valueOf(serviceBean.getArtificial());
				if(code!=null&&code.equals("1000")){
					kefu.setVisibility(View.VISIBLE);
				}else{
					kefu.setVisibility(View.GONE);
				}
			}else{
				Log.e("efun", "service [null 或者没调用EfunSwitchHelper.sdkSwitchInit未进行初始化  或者该选型关闭]");
				kefu.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Shows or hides the badge on the social entry according to the count sent by onResume's
	 * worker thread.
	 */
	private Handler notificationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				pingtai.setNotificationVisiable(View.GONE);
			} else {
				pingtai.setNotificationVisiable(View.VISIBLE);

			}

		}
	};

	/**
	 * 读取用户的积分
	 */
	class EfunLoadSorce extends AsyncTask<String, String, String> {
		Map<String, String> map;

		public EfunLoadSorce(Map<String, String> map) {
			this.map = map;
		}

		/**
		 * Only writes the request to the log; "1=1" starts the query so every real parameter can
		 * follow as "&key=value". For example, {uid=7} becomes "?1=1&uid=7".
		 */
		private void pingUrl(String address, Map<String, String> params) {
			try {
				String url = "";
				Iterator<String> its = params.keySet().iterator();
				if (address.endsWith("?"))
					url += address + "1=1";
				else
					url += address + "?1=1";
				while (its.hasNext()) {
					String key = its.next();
					// 签名不写入日志
					url += "&" + key + "=" + ("sign".equals(key) ? "***" : params.get(key));
				}
				Log.i("efun", "获取积分现有值" + url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// The base string is joined directly, so the configured value must end with a
			// separator for the path to form.
			String address = EfunResourceUtil.findStringByName(getActivity(), "efunJifenURL") + "member_getMemberInfo.shtml";
			pingUrl(address, map);
			String result = null;
			try {
				result = HttpRequest.post(address, map);
			} catch (Exception e) {
				Log.i("efun", "个人中心界面,请求" + address + "出问4");
			}
			return result;
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jb = new JSONObject(result);
				Log.i("efun", result);
				String sore = jb.getString("goldValue");
				// 0 shows today's amount from "gotGold". Otherwise the button is marked as
				// claimed, and the hint shows tomorrow's "nextGotGold" if it is present, or
				// "gotGold" as today's.
				hasGet = jb.getInt("isSendGold");
				if (hasGet == 0) {
					// 未领取
					int cangetsore = jb.getInt("gotGold");
					if (showCanGetSore != null) {
						showCanGetSore.setText("금일" + cangetsore + "점수령가능");
					} else {
						showCanGetSoreValue = "금일" + cangetsore + "점수령가능";
					}
				} else {
					// 已经领取
					if (getOrBind != null) {
						getOrBind.setBackgroundDrawable(EfunViewConstant.setClickState(getActivity(), "efun_kr_hasget", "efun_kr_hasget"));
						getOrBind.setOnClickListener(null);
					}
					if (jb.has("nextGotGold")) {
						int cangetsore = jb.getInt("nextGotGold");
						if (showCanGetSore != null) {
							showCanGetSore.setText("내일" + cangetsore + "점수령가능");
						} else {
							showCanGetSoreValue = "내일" + cangetsore + "점수령가능";
						}

					} else {
						int cangetsore = jb.getInt("gotGold");
						if (showCanGetSore != null) {
							showCanGetSore.setText("금일" + cangetsore + "점수령가능");
						} else {
							showCanGetSoreValue = "금일" + cangetsore + "점수령가능";
						}
					}
				}

				String url = jb.getString("icon");
				if (jifenTotal != null)
					jifenTotal.setText(sore);
				if (icon != null) {
					// The avatar URL is loaded once per instance, and only while the icon view
					// exists.
					if (!hasAddIcon) {
						EfunViewConstant.getBitmapDrawableByURL(getActivity(), url,
								EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_jifen_icon"));
						hasAddIcon = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e2) {
			}

		}
	}

	/**
	 * 领取积分
	 */
	class EfunGetSorce extends AsyncTask<String, String, String> {
		Map<String, String> map;

		public EfunGetSorce(Map<String, String> map) {
			this.map = map;
			// Clicks stay disabled until onPostExecute turns them back on.
			getOrBind.setClickable(false);// 防止短时间多次点击
		}

		@Override
		protected String doInBackground(String... params) {
			String address = EfunResourceUtil.findStringByName(getActivity(), "efunJifenURL") + "member_memberReward.shtml";
			String result = null;
			try {
				result = HttpRequest.post(address, map);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("efun", "个人中心界面请求" + address + "出问2");
			}
			return result;
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null)
				result = "";
			Log.i("efun", result);
			// The success test comes first: "10001" contains both "000" and "001", so it counts as
			// success and triggers addSore to refresh the total.
			if (result.equals("1000") || result.contains("000")) {
				// 成功
				addSore();
				Toast.makeText(getActivity(),
						EfunResourceUtil.findStringByName(getActivity(), "efun_jifen_success_toast"), Toast.LENGTH_LONG).show();
			} else if (result.equals("1001") || result.contains("001")) {
				// 已经领取
				Toast.makeText(getActivity(), EfunResourceUtil.findStringByName(getActivity(), "efun_jifen_hasget_toast"),
						Toast.LENGTH_LONG).show();
			} else {
				// 不知道神马
				Toast.makeText(getActivity(), EfunResourceUtil.findStringByName(getActivity(), "efun_jifen_error_toast"),
						Toast.LENGTH_LONG).show();
			}
			// Turned back on after every outcome, so the user can retry after an error.
			getOrBind.setClickable(true);
		}
	}

	@Override
	public void onBackPress() {
		// Closes the screen through the fragment manager after the base handling.
		super.onBackPress();
		EfunFragmentManager.finish(getActivity());
	}

}
