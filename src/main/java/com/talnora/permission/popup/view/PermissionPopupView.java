/*
 * Lays out the permission popup vertically, with a web view loading the given URL on top and a row
 * below holding the confirm button, all sized from the screen's pixel dimensions. The constructor
 * stores the activity, URL and button position, then calls init to build the children. getConfirm
 * exposes the button so the caller can attach its click handler.
 */
package com.talnora.permission.popup.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.component.EfunWebChromeClient;
import com.talnora.core.component.EfunWebView;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunScreenUtil;

/**
 * 权限确认弹窗视图
 */
@SuppressLint("ViewConstructor")
public class PermissionPopupView extends LinearLayout {

	private Button confirm;

	private Activity activity;

	private String url;

	private ConfirmPosition confirmPosition;

	/**
	 * 权限确认按钮位置
	 */
	public enum ConfirmPosition{
		/**
		 * Chooses where the confirm button sits horizontally in its row.
		 */
		LIFT, CENTER, RIGHT;
	}

	public PermissionPopupView(Activity act, String url, ConfirmPosition position) {
		super(act);
		activity = act;
		this.url = url;
		confirmPosition = position;
		init();
	}

	private void init() {
		setBackgroundColor(Color.rgb(58, 58, 58));
		setOrientation(LinearLayout.VERTICAL);

		int pxHeight = EfunScreenUtil.getInStance(activity).getPxHeight();//高（竖直）
		int pxWidth = EfunScreenUtil.getInStance(activity).getPxWidth();//宽（水平）
		// The side margin for the button is one twentieth of the screen height. For example, 1920
		// px high gives 96.
		int margin = pxHeight/20;
		int webHeigth;
		if(EfunScreenUtil.getInStance(activity).isPortrait(activity)){//竖屏
			// In portrait the web view takes 92% of the height, so 1920 gives 1766. In landscape
			// it takes 88%, so 1080 gives 950. The remaining height goes to the button row.
			webHeigth = (int) (pxHeight * 0.92);
		}else{//横屏
			webHeigth = (int) (pxHeight * 0.88);
		}
		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(pxWidth, webHeigth);
		EfunWebView efunWebView = new EfunWebView(activity);
		efunWebView.setWebChromeClient(new EfunWebChromeClient(activity));
		efunWebView.setWebViewClient(new WebViewClient());
		efunWebView.loadUrl(url);
		addView(efunWebView, webParams);

		RelativeLayout btnLayout = new RelativeLayout(activity);
		confirm = new Button(activity);
		//按钮宽为高的3.04倍
		int confirmBtnHeight;
		confirm.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "efun_permission_dialog_confirm"));
		if(EfunScreenUtil.getInStance(activity).isPortrait(activity)){//竖屏
			// The button is one eighteenth of the height in portrait and one tenth in landscape.
			// For example, 1920 / 18 = 106 gives a width of 322, and 1080 / 10 = 108 gives a width
			// of 328.
			confirmBtnHeight = pxHeight/18;//确认按钮的高度
		}else{//横屏
			confirmBtnHeight = pxHeight/10;
		}
		int confirmBtnWidth = (int) (confirmBtnHeight * 3.04);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(confirmBtnWidth, confirmBtnHeight);
		switch (confirmPosition){
			// LIFT adds no alignment rule, so the button uses RelativeLayout's default left
			// alignment plus the margin.
			case LIFT:
				params.leftMargin = margin;
				break;
			case CENTER:
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			case RIGHT:
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.rightMargin = margin;
				break;
			default:
				break;
		}
		// Vertical centring applies to every position, so the button sits in the middle of the
		// leftover row height.
		params.addRule(RelativeLayout.CENTER_VERTICAL);//坐标位中间
		btnLayout.addView(confirm, params);
		// The row fills the space left below the web view.
		addView(btnLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public Button getConfirm() {
		return confirm;
	}

	/**
	 * Only the field is replaced, and the button already added to the layout stays in place.
	 */
	public void setConfirm(Button confirm) {
		this.confirm = confirm;
	}
}
