package com.talnora.krui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.login.base.EfunJiFenFragment;

import java.io.InputStream;
import java.net.URL;

/**
 * Screen size, drawables of the account screens and the avatar loader.
 */
public class EfunViewConstant {

	/** Screen size in pixels: {width, height}. */
	public static int[] getSreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// DisplayMetrics follow the current orientation, so width and height swap on rotation.
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static Drawable getBitmapDrawable(Context context, int resId) {
		// decodeResource gives null for a resource it cannot decode as a bitmap, leaving the
		// drawable without a bitmap.
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), resId));
	}

	/** Pressed state shows the down drawable, every other state the up drawable. */
	public static Drawable setClickState(Context context, String down, String up) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable takes the first matching state. The empty set matches everything, so
		// it must be added last.
		drawable.addState(new int[] { android.R.attr.state_pressed },
				getBitmapDrawable(context, EfunResourceUtil.findDrawableIdByName(context, down)));
		drawable.addState(new int[] {}, getBitmapDrawable(context, EfunResourceUtil.findDrawableIdByName(context, up)));
		return drawable;
	}

	public static void dismissSoftInput(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view must be attached, or it has no window token to close the keyboard for.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Loads the avatar off the UI thread and hands it to the points screen; the default drawable
	 * stands in when the image can't be had.
	 */
	public static void getBitmapDrawableByURL(final Context context, final String url, final int defResId) {
		// Bound to the main looper, so this can be called from any thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					// decodeStream gives null for data it cannot decode, which also leads to the
					// default drawable.
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					Log.e("efun", "avatar load failed: " + url);
				}
				final BitmapDrawable drawable = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap)
						: (BitmapDrawable) getBitmapDrawable(context, defResId);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The result goes to the static setIconInfo on the UI thread, not back to
						// the caller.
						EfunJiFenFragment.setIconInfo(drawable);
					}
				});
			}
		}).start();
	}
}
