/*
 * Base for dialogs that inflate a layout chosen by the subclass and size it as a fraction of the
 * screen. The constructor calls the abstract getLayoutName and getWHRate, so subclasses must
 * answer them without using their own fields, which are not yet assigned at that point. In
 * landscape, width and height are swapped when needed so that the width is the larger before the
 * rates are applied.
 */
package com.talnora.kakao.social.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunScreenUtil;

abstract class EfunKakaoViewBase extends Dialog {

	View kakaoView;
	Activity mActivity;
	boolean isLandscape;


	EfunKakaoViewBase(Activity activity) {
		// The style is looked up by name, and title, outside-touch cancel and back-key cancel are
		// all disabled, so the dialog closes only through code such as tryDismissSelf.
		super(activity, EfunResourceUtil.findStyleIdByName(activity, "efun_transparentDialog"));
		mActivity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		kakaoView = View.inflate(activity, EfunResourceUtil.findLayoutIdByName(activity, getLayoutName()), null);

		double wRate = getWHRate()[0];
		double hRate = getWHRate()[1];

		// This reads the orientation the activity requested, not the one the device currently
		// shows.
		isLandscape = isRequestedLandscape(activity);

		int w = EfunScreenUtil.getInStance(mActivity).getPxWidth();
		int h = EfunScreenUtil.getInStance(mActivity).getPxHeight();

        EfunLogUtil.logI("当前屏幕方向 : " + isLandscape + "  宽： " + w + "  高： " + h);
		if (isLandscape) {
			// 横屏 宽大于高
			if (h > w) {
				// A reported 1080x1920 becomes 1920x1080 here, so a 0.5 rate then yields 960 wide
				// and 540 high.
				int temp = w;
				w = h;
				h = temp;
			}
		}

		w = (int) (w * wRate);
		h = (int) (h * hRate);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);

		setContentView(kakaoView, layoutParams);
	}

	/** Close当前Dialog */
	public void tryDismissSelf() {
		try {
			// A failure during dismiss is caught and logged under the subclass name instead of
			// propagating to the caller.
			dismiss();
		} catch (Exception e) {
			EfunLogUtil.logE(getSubClassName(), "尝试关闭当前Dialog --> " + getSubClassName() + " 时出现异常");
			e.printStackTrace();
		}
	}

	public View getKakaoView() {
		return kakaoView;
	}

	/**
	 * 返回所用的布局文件名称
	 * @return String 布局文件的名称
	 */
	protected abstract String getLayoutName();

	/**
	 * 获取布局文件所占宽高比 {宽,高}
	 * @return 0.5 表示一半
	 */
	protected abstract double[] getWHRate();

	/**
	 * 获取子类名
	 */
	protected abstract String getSubClassName();

	/**
	 * 返回当前屏幕是否为横屏
	 * @param context
	 * @return 横屏的时候返回true, 否则返回false.
	 */
	private boolean isRequestedLandscape(Activity context) {
		int screenOrientation = context.getRequestedOrientation();

		// Only the fixed and sensor landscape values count; reverse landscape, unspecified and
		// every other value return false.
		if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == screenOrientation) {
			return true;
		} else {
			return false;
		}
	}
}
