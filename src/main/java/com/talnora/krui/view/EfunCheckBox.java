/*
 * A horizontal row holding a toggle image and an optional label image, both sized from the height
 * given to the constructor. init has to run first: it creates the box image and the click handler,
 * and setTextViewByEfun then adds the label after it.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * Image check box followed by a label image. Each click toggles it and reports the new state.
 */
public class EfunCheckBox extends LinearLayout {

	public interface ONClickChangedListener {
		void onChange(boolean on);
	}

	private int height;
	private int width;
	private boolean checked = false;
	private ImageView box;
	private ImageView label;
	private ONClickChangedListener listener;

	public EfunCheckBox(Context context, int height, int width) {
		super(context);
		this.height = height;
		this.width = width;
	}

	/**
	 * Returns the same params it applied, width by height in pixels.
	 */
	public LinearLayout.LayoutParams init() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(params);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		box = new ImageView(getContext());
		// The box is a square three quarters of the height, e.g. height 40 gives 30 by 30.
		box.setLayoutParams(new LinearLayout.LayoutParams(height * 3 / 4, height * 3 / 4));
		addView(box);
		showState();
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state flips before the drawable and the listener, so both see the new value.
				checked = !checked;
				showState();
				if (listener != null) {
					listener.onChange(checked);
				}
			}
		});
		return params;
	}

	private void showState() {
		box.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), checked ? "efun_kr_checkbox_on" : "efun_kr_checkbox_off")));
	}

	/** Label image by drawable name; a click on it goes to labelClick when given. */
	public void setTextViewByEfun(String efunRes, View.OnClickListener labelClick) {
		label = new ImageView(getContext());
		// Zero width with weight 1 lets the label take the width the box leaves; height 40 gives a
		// label 20 high with a 10 left margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height / 2, 1);
		params.leftMargin = height / 4;
		label.setLayoutParams(params);
		label.setScaleType(ImageView.ScaleType.FIT_START);
		label.setImageDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), efunRes)));
		if (labelClick != null) {
			label.setOnClickListener(labelClick);
		}
		addView(label);
	}

	public void setOnClickedChangedLisner(ONClickChangedListener listener) {
		this.listener = listener;
	}
}
