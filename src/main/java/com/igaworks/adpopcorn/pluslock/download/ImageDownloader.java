package com.igaworks.adpopcorn.pluslock.download;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Pluslock image loading: the memory cache of downloaded images (by URL) and the callbacks of
 * DownloaderThread.
 */
public class ImageDownloader {
	/** A HashMap, since a download for a view may store a null bitmap under its URL. */
	public static Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * The listener gets the URL with each result, so one listener can serve several downloads and
	 * tell them apart.
	 */
	public interface DownloadListener {
		void onDownloaded(Bitmap bitmap, String url, boolean fileSaved);
	}

	/** Answers which downloader currently owns the view it was made for. */
	public interface DownloaderSupplier {
		DownloaderThread getDownloader();
	}
}
