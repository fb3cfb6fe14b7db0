/*
 * Builds a full-screen vertical layout with a title bar, a web area that takes the remaining
 * height, and a bottom bar. Every size comes from the width given to the constructor. Call order:
 * construct, then init, then setClickListener, then initPopWondow. setClickListener needs the
 * bottom buttons that init creates. initPopWondow captures the three popup listeners when it first
 * builds the popup. The caller takes the area from initWebView and adds its own web view below the
 * progress bar. It swaps the back and forward images with the four setters as history changes.
 * getTextViewPoint and getPointX give the anchor and x offset for EfunPopWindow.show.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * Browser chrome of the SDK web pages: a title bar with the menu and close buttons, the web view
 * area with its progress bar, and a bottom bar with back, forward and reload. The menu opens a
 * popup to open the page in a browser, copy its address or share it to KakaoTalk.
 */
public class EfunWebViewTitleAndButtom extends LinearLayout {

	private int width;
	private int barHeight;
	private ImageView close, menu, back, forward, refresh;
	private LinearLayout webArea;
	/**
	 * Created by the first initPopWondow call and reused after that.
	 */
	private EfunPopWindow popWindow;
	/**
	 * Stored by setClickListener until the popup's rows are built.
	 */
	private View.OnClickListener browserClick, copyClick, kakaoShareClick;

	/** The menu popup; show drops it below the anchor at the given offset. */
	public class EfunPopWindow extends PopupWindow {
		EfunPopWindow(View content, int w) {
			// The final true makes the popup focusable. Together with outside touch and a
			// background, a tap outside it closes it.
			super(content, w, LayoutParams.WRAP_CONTENT, true);
			setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			setOutsideTouchable(true);
		}

		public void show(View anchor, int x, int y) {
			showAsDropDown(anchor, x, y);
		}
	}

	public EfunWebViewTitleAndButtom(Context context, int width) {
		super(context);
		this.width = width;
	}

