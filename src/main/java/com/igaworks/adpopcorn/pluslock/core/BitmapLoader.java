/*
 * Decodes images bundled on the classpath into Bitmaps and keeps them in a static map keyed by
 * resource path, so repeated requests for one path can return the same Bitmap object. The nested
 * class holds the path strings that callers pass in. loadBitmap checks the map first, then decodes
 * from a class loader stream using RGB_565 and the sample size from ImageConfig, and stores only
 * non-null results. On OutOfMemoryError it empties the map, requests garbage collection and
 * retries once.
 */
package com.igaworks.adpopcorn.pluslock.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.igaworks.adpopcorn.pluslock.config.ImageConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.WeakHashMap;

public class BitmapLoader {
	/**
	 * Shared by all callers, mapping path String to Bitmap; a WeakHashMap drops an entry once its
	 * key is no longer strongly reachable elsewhere, so a path decoded earlier may still miss
	 * here.
	 */
	private static WeakHashMap bitmapCache = new WeakHashMap();

	/**
	 * Paths are relative to the classpath root because loadBitmap hands them to
	 * ClassLoader.getResourceAsStream; the fields are public static and not final, so any code can
	 * repoint them.
	 */
	public static class ResourcePaths {
		public static String backgroundImage = "com/igaworks/adpopcorn/pluslock/res/bg_360x640.png";
		public static String videoBackgroundImage = "com/igaworks/adpopcorn/pluslock/res/plusLock_video_bg.jpg";
		public static String pointBoxIcon = "com/igaworks/adpopcorn/pluslock/res/icon_pointBox.9.png";
		public static String pointBoxIconXxhdpi = "com/igaworks/adpopcorn/pluslock/res/icon_pointBox_xxhdpi.9.png";
		public static String cardDropshadowXhdpi = "com/igaworks/adpopcorn/pluslock/res/card-dropshadow_xhdpi.9.png";
		public static String cardDropshadowXxhdpi = "com/igaworks/adpopcorn/pluslock/res/card-dropshadow_xxhdpi.9.png";
		public static String gradationImage = "com/igaworks/adpopcorn/pluslock/res/img_gradation.png";
		
		public static String slideRightIcon = "com/igaworks/adpopcorn/pluslock/res/icon_slideRight.png";
		public static String slideLeftIcon = "com/igaworks/adpopcorn/pluslock/res/icon_slideLeft.png";
		public static String lockIcon = "com/igaworks/adpopcorn/pluslock/res/icon_lock.png";
		public static String unlockIconLarge = "com/igaworks/adpopcorn/pluslock/res/icon_unlock_large.png";

		public static String actionInstallIcon = "com/igaworks/adpopcorn/pluslock/res/icon_action_install.png";
		public static String actionInstallIconLarge = "com/igaworks/adpopcorn/pluslock/res/icon_action_install_large.png";
		public static String actionLinkIcon = "com/igaworks/adpopcorn/pluslock/res/icon_action_link.png";
		public static String actionLinkIconLarge = "com/igaworks/adpopcorn/pluslock/res/icon_action_link_large.png";
		public static String actionMemberIcon = "com/igaworks/adpopcorn/pluslock/res/icon_action_member.png";
		public static String actionMemberIconLarge = "com/igaworks/adpopcorn/pluslock/res/icon_action_member_large.png";
		public static String actionVideoIconLarge = "com/igaworks/adpopcorn/pluslock/res/icon_action_video_large.png";

		public static String slideUpIcon = "com/igaworks/adpopcorn/pluslock/res/icon_slideUp.png";
		public static String arrowDownIcon = "com/igaworks/adpopcorn/pluslock/res/icon_arrow_down.png";
		public static String searchEnterIcon = "com/igaworks/adpopcorn/pluslock/res/icon_search_enter.png";
		public static String moreIcon = "com/igaworks/adpopcorn/pluslock/res/icon_more.png";
		public static String backButtonIcon = "com/igaworks/adpopcorn/pluslock/res/ic_back_btn.png";
		public static String refreshIcon = "com/igaworks/adpopcorn/pluslock/res/icon_refresh.png";
        public static String replayButtonIcon = "com/igaworks/adpopcorn/pluslock/res/mov_re_btn.png";
        public static String downloadButtonIcon = "com/igaworks/adpopcorn/pluslock/res/mov_down_btn.png";
        public static String linkButtonIcon = "com/igaworks/adpopcorn/pluslock/res/mov_link_btn.png";
		
