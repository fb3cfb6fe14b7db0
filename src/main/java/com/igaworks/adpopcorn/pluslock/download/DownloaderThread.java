/*
 * Downloads one image or video over HTTP into a file cache on external storage, named by the MD5
 * of the URL, and for images hands the decoded bitmap back on the main thread. run picks the video
 * or the image path from the constructor used. For images, downloadBitmap opens the stream through
 * openStreamFollowRedirects, saveAndDecode writes and decodes the file, and deliverBitmap posts
 * the result to either the ImageView or the listener. streamLength and fileSaved are instance
 * fields that carry the response length and the save outcome between these steps, so each instance
 * serves a single download.
 */
package com.igaworks.adpopcorn.pluslock.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.igaworks.adpopcorn.pluslock.util.ImageEffects;
import com.igaworks.adpopcorn.pluslock.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class DownloaderThread extends Thread {

	private ImageDownloader.DownloadListener listener;
	public String sourceUrl;
	private Context context;
	public String cacheKey;
	/**
	 * Read on the main thread when the posted delivery runs, so a cancel that arrives after the
	 * download still stops the image from being shown or passed on.
	 */
	private boolean cancelled = false;
	/**
	 * When true, the delivered bitmap is not put in ImageDownloader.bitmapCache; the file is still
	 * written to disk.
	 */
	private boolean noCache = false;
	private boolean cacheEnabled = true;
	private ImageDownloader.DownloaderSupplier pool;
	private int reqWidth;
	private int reqHeight;
	/**
	 * Always this; deliverBitmap compares it with the supplier's downloader to tell whether this
	 * download is still the current one.
	 */
	private DownloaderThread owner;
	/**
	 * Held weakly so that a pending download does not keep the view alive; a collected view yields
	 * null in deliverBitmap.
	 */
	private WeakReference viewRef;
	private Handler mainHandler;
	private boolean useListener;
	private boolean isVideo = false;
	/**
	 * Set only by saveAndDecode, when the written file exists and matches any reported length; it
	 * is never reset, so it reflects this instance's single download.
	 */
	private boolean fileSaved = false;
	private boolean applyEffect = false;
	/**
	 * Content-Length of the last connection opened in openStreamFollowRedirects, or -1 when
	 * unknown; callers read it right after that call.
	 */
	private int streamLength = -1;

	/**
	 * Listener mode: the URL doubles as the cache key, and the cache flag only chooses whether
	 * decode options are passed.
	 */
	public DownloaderThread(Context context, String url, ImageView view,
			int pReqWidth, int pReqHeight, ImageDownloader.DownloadListener listener, boolean cache) {
		this.context = context;
		this.cacheKey = url;
		this.viewRef = new WeakReference(view);
		this.listener = listener;
		this.useListener = true;
		this.cancelled = false;
		this.owner = this;
		this.cacheEnabled = cache;

		this.reqWidth = pReqWidth;
		this.reqHeight = pReqHeight;
		
		this.isVideo = false;
		this.fileSaved = false;
	}    
	
	/**
	 * View mode: the result is set on the ImageView, forceDownload skips the memory cache and
	 * applyEffect runs ImageEffects on a kept file.
	 */
	public DownloaderThread(Context context, String url, ImageView view,
			int pReqWidth, int pReqHeight, boolean forceDownload, boolean applyEffect) {
		this.context = context;
		this.cacheKey = url;
		this.viewRef = new WeakReference(view);
		this.listener = null;
		this.useListener = false;
		this.cancelled = false;
		this.owner = this;
		this.cacheEnabled = true;

		this.reqWidth = pReqWidth;
		this.reqHeight = pReqHeight;

		this.noCache = forceDownload;
		
		this.isVideo = false;
		this.fileSaved = false;
		this.applyEffect = applyEffect;
	}
	
	/**
	 * Video mode: only the URL is kept, and run saves the file without decoding or delivering
	 * anything.
	 */
	public DownloaderThread(Context context, String cacheKey) {
		this.context = context;		
		this.cacheKey = cacheKey;
		this.useListener = true;
		this.cancelled = false;
		this.owner = this;		
		
		this.isVideo = true;
		this.fileSaved = false;
	}

	/**
	 * Both directories are appended to the external storage root, and the video one is nested
	 * inside the image one.
	 */
	private final String imageCacheDir = "/igaw/cache";
	private final String videoCacheDir = "/igaw/cache/video";
	
	/**
	 * Copies the stream to a file named by md5Hex(url) and, for images, decodes that file; an
	 * empty or null name skips all writing and returns null.
	 */
	private Bitmap saveAndDecode(String url, InputStream is, int totalLength, boolean isImageFile, BitmapFactory.Options opt) {
		File cacheFile = null;
		FileOutputStream fos = null;
		Bitmap bitmap = null;
		try {
			Logger.log(context, "PlusLockDownloaderThread","saveFileCache isImageFile : "+isImageFile,Log.VERBOSE);
			File cacheDir = null;
			if(isImageFile){
				cacheDir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + imageCacheDir);
			}else{
				cacheDir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + videoCacheDir);
			}

			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}

			String cacheFileName = md5Hex(url);

			if (cacheFileName != null && cacheFileName.length() > 0) {
				cacheFile = new File(cacheDir, cacheFileName);
				// An existing file from an earlier download is replaced rather than appended to.
				if (cacheFile.exists()) {
					cacheFile.delete();
					cacheFile.createNewFile();
				}
				fos = new FileOutputStream(cacheFile);

				int x;
				byte[] data = new byte[1024];
				// Copies in 1 KB chunks until read returns 0 or -1.
				while ((x = is.read(data)) > 0) {
					fos.write(data, 0, x);
				}

				if (cacheFile != null && isImageFile) {
					if (opt != null) {
						bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), opt);
					} else {
						bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();			
			if (cacheFile != null) {
				cacheFile.delete();
			}			
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
				if (cacheFile != null) {
					long fileLength = cacheFile.length();
					Logger.log(context, "PlusLockDownloaderThread", "saveFileCache : " + fileLength, Log.VERBOSE);
					// Keep the file only when it was written and has the expected length, if any
					if (!cacheFile.exists() || (totalLength >= 0 && cacheFile.length() != totalLength)){
						cacheFile.delete();

					}else{
						fileSaved = true;
					}	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if(isImageFile)
			Logger.log(context, "PlusLockDownloaderThread","bitmap : " + bitmap, Log.VERBOSE);
		return bitmap;
	}	

	/**
	 * Returns null when the view is gone; otherwise it needs setPool to have been called, or the
	 * exception is caught and printed inside the posted task.
	 */
	private DownloaderThread obtainDownloader(ImageView view) {

		if (view != null) {
			return pool.getDownloader();
		} else {
			return null;
		}

	}

	/**
	 * Follows redirects by hand so that each hop is checked: 300 to 307 other than 304 and 306
	 * count as redirects, and only http or https targets are followed.
	 */
	private InputStream openStreamFollowRedirects(URLConnection conn) {

		InputStream stream = null;
		int maxRedirects = 5;

		try {
			URLConnection currentConnection = conn;
			boolean redirect = false;

			// The counter starts at 0 and a redirect is followed while it is below 5, so a sixth
			// consecutive redirect response returns null.
			for (int redirects = 0; ; redirects++) {

				if (currentConnection instanceof HttpURLConnection) {
					((HttpURLConnection) currentConnection)
							.setInstanceFollowRedirects(false);
				}

				stream = currentConnection.getInputStream();
				streamLength = currentConnection.getContentLength();

				redirect = false;
				if (currentConnection instanceof HttpURLConnection) {
					HttpURLConnection httpConnection = (HttpURLConnection) currentConnection;

					int responseCode = httpConnection.getResponseCode();

					if (responseCode >= 300
							&& responseCode <= 307
							&& !(responseCode == HttpURLConnection.HTTP_NOT_MODIFIED ||
									responseCode == 306)
							) {
						URL currentUrl = httpConnection.getURL();
						String location = httpConnection.getHeaderField("Location");

						URL nextUrl = null;

						if (location != null) {
							nextUrl = new URL(currentUrl, location);
						}

						httpConnection.disconnect();

						if (nextUrl != null
								&& (nextUrl.getProtocol().equals("http") || nextUrl
										.getProtocol().equals("https"))
								&& redirects < maxRedirects) {

							currentConnection = nextUrl.openConnection();
							// The new connection copies the original timeouts, here 3000 ms
							// connect and 5000 ms read.
							currentConnection.setConnectTimeout(conn.getConnectTimeout());
							currentConnection.setReadTimeout(conn.getReadTimeout());
							redirect = true;
						} else {
							return null;
						}
					}
				}

				if (!redirect)
					break;

			}
		} catch (Exception e) {
		}

		return stream;

	}

	/**
	 * Returns 32 uppercase hex characters, two per digest byte, or null if hashing fails.
	 */
	private String md5Hex(String text) {

		String md5Hex = null;

		try {

			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(text.getBytes());

			md5Hex = String
					.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X",
							bytes[0], bytes[1], bytes[2], bytes[3],
							bytes[4], bytes[5], bytes[6], bytes[7],
							bytes[8], bytes[9], bytes[10], bytes[11],
							bytes[12], bytes[13], bytes[14], bytes[15]);

		} catch (Exception e) {

		}

		return md5Hex;

	}	

	/**
	 * Always writes the image to the disk cache; pReqWidth and pReqHeight do not change the decode
	 * options. Returns null on any failure or when memory runs out.
	 */
	public Bitmap downloadBitmap(String urlString, int pReqWidth, int pReqHeight, boolean cache) {
		URL url;
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;

		try {
			url = new URL(urlString);

			urlConnection = (HttpURLConnection) url.openConnection();           

			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.setReadTimeout(5000);
			urlConnection.setConnectTimeout(3000);

			inputStream = openStreamFollowRedirects(urlConnection);
			// The length reported by the connection the stream came from, after the redirects.
			int totalLength = streamLength;
			
			Logger.log(context, "PlusLockDownloaderThread","downloadBitmap urls : "+urlString,Log.VERBOSE);
			Logger.log(context, "PlusLockDownloaderThread","downloadBitmap getContentLength : "+totalLength,Log.VERBOSE);
			
			if (inputStream != null) {	            	

				try {
					Bitmap bm = null;
					BitmapFactory.Options opt = new BitmapFactory.Options();

					// Devices above API 16 decode at 4 bytes per pixel, older ones at 2 bytes per
					// pixel to save memory.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
						opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
					}
					else {
						opt.inPreferredConfig = Bitmap.Config.RGB_565;                
					}

					opt.inSampleSize = 1;
					opt.inTempStorage = new byte[32768];
					opt.inDither = true;

					// The cache flag only chooses whether these options are used for decoding;
					// both branches save the file.
					if (cache) {
						bm = saveAndDecode(urlString, inputStream, totalLength, true, opt);
						// The effect runs only on a kept file, whose length matched any Content-Length.
						if (applyEffect && fileSaved) {
			                ImageEffects.apply(context, bm, 0,20.0f,20,1.0,1.0,urlString,true);
						}
					}
					else {

						bm = saveAndDecode(urlString, inputStream, totalLength, true, null);
						if (applyEffect && fileSaved) {
							ImageEffects.apply(context, bm, 0,20.0f,20,1.0,1.0,urlString,true);
						}						
					}					

					return bm;
				} catch (OutOfMemoryError oome) {	                
					oome.printStackTrace();
					System.gc();
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}

					// Keep-alive is turned off below API level 8
					if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO){
						System.setProperty("http.keepAlive", "false");
					}            

					urlConnection.disconnect();	            	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();	            
		}

		return null;
	}

	/**
	 * Posts to the main looper because ImageView must be touched on the UI thread; the handler is
	 * created once and reused.
	 */
	public void deliverBitmap(final Bitmap bitmap) {

		try {

			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}

			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					try {
						if (!cancelled) {

							if (!useListener) {

								if (viewRef != null) {									
									ImageView imageView = (ImageView) viewRef.get();
									// A pool that now hands out a different downloader for this
									// view means a newer request took over, so only the cache is
									// filled.
									DownloaderThread dt = obtainDownloader(imageView);

									// Only set the image if this download still belongs to the view
									if (owner == dt) {										

										if (!noCache) {
											ImageDownloader.bitmapCache.put(cacheKey, bitmap);
										}

										if (bitmap != null) {
											imageView.setImageBitmap(bitmap);
										}										
									} else {
										
										// A bitmap from a superseded download is still cached so
										// that the newer request can find it under the same key.
										if (bitmap != null && !noCache) {
											ImageDownloader.bitmapCache.put(cacheKey, bitmap);
										}
									}
								}

							} else {
								// In listener mode a null bitmap is dropped silently, so the
								// listener hears only of successful decodes, along with whether
								// the file was kept.
								if (bitmap != null) {
									if (!noCache) {
										ImageDownloader.bitmapCache.put(cacheKey, bitmap);
									}
									if (listener != null) {														
										listener.onDownloaded(bitmap, cacheKey, fileSaved);														
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});

		} catch (Exception e) {

		}


	}	

	/**
	 * Must be called before start for view-mode downloads, since deliverBitmap asks this supplier
	 * for the view's current downloader.
	 */
	public void setPool(ImageDownloader.DownloaderSupplier downloaderSupplier) {
		this.pool = downloaderSupplier;
	}

	/**
	 * Saves the video to the video cache directory. fileSaved is set only when the written length
	 * matches Content-Length, or when the server sent none.
	 */
	public void downloadVideo(String urlString) {
		HttpURLConnection urlConnection     = null;
		InputStream inputStream             = null;

		try {
			URL url = new URL(urlString);

			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.setReadTimeout(5000);
			urlConnection.setConnectTimeout(3000);

			inputStream = openStreamFollowRedirects(urlConnection);

			int totalLength = streamLength;
			
			Logger.log(context, "PlusLockDownloaderThread","downloadVideo urls : "+urlString,Log.VERBOSE);
			Logger.log(context, "PlusLockDownloaderThread","downloadVideo getContentLength : "+totalLength,Log.VERBOSE);

			if (inputStream != null) {
				try {					
					saveAndDecode(urlString, inputStream, totalLength, false, null);
				} catch (OutOfMemoryError oome) {	                
					oome.printStackTrace();
					System.gc();
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}

					// Keep-alive is turned off below API level 8
					if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO){
						System.setProperty("http.keepAlive", "false");
					}   

					urlConnection.disconnect();	            	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();	            
		}
	}

	/**
	 * Takes effect only if set before the posted delivery runs on the main thread.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public void run() {
		// Thread.run does nothing here because no Runnable was passed to the constructor.
		super.run();
		if(isVideo){
			// For video the cache key is the URL itself, and no result is delivered.
			downloadVideo(cacheKey);			
		}else{
			Bitmap bitmap = downloadBitmap(cacheKey, reqWidth, reqHeight, cacheEnabled);
			deliverBitmap(bitmap);
		}
	}
}
