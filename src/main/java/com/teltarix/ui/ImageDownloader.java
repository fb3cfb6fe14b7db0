/*
 * Sets an ImageView from a URL, at once from the in-memory cache when the image is there,
 * otherwise by downloading and decoding it on a pool thread and setting the bitmap on the UI
 * thread. The view's tag holds the URL it last asked for, so a late download for an older URL
 * leaves the view alone.
 */
package com.teltarix.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.nzincorp.zinny.NZLog;
import com.nzincorp.zinny.common.ThreadPoolManager;
import com.nzincorp.zinny.common.UiThreadManager;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from a URL into an ImageView in the background, keeping the loaded images in a
 * memory cache. A view that was given another URL meanwhile keeps that one.
 */
public class ImageDownloader {

    private static final String TAG = "ImageDownloader";
    /**
     * Holds at most 64 bitmaps, counted per entry and not by byte size; the least recently used
     * one is evicted.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(64);

    private ImageDownloader() {
    }

    public static void displayImage(final String url, final ImageView imageView, Object options) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // The tag is set before the cache check, so a download still running for an earlier URL
        // sees the change.
        imageView.setTag(url);
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Data that does not decode is neither cached nor shown, and the view keeps
                    // what it had.
                    if (bitmap == null) {
                        return;
                    }
                    CACHE.put(url, bitmap);
                    UiThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    NZLog.e(TAG, url + ": " + e);
                }
            }
        });
    }
}