		public static String searchNaverIcon = "com/igaworks/adpopcorn/pluslock/res/icon_search_naver.png";
		public static String searchDaumIcon = "com/igaworks/adpopcorn/pluslock/res/icon_search_daum.png";
		public static String searchGoogleIcon = "com/igaworks/adpopcorn/pluslock/res/icon_search_google.png";
		
		// Shortcut Icons
		public static String shortcutCameraIcon = "com/igaworks/adpopcorn/pluslock/res/shortcut_camera.png";
		public static String shortcutCallIcon = "com/igaworks/adpopcorn/pluslock/res/shortcut_call.png";
		public static String shortcutBrowserIcon = "com/igaworks/adpopcorn/pluslock/res/shortcut_browser.png";
		public static String shortcutDotIcon = "com/igaworks/adpopcorn/pluslock/res/shortcut_dot.png";
		public static String shortcutAddIcon = "com/igaworks/adpopcorn/pluslock/res/shortcut_add.png";
		
		// AppIcon Icons
		public static String appIconRemoveIcon = "com/igaworks/adpopcorn/pluslock/res/icon_appicon_remove.png";
		public static String appIconDownloadIcon = "com/igaworks/adpopcorn/pluslock/res/icon_appicon_download.png";
		public static String muteIcon = "com/igaworks/adpopcorn/pluslock/res/icon_mute.png";
		
		public static String closeIcon = "com/igaworks/adpopcorn/pluslock/res/close_icon.png";
		public static String timeIcon = "com/igaworks/adpopcorn/pluslock/res/time_icon.png";
		public static String downIcon = "com/igaworks/adpopcorn/pluslock/res/down_icon.png";
		public static String linkIcon = "com/igaworks/adpopcorn/pluslock/res/link_icon.png";
		
	}	

	/**
	 * Callers pass isRetry false; the method passes true to itself only for its single retry after
	 * running out of memory, and returns null when decoding yields nothing or memory runs out
	 * again.
	 */
	public static Bitmap loadBitmap(Context ctx, String resourcePath, int width, int height, boolean isRetry){
		Bitmap bitmap = null;
		InputStream is = null; 

		try {
			// A hit returns at once, so every caller of one path shares the same Bitmap instance
			// until the entry is removed.
			if (bitmapCache != null && bitmapCache.containsKey(resourcePath)) {
				return (Bitmap)bitmapCache.get(resourcePath);
			} 
			is = ctx.getClassLoader().getResourceAsStream(resourcePath);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel with no alpha channel, half of ARGB_8888, so
			// transparent areas of PNGs are not kept.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			// The sample size divides each dimension: with 2, the 360x640 background decodes to
			// 180x320, which at 2 bytes per pixel is 115,200 bytes; values of 1 or less decode at
			// full size.
			opt.inSampleSize = ImageConfig.sampleSize;
			bitmap = BitmapFactory.decodeStream(is, null, opt);

			// The stream is closed before caching on the normal path; a failure to close is only
			// logged and does not affect the returned bitmap.
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Failed decodes are not stored, so a later call for the same path tries again.
			if(bitmap == null) {
				return bitmap;
			}
			if (bitmapCache == null) {
				bitmapCache = new WeakHashMap();
			}
			bitmapCache.put(resourcePath, bitmap);
			return bitmap;
			
		} catch (OutOfMemoryError e) {
			e.printStackTrace(); 
			
			// Out of memory: release cached bitmaps and retry once
			try {
				// Cached bitmaps may still be shown by views that got them from the cache, so
				// none is recycled here.
				Iterator i = bitmapCache.keySet().iterator();
				if(i != null && i.hasNext()) {
					String k = (String)i.next();	
					Bitmap b = (Bitmap)bitmapCache.get(k); 					
					if(b != null){
						bitmapCache.remove(k);
					}
				}
				bitmapCache.clear(); 
				// This only asks the runtime to collect; it gives no guarantee that memory is
				// freed before the retry.
				System.gc();
				
				// The true flag limits recursion to one extra attempt; a second OutOfMemoryError
				// reaches the else branch and yields null.
				if(!isRetry){
					bitmap = BitmapLoader.loadBitmap(ctx, resourcePath, width, height, true); 
				} else {
					bitmap = null;
				}
				
			} catch(Exception recycleError) {
				System.gc();
				bitmap = null;
			}			
		} catch (Exception e) {
		}

		return bitmap;
   }
}
