/*
 * Builds a non-cancelable dialog showing the player's avatar and ID, with close, unregister and
 * logout controls. The base constructor runs first and inflates the layout named by getLayoutName,
 * sized by getWHRate; only after that does this constructor look up the child views. No click
 * handlers are attached here, so callers fetch the views through the getters and wire the behavior
 * themselves.
 */
package com.talnora.kakao.social.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.social.callback.EfunKakaoUnregisterListener;
import com.talnora.kakao.social.widget.CircleImageView;
import com.teltarix.KGLocalPlayer;
import com.teltarix.ui.ImageDownloader;

public class EfunKakaoUsercenterView extends EfunKakaoViewBase {

	private static final String tag = EfunKakaoUsercenterView.class.getName();

	private CircleImageView icon;
	private ImageView close;
	private Button unregister, logout;
	private TextView uidText;
	private EfunKakaoUnregisterListener listener;

	public void setListener(EfunKakaoUnregisterListener listener) {
		this.listener = listener;
	}


	public EfunKakaoUsercenterView(Activity activity, String efunUid, String iconUrl) {
		super(activity);
		EfunLogUtil.logI(tag, "efunUid --> " + efunUid + "   iconUrl --> " + iconUrl);
		// kakaoView is already inflated by the super call, so these lookups find views in that
		// layout; each id is resolved from its name at runtime.
		icon = (CircleImageView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "usercenter_icon"));

		// A null or empty iconUrl skips the download and leaves whatever image the layout defines.
		if (!TextUtils.isEmpty(iconUrl)) {
			ImageDownloader.displayImage(iconUrl, icon, null);
		}

		close = (ImageView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "usercenter_close"));
		unregister = (Button) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "kakao_unregister"));
		logout = (Button) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "kakao_logout"));
		uidText = (TextView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "usercenter_userid"));

		String playerId = KGLocalPlayer.getCurrentPlayer().getPlayerId();

		// The resource string is used as a format pattern with the player ID as its single
		// argument; for example, a pattern "ID: %s" with ID 123 gives "ID: 123".
		String text = String.format(EfunResourceUtil.findStringByName(activity, "kakao_usercenter_id"), playerId);
		uidText.setText(text);
	}


	public ImageView getClose() {
		return close;
	}


	public CircleImageView getIcon() {
		return icon;
	}

	public Button getUnregister() {
		return unregister;
	}

	
	public Button getLogout() {
		return logout;
	}

	public TextView getUidText() {
		return uidText;
	}

	@Override
	protected String getLayoutName() {
		return "efun_kakao_usercenter";
	}

	@Override
	protected double[] getWHRate() {
		// Half of each dimension, so a 1920x1080 landscape screen gives a 960x540 dialog.
		return new double[]{0.5, 0.5};
	}

	@Override
	protected String getSubClassName() {
		// Returns the runtime class name, which the base class uses to tag its log when dismissing
		// fails.
		return getClass().getName();
	}

}
