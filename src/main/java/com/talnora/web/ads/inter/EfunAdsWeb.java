package com.talnora.web.ads.inter;

import android.app.Activity;

/**
 * 公告墙
 */
public interface EfunAdsWeb {

	/**
	 * closeCallBack is required: EfunOpenWeb calls it on every path.
	 */
	void efunStartNoticeWall(Activity activity, CloseCallBack closeCallBack, String extra);

	/**
	 * Called once the wall is closed, or at once when there is nothing to show.
	 */
	interface CloseCallBack {
		void webViewClosed();
	}
}
