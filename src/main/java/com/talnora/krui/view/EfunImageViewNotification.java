/*
 * Builds a fixed-width button whose height comes from the width, and can add a round red dot near
 * its top right corner. Call order matters: init sets the height that setNotification sizes the
 * dot from. Before init the height is 0, so the dot would be 0 by 0. setNotificationVisiable does
 * nothing until setNotification has made the dot.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.krui.util.EfunViewConstant;

/**
 * Pressable image button with a red dot badge in its top right corner.
 */
public class EfunImageViewNotification extends RelativeLayout {

	private int width;
	private int height;
	private View notification;

	public EfunImageViewNotification(Context context, int width) {
		super(context);
		this.width = width;
	}

	/** Height is the width times ratio. */
	public LinearLayout.LayoutParams init(float ratio) {
		// The cast truncates: width 200 and ratio 0.45 give 90.
		height = (int) (width * ratio);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(params);
		return params;
	}

	public int getHeightByEfun() {
		return height;
	}

	public void setBackgroundByEfun(String down, String up) {
		// The view becomes clickable here so that the pressed-state drawable reacts to touches.
		setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), down, up));
		setClickable(true);
	}

	/** Adds the badge, its side the height times ratio. */
	public void setNotification(float ratio) {
		// With height 100 and ratio 0.2 the dot is 20 px across and sits 10 px in from the right
		// and top edges. Each call adds another dot, and only the latest one is kept in
		// notification.
		int side = (int) (height * ratio);
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(Color.RED);
		notification = new View(getContext());
		notification.setBackgroundDrawable(dot);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(side, side);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(ALIGN_PARENT_TOP);
		params.rightMargin = side / 2;
		params.topMargin = side / 2;
		notification.setLayoutParams(params);
		addView(notification);
	}

	public void setNotificationVisiable(int visibility) {
		if (notification != null) {
			// Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
			notification.setVisibility(visibility);
		}
	}
}