	public void init(boolean hasMenu, boolean hasClose) {
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// For width 720 the bars are 99 px high (720 x 0.1375), the buttons are 84 px (99 x 0.85,
		// truncated), and the title-bar buttons sit 7 px from their neighbour ((99 - 84) / 2).
		barHeight = (int) (width * 0.1375f);
		int side = (int) (barHeight * 0.85f);
		int space = (barHeight - side) / 2;

		RelativeLayout top = new RelativeLayout(getContext());
		top.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		top.setBackgroundDrawable(bitmap("efun_kr_basetitlebg"));
		addView(top);
		if (hasClose) {
			close = button(side, "efun_kr_editicon_close_down", "efun_kr_editicon_close_up");
			// The menu button's LEFT_OF rule below refers to this id.
			close.setId(1989);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) close.getLayoutParams();
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			p.rightMargin = space;
			top.addView(close);
		}
		if (hasMenu) {
			menu = button(side, "efun_kr_web_menu_down", "efun_kr_web_menu_up");
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) menu.getLayoutParams();
			p.addRule(RelativeLayout.LEFT_OF, 1989);
			// With a close button, passing 0 removes the rule so that LEFT_OF places the menu
			// beside close. Without one, the menu is pinned to the right edge.
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, hasClose ? 0 : RelativeLayout.TRUE);
			p.rightMargin = space;
			top.addView(menu);
		}

		webArea = new LinearLayout(getContext());
		webArea.setOrientation(VERTICAL);
		// Height 0 with weight 1 lets the web area take all the height left between the two bars.
		webArea.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(webArea);

		LinearLayout bottom = new LinearLayout(getContext());
		bottom.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottom.setBackgroundDrawable(bitmap("efun_kr_basetitlebg"));
		addView(bottom);
		back = new ImageView(getContext());
		forward = new ImageView(getContext());
		refresh = new ImageView(getContext());
		// Only refresh gets a pressed-state drawable here. Back and forward get their images from
		// the setters called at the end of init.
		refresh.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_kr_web_refresh_down", "efun_kr_web_refresh_up"));
		// Each button is centred in an equal-weight cell, so the three take a third of the bar
		// each.
		for (ImageView b : new ImageView[] { back, forward, refresh }) {
			LinearLayout cell = new LinearLayout(getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(new LayoutParams(0, barHeight, 1));
			b.setLayoutParams(new LayoutParams(side, side));
			cell.addView(b);
			bottom.addView(cell);
		}
		// Navigation starts in the disabled look. The caller switches to the cangoback and
		// cangoforward images once the page history allows.
		setBackBackgroundDrawable_cannotback();
		setBackBackgroundDrawable_cannotgoforward();
	}

	private ImageView button(int side, String down, String up) {
		ImageView b = new ImageView(getContext());
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(side, side);
		p.addRule(RelativeLayout.CENTER_VERTICAL);
		b.setLayoutParams(p);
		b.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), down, up));
		return b;
	}

	private android.graphics.drawable.Drawable bitmap(String name) {
		return EfunViewConstant.getBitmapDrawable(getContext(), EfunResourceUtil.findDrawableIdByName(getContext(), name));
	}

	/**
	 * init must come first, because back, forward and refresh are created there. close and menu
	 * get listeners only if init built them. The last three listeners are only stored and take
	 * effect when initPopWondow first builds the popup.
	 */
	public void setClickListener(View.OnClickListener closeClick, View.OnClickListener menuClick,
			View.OnClickListener backClick, View.OnClickListener forwardClick, View.OnClickListener refreshClick,
			View.OnClickListener browserClick, View.OnClickListener copyClick, View.OnClickListener kakaoShareClick) {
		if (close != null) {
			close.setOnClickListener(closeClick);
		}
		if (menu != null) {
			menu.setOnClickListener(menuClick);
		}
		back.setOnClickListener(backClick);
		forward.setOnClickListener(forwardClick);
		refresh.setOnClickListener(refreshClick);
		this.browserClick = browserClick;
		this.copyClick = copyClick;
		this.kakaoShareClick = kakaoShareClick;
	}

	/** The one menu popup, built on first use. */
	public EfunPopWindow initPopWondow() {
		// The rows read the stored listeners only here, so listeners set after the first call
		// never reach the popup.
		if (popWindow == null) {
			LinearLayout items = new LinearLayout(getContext());
			items.setOrientation(VERTICAL);
			// The popup is a third of the width, for example 240 px when the width is 720.
			popWindow = new EfunPopWindow(items, width / 3);
			item(items, "브라우저", browserClick);
			item(items, "URL 복사", copyClick);
			item(items, "카카오톡 공유", kakaoShareClick);
		}
		return popWindow;
	}

	private void item(LinearLayout items, String text, final View.OnClickListener click) {
		TextView item = new TextView(getContext());
		item.setText(text);
		item.setTextColor(Color.BLACK);
		item.setGravity(Gravity.CENTER);
		// Each row is three quarters of the bar height: 74 px when the bar is 99 px.
		item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, barHeight * 3 / 4));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the listener runs. A null listener only closes it.
				popWindow.dismiss();
				if (click != null) {
					click.onClick(v);
				}
			}
		});
		items.addView(item);
	}

	/** The view the menu popup drops from. */
	public View getTextViewPoint() {
		// null when init ran without the menu.
		return menu;
	}

	/** Offset that lines the popup's right edge up with the menu button's. */
	public int getPointX() {
		// With an 84 px menu button and width 720 this gives 84 - 240 = -156, shifting the popup
		// left so the right edges line up. It requires the menu button to exist.
		return menu.getLayoutParams().width - width / 3;
	}

	/** Puts the progress bar on top of the web area and returns the area for the web view. */
	public ViewGroup initWebView(ProgressBar pb) {
		// The bar is a tenth of the bar height, for example 9 px. It is added before the caller's
		// web view, so it sits above it.
		pb.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, barHeight / 10));
		webArea.addView(pb);
		return webArea;
	}

	public void setBackBackgroundDrawable_cangoback() {
		back.setBackgroundDrawable(bitmap("efun_kr_web_back"));
	}

	public void setBackBackgroundDrawable_cannotback() {
		back.setBackgroundDrawable(bitmap("efun_kr_web_back_no"));
	}

	public void setBackBackgroundDrawable_cangoforward() {
		forward.setBackgroundDrawable(bitmap("efun_kr_web_forward"));
	}

	public void setBackBackgroundDrawable_cannotgoforward() {
		forward.setBackgroundDrawable(bitmap("efun_kr_web_forward_no"));
	}
}
