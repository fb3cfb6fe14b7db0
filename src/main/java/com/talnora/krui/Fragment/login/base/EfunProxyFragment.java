/*
 * Shows the terms-of-use and privacy-policy agreement screen, built in code, with each document in
 * a web view followed by a check box. init resolves both URLs, rewrites them with the platform and
 * infringement flag, stores them and lays out the views. The two check-box listeners share
 * oneChecked and twoChecked, so ticking one box while the other is already on triggers forword.
 * forword records that the terms were read and, when the fragment type is "bind", binds the
 * account before leaving. Every exit path goes through forwordBack, which pops the back stack.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.kakao.social.callback.EfunKakaoBindListener;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunCheckBox;
import com.talnora.krui.view.EfunViewTitle;
import com.talnora.krui.view.EfunWebView;

public class EfunProxyFragment extends EfunBaseFragment {
	/**
	 * Fragment type read from the arguments in onAttach; the value "bind" makes forword bind the
	 * account before leaving.
	 */
	private String type;
	private int width;
	private int height = 0;

	private FragmentActivity activity;
	
	/**
	 * Filled from the arguments only when their "read" flag is true; otherwise userName and
	 * password stay null and isRead stays false.
	 */
	private String userName;
	private String password;
	private boolean isRead = false;

	EfunWebView termsWebView;
	EfunWebView privacyWebView;
	boolean oneChecked;
	boolean twoChecked = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity; forword and forwordBack use this
		// reference.
		this.activity = (FragmentActivity) activity;

		// Screen width and height size the root layout, and the web views and boxes take 85% of
		// the width.
		int[] sreens = EfunViewConstant.getSreen(getActivity());
		this.width = sreens[0];
		this.height = sreens[1];
		this.type = EfunFragmentManager.getBundleValueOfType(EfunProxyFragment.this);

		Bundle bundle = getArguments();
		if (bundle != null && bundle.getBoolean("read")) {
			this.userName = bundle.getString("userName");
			this.password = bundle.getString("password");
			this.isRead = bundle.getBoolean("read");
		}
	}

	public View init() {
		// Both flags are reset each time the view is built, so a recreated view starts with
		// neither box counted as ticked.
		twoChecked = false;
		oneChecked = false;
		int isInfringement = 0;
		String efunAppPlatform = null;
		String efunGameCode = null;
		String Infringement = null;
		try {
			efunAppPlatform = EfunResourceUtil.findStringByName(getContext(), "efunAppPlatform");
			efunGameCode = EfunResourceUtil.findStringByName(getContext(), "efunGameCode");
			// Missing resources are tolerated: the three values stay null and the URL rewrite
			// below is skipped.
			Infringement = EfunResourceUtil.findStringByName(getContext(), "efunIsInfringement");
		}catch(Exception e){
			
		}
		// A missing or empty flag and "0" both give isInfringement 0; any other value gives 1.
		if (Infringement == null || Infringement.equals("")) {
			Log.e("efun", "string.xml文件中efunIsInfringement用来表示当前用户协议是否侵权(0:非侵权),当前无值,表示默认使用非侵权用户协议");
		}else{
			if (Infringement.equals("0")) {
				Log.i("efun", "string.xml文件中efunIsInfringement用来表示当前用户协议是否侵权,当前值为0,表示当前使用非侵权用户协议");
			}else{
				Log.i("efun", "string.xml文件中efunIsInfringement用来表示当前用户协议是否侵权,当前值不为0,表示当前使用侵权用户协议");
				isInfringement = 1;
			}
		}
		String userUrl = EfunDynamicUrl.getDynamicUrl(getActivity(), "useterms",
				EfunResourceUtil.findStringByName(getActivity(), "efun_user_protocol"));
		String personalUrl = EfunDynamicUrl.getDynamicUrl(getActivity(), "privacypolicy",
				EfunResourceUtil.findStringByName(getActivity(), "efun_persion_protocol"));
		
		// Worked example: with game code GAME, platform android and flag 0, ".../GAME/terms"
		// becomes ".../GAME/android/0/terms". If GAME is absent but "all" occurs, "all" becomes
		// "all/android/0". String.replace rewrites every occurrence, and the URL is unchanged when
		// neither is found.
		if (efunGameCode != null&&efunAppPlatform!=null) {
			if (!efunGameCode.equals("")&&!efunAppPlatform.equals("")) {
				if (userUrl.contains(efunGameCode)) {
					userUrl = userUrl.replace(efunGameCode, efunGameCode+"/"+efunAppPlatform+"/"+isInfringement);
				}else{
					if (userUrl.contains("all")) {
						userUrl = userUrl.replace("all", "all/"+efunAppPlatform+"/"+isInfringement);
					}
				}
				if (personalUrl.contains(efunGameCode)) {
					personalUrl = personalUrl.replace(efunGameCode, efunGameCode+"/"+efunAppPlatform+"/"+isInfringement);
				}else{
					if (personalUrl.contains("all")) {
						personalUrl = personalUrl.replace("all", "all/"+efunAppPlatform+"/"+isInfringement);
					}
				}
			}
		}
		
		Log.i("efun", "用户协议:"+userUrl);
		Log.i("efun", "隐私协议:"+personalUrl);
		// Both URLs are stored as one value joined by "--".
		EfunDatabase.saveSimpleInfo(getActivity(), "EFUN.PROXY", "userUrl", userUrl+"--"+personalUrl);
		LinearLayout body = new LinearLayout(getActivity());
		body.setLayoutParams(new LayoutParams(this.width, this.height));
		body.setOrientation(LinearLayout.VERTICAL);
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		body.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(),
				EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_loginbg")));
		// 创建标题
		EfunViewTitle title = new EfunViewTitle(getActivity(), this.width);
		title.init(true, false);
		// 设置标题
		title.setTitleMessageByEfun("efun_kr_proxy_title");
		// 返回键监听
		title.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EfunProxyFragment.this.onBackPress();
			}
		}, null);
		body.addView(title);
		// Spacing is derived from the title height: a title 81 px tall gives 0.2962963 × 81 ≈
		// 24.0, so the margin is 24.
		int defaultMarginHeight = (int) (0.2962963F * title.getHeightByEfun());
		// 创建用户条规
		termsWebView = new EfunWebView(getActivity(), (int) (this.width * 0.85F));
		LayoutParams termsParams = termsWebView.init(0.37239867f, userUrl);
		termsParams.topMargin = defaultMarginHeight / 2;
		body.addView(termsWebView);
		// 创建checkbox
		EfunCheckBox termsBox = new EfunCheckBox(getActivity(), defaultMarginHeight * 2, (int) (this.width * 0.85F));
		LinearLayout.LayoutParams termsBoxParams = termsBox.init();
		termsBoxParams.topMargin = defaultMarginHeight / 2;
		termsBox.setTextViewByEfun("efun_kr_proxy_checkboxtext", null);
		termsBox.setOnClickedChangedLisner(listener1);
		body.addView(termsBox);

		// 创建个人隐私
		privacyWebView = new EfunWebView(getActivity(), (int) (this.width * 0.85F));
		LayoutParams privacyParams = privacyWebView.init(0.37239867f, personalUrl);
		privacyParams.topMargin = defaultMarginHeight;
		body.addView(privacyWebView);

		// 创建checkbox
		EfunCheckBox privacyBox = new EfunCheckBox(getActivity(), defaultMarginHeight * 2, (int) (this.width * 0.85F));
		LinearLayout.LayoutParams privacyBoxParams = privacyBox.init();
		privacyBoxParams.topMargin = defaultMarginHeight / 2;
		privacyBox.setTextViewByEfun("efun_kr_proxy_checkboxtext", null);
		privacyBox.setOnClickedChangedLisner(listener2);
		body.addView(privacyBox);

		// 创建说明
		ImageView caption = new ImageView(getActivity());
		caption.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(),
				EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_proxy_shuoming")));
		// The integer steps run before the float factor: with a margin of 24, 24*3/4 = 18, so the
		// caption is 406 × 18 (18 × 22.571428 ≈ 406.3, truncated).
		LayoutParams textP = new LayoutParams((int) (defaultMarginHeight * 3 / 4 * 22.571428F),
				defaultMarginHeight * 3 / 4);

		textP.topMargin = defaultMarginHeight / 2;
		caption.setLayoutParams(textP);
		body.addView(caption);

		return body;
	}

	/**
	 * Handles the terms box. Ticking it while the privacy box is already on calls forword and
	 * leaves oneChecked as it is; otherwise the flag follows the box.
	 */
	EfunCheckBox.ONClickChangedListener listener1 = new EfunCheckBox.ONClickChangedListener() {

		@Override
		public void onChange(boolean on) {
			if (on) {
				if (twoChecked) {
					forword();
				} else {
					oneChecked = on;
				}
			} else {
				oneChecked = on;
			}
		}
	};

	/**
	 * Mirror of listener1 for the privacy box, testing oneChecked instead.
	 */
	EfunCheckBox.ONClickChangedListener listener2 = new EfunCheckBox.ONClickChangedListener() {

		@Override
		public void onChange(boolean on) {
			if (on) {
				if (oneChecked) {
					forword();
				} else {
					twoChecked = on;
				}
			} else {
				twoChecked = on;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return init();
	}

	private void forword() {
		// The read flag is saved before either exit path runs.
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "PROXY_READ", true);
		if (!"bind".equals(type)) {
			forwordBack(true);
			return;
		}
		// Binds using the user ID stored at login; the bind result is passed on to forwordBack
		// when the listener fires.
		EfunManager.init().efunBindAccount(activity, EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_USER_ID"), new EfunKakaoBindListener() {
			@Override
			public void onBindResult(boolean isSuccess) {
				forwordBack(isSuccess);
			}
		});
	}

	private void forwordBack(boolean isPass) {
		// isPass is only logged; every outcome ends by popping the back stack of the activity's
		// framework FragmentManager.
		Log.i("efun", "条款页面返回:" + isPass);
		activity.getFragmentManager().popBackStack();
	}

	@Override
	public void onBackPress() {
		// Back presses, including the title bar's back button, leave with isPass false and without
		// saving the read flag.
		forwordBack(false);
	}

}
