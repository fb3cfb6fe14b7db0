/*
 * Runs HTTP GET and POST requests and app-install checks on background threads, then hands each
 * result to a listener on the main thread. Each public send method first stores the listener under
 * its request type, then starts the worker thread that fits that type; a type not listed in its
 * switch is stored but starts no thread. Workers follow redirects themselves and read the whole
 * body into one string. They wrap that string and a timeout flag in an ApiResponse and pass it to
 * dispatchResponse. Offerwall requests (type 4) on page 1 may first wait up to 3 seconds for an
 * advertising ID.
 */
package com.igaworks.adpopcorn.cores.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igaworks.adpopcorn.cores.AppSettings;
import com.igaworks.adpopcorn.cores.AppSettingsManager;
import com.igaworks.adpopcorn.cores.common.Logger;
import com.igaworks.adpopcorn.cores.model.ApiResponse;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class NetworkClient {
	/**
	 * Used for logging and for looking up the shared settings; PackageCheckThread gets its own
	 * context instead.
	 */
	private Context context = null;
	/**
	 * Maps an Integer request type to its ResponseListener. Insertion order matters: the first key
	 * is treated as the oldest when the map is trimmed.
	 */
	private LinkedHashMap listeners = null;
	/**
	 * One handler on the main looper, shared by every instance, so all listener calls run on the
	 * UI thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public NetworkClient(Context context)
	{
		this.context = context;
	}

	// Follows up to 5 http/https redirects by hand; returns null when a redirect cannot be followed.
	private InputStream openWithRedirects(URLConnection connection) throws SocketTimeoutException {
		InputStream inputStream = null;

		// Counts hops taken so far, so at most 5 redirects are followed per request.
		int redirectCount = 0;
		URLConnection currentConnection = connection;
		boolean redirected;

		try
		{
			do
			{
				redirected = false;

				// Automatic following is turned off on each hop so that every status, including
				// 3xx, reaches the check below.
				if ((currentConnection instanceof HttpURLConnection))
				{
					((HttpURLConnection)currentConnection).setInstanceFollowRedirects(false);
				}

				// Reading the input stream sends the request; on a redirect this stream is dropped
				// when the connection is disconnected.
				inputStream = currentConnection.getInputStream();
				if ((currentConnection instanceof HttpURLConnection))
				{
					int responseCode = ((HttpURLConnection)currentConnection).getResponseCode();

					Logger.log(this.context, "IGAW_QA", "openConnectionCheckRedirects, status: " + responseCode, Log.DEBUG);

					// Codes 300 to 307, except 304 and 306, count as redirects. For example, 302
					// is followed, while 304 and 200 end the loop and return their stream.
					if ((responseCode >= 300) && (responseCode <= 307) && (responseCode != 306) && (responseCode != HttpURLConnection.HTTP_NOT_MODIFIED))
					{
						URL baseUrl = ((HttpURLConnection)currentConnection).getURL();
						String location = ((HttpURLConnection)currentConnection).getHeaderField("Location");
						Logger.log(this.context, "IGAW_QA", "openConnectionCheckRedirects, loc: " + location, Log.DEBUG);
						URL redirectUrl = null;

						if (location != null) {
							// The Location header is resolved against the current URL, so a
							// relative value like "/next" keeps the current scheme and host.
							redirectUrl = new URL(baseUrl, location);
						}

						((HttpURLConnection)currentConnection).disconnect();

						// Only http and https targets are followed. The fifth hop is still
						// allowed, but a sixth redirect returns null.
						if ((redirectUrl != null)
								&& (redirectUrl.getProtocol().equals("http") || redirectUrl.getProtocol().equals("https"))
								&& (redirectCount < 5))
						{
							// The new connection keeps the default GET method and sends no body;
							// only the timeouts are copied over.
							currentConnection = redirectUrl.openConnection();
							currentConnection.setReadTimeout(3000);
							currentConnection.setConnectTimeout(3000);
							redirectCount++;
							redirected = true;
						}
						else
						{
							return null;
						}
					}
				}
			}
			while (redirected);
		}
		catch (SocketTimeoutException e)
		{
			// Timeouts are rethrown so the calling thread can set its timedOut flag. Any other
			// error is printed, and the last stream obtained is returned, which may be null.
			throw e;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return inputStream;
	}

	// Same as openWithRedirects, but re-posts the JSON body to every redirect target.
	private InputStream openWithRedirectsJsonBody(URLConnection connection, String jsonBodyData) throws SocketTimeoutException
	{
		InputStream inputStream = null;

		int redirectCount = 0;
		URLConnection currentConnection = connection;
		boolean redirected;

		try
		{
			do
			{
				redirected = false;

				if ((currentConnection instanceof HttpURLConnection))
				{
					((HttpURLConnection)currentConnection).setInstanceFollowRedirects(false);
				}

				inputStream = currentConnection.getInputStream();
				if ((currentConnection instanceof HttpURLConnection))
				{
					int responseCode = ((HttpURLConnection)currentConnection).getResponseCode();

					Logger.log(this.context, "IGAW_QA", "openConnectionCheckRedirectsJsonBody, status: " + responseCode,Log.DEBUG);

					if ((responseCode >= 300) && (responseCode <= 307) && (responseCode != 306) && (responseCode != HttpURLConnection.HTTP_NOT_MODIFIED))
					{
						URL baseUrl = ((HttpURLConnection)currentConnection).getURL();

						String location = ((HttpURLConnection)currentConnection).getHeaderField("Location");
						Logger.log(this.context, "IGAW_QA", "openConnectionCheckRedirectsJsonBody, loc: " + location, Log.DEBUG);
						URL redirectUrl = null;

						if (location != null) {
							redirectUrl = new URL(baseUrl, location);
						}

						((HttpURLConnection)currentConnection).disconnect();

						if ((redirectUrl != null)
								&& (redirectUrl.getProtocol().equals("http") || redirectUrl.getProtocol().equals("https"))
								&& (redirectCount < 5))
						{
							// The cast below is sound because the target was just checked to be
							// http or https.
							currentConnection = redirectUrl.openConnection();

							((HttpURLConnection)currentConnection).setRequestMethod("POST");

							currentConnection.setDoInput(true);
							currentConnection.setDoOutput(true);
							currentConnection.setReadTimeout(3000);
							currentConnection.setConnectTimeout(3000);

							// The JSON body is sent again to each hop with the same headers as the
							// first request, because a plain reconnect would lose both.
							currentConnection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
							currentConnection.setRequestProperty("Content-Type", "application/json");

							OutputStream os = currentConnection.getOutputStream();
							// getBytes() uses the platform default charset.
							os.write(jsonBodyData.getBytes());
							os.flush();
							os.close();

							redirectCount++;
							redirected = true;
						}
						else
						{
							return null;
						}
					}
				}
			}
			while (redirected);
		}
		catch (SocketTimeoutException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return inputStream;
	}

	private void registerListener(int requestType, ResponseListener listener) {
		if (this.listeners == null)
		{
			this.listeners = new LinkedHashMap();
		}

		// Keep the map small by dropping the oldest registration.
		if (this.listeners.size() > 15)
		{
			// LinkedHashMap iterates in insertion order, so this drops the first-registered type.
			// The check runs before the put, so the map holds at most 16 entries.
			int id = ((Integer)this.listeners.keySet().iterator().next()).intValue();

			this.listeners.remove(Integer.valueOf(id));
		}

		// If the type is already present, put replaces only the value. LinkedHashMap keeps the
		// key's original position, so a replaced listener can still be the next one dropped.
		if ((this.listeners.get(requestType) == null) || (this.listeners.get(requestType) != listener))
			this.listeners.put(Integer.valueOf(requestType), listener);
	}

	private void dispatchResponse(int requestType, ApiResponse response)
	{
		try
		{
			if (mainHandler == null)
			{
				mainHandler = new Handler(Looper.getMainLooper());
			}

			// Posting moves both the listener call and the map reads onto the main thread.
			mainHandler.post(new Runnable() {
				public void run() {
					if (NetworkClient.this.listeners == null)
						return;

					ResponseListener listener = (ResponseListener)NetworkClient.this.listeners.get(requestType);

					// Without a listener for this type, every registered listener gets the response.
					if (listener == null)
					{
						// In this fallback, every listener is called with this type's response and
						// none are removed.
						Iterator iterator = NetworkClient.this.listeners.keySet().iterator();
						while (iterator.hasNext())
						{
							((ResponseListener)NetworkClient.this.listeners.get(iterator.next())).onNetResponseListener(requestType, response);
						}

						return;
					}

					listener.onNetResponseListener(requestType, response);

					// A type-14 listener stays registered for later responses; every other
					// listener is one-shot and removed after its call.
					if (requestType != 14)
					{
						NetworkClient.this.listeners.remove(Integer.valueOf(requestType));
					}
				}
			});
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Type 2 checks whether the app named by target is installed, and suffix is not used. Types 8,
	 * 9 and 12 send a GET to target followed by suffix.
	 */
	public void sendRequest(int requestType, String target, String suffix, ResponseListener listener) {
		registerListener(requestType, listener);

		switch (requestType)
		{
		case 2:
			new PackageCheckThread(this.context, 2, target).start();
			break;
		case 8:
		case 9:
		case 12:
			new GetRequestThread(requestType, target + suffix).start();
			break;
		}
	}

	/**
	 * The listed types POST the JSON body to url. Any other type only registers the listener.
	 */
	public void sendJsonRequest(int requestType, String url, JSONObject body, ResponseListener listener)
	{
		registerListener(requestType, listener);

		switch (requestType)
		{
		case 0:
		case 1:
		case 3:
		case 5:
		case 6:
		case 7:
		case 10:
		case 11:
		case 16:
		case 17:
		case 19:
			new PostRequestThread(requestType, url, body).start();
		}
	}

	/**
	 * Both types carry extraValue, but only type 14 copies it into the response it dispatches.
	 */
	public void sendJsonRequestWithExtra(int requestType, String url, JSONObject body, String extraValue, ResponseListener listener)
	{
		registerListener(requestType, listener);

		switch (requestType) {
		case 13:
		case 14:
			new PostRequestThread(requestType, url, body, extraValue).start();
		}
	}

	/**
	 * The thread's constructor builds the offerwall parameters from the shared settings on the
	 * caller's thread, before the thread starts.
	 */
	public void requestOfferwall(boolean sdkInit, Context context, int pageIndex, String extraFrom, ResponseListener responseListener)
	{
		registerListener(4, responseListener);
		new PostRequestThread(4, sdkInit, context, pageIndex, extraFrom, responseListener).start();
	}

	/**
	 * The parameters string is passed with useJsonBody set to true, so it is sent as a raw JSON
	 * body.
	 */
	public void sendRequestWithFlag(int requestType, String url, String parameters, ResponseListener listener)
	{
		registerListener(requestType, listener);

		switch (requestType)
		{
		case 15:
		case 18:
			new PostRequestThread(requestType, url, parameters, true).start();
		}
	}

	/**
	 * Called on the main thread with the request type and its result.
	 */
	public static abstract interface ResponseListener
	{
		public abstract void onNetResponseListener(int requestType, ApiResponse response);
	}

	private class GetRequestThread extends Thread {
		private final String threadName;
		private int requestType;
		private boolean timedOut;
		/**
		 * Starts empty and is set only after a full read, so any failure dispatches an empty
		 * result.
		 */
		private String response;
		private String url;
		private String extraData;

		private GetRequestThread(int requestType, String requestUrl) {
			super();

			threadName = "GetHttpRequestThread";

			response = "";
			this.url = "";
			this.extraData = "";

			this.requestType = requestType;
			this.url = requestUrl;
			this.extraData = "";
			this.timedOut = false;
		}

		public void run() {
			super.run();

			InputStream inputStream = null;
			HttpURLConnection connection = null;

			try {

				Logger.log(NetworkClient.this.context, threadName, "requestType = " + requestType, Log.DEBUG);
				Logger.log(NetworkClient.this.context, threadName, "url = " + url, Log.DEBUG);

				connection = (HttpURLConnection)new URL(url).openConnection();
				connection.setRequestMethod("GET");
				connection.setDoInput(true);
				connection.setReadTimeout(3000);
				connection.setConnectTimeout(3000);

				// The request is sent inside openWithRedirects. A null stream means a redirect
				// could not be followed, and response stays empty.
				inputStream = NetworkClient.this.openWithRedirects(connection);

				if (inputStream != null)
				{
					StringBuilder builder = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
					String line = "";

					// readLine strips line breaks, so a body of "a\nb" becomes "ab".
					while ((line = reader.readLine()) != null)
					{
						builder.append(line);
					}

					response = builder.toString();

					Logger.log(NetworkClient.this.context, "IGAW_QA", "requestType : " + requestType + ", httpResponseString: " + response, Log.DEBUG);
				}

			} catch (SocketTimeoutException e) {

				// The flag marks a timeout; the response stays empty.
				timedOut = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally {
				if (inputStream != null)
				{
					try {
						inputStream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}

				if (connection != null)
				{
					connection.disconnect();
				}
			}

			// A response is dispatched on every path, so listeners must check the timedOut flag
			// and the result themselves.
			ApiResponse apiResponse = new ApiResponse();
			apiResponse.setTimedOut(timedOut);
			apiResponse.setResult(response);

			if ((extraData != null) && (extraData.length() > 0))
			{
				apiResponse.setExtraData(extraData);
			}

			NetworkClient.this.dispatchResponse(requestType, apiResponse);
		}
	}

	private class PostRequestThread extends Thread {
		private final String threadName;
		private int requestType;
		private boolean timedOut;
		private String response;
		private String url;
		private String parameters;
		private boolean useJsonBody;
		private JSONObject jsonBody;
		private String extraValue;
		private AppSettings settings;
		/**
		 * True until the ad-ID callback or the 3-second timer has handled the request. The timer
		 * posts only while this is true.
		 */
		private boolean adInfoPending;
		/**
		 * Set to 1 by the timer after it posts, which makes a late ad-ID callback do nothing.
		 */
		private int retryCount;
		/**
		 * Set only by the offerwall constructor. Other constructors leave it at 0, so type 15
		 * takes the direct-post branch in run.
		 */
		private int pageIndex;

		public PostRequestThread(int requestType, boolean sdkInit, Context context, int pageIndex, String extraFrom, ResponseListener responseListener) {
			super();

			threadName = "PostHttpRequestThread";

			response = "";
			this.url = "";

			adInfoPending = true;
			retryCount = 0;

			this.requestType = requestType;

			url = "https://rpi.offerwall.example/ap/v3/sdk/media/MediaService.svc/offerwall";
			timedOut = false;

			// The settings come from a shared singleton, so the requesting flag and advertising ID
			// set here are visible outside this thread.
			settings = AppSettingsManager.getInstance(NetworkClient.this.context).getSettings();
			parameters = settings.buildParameters(context, pageIndex, extraFrom);
			this.pageIndex = pageIndex;
			retryCount = 0;
			adInfoPending = true;
			useJsonBody = true;
		}

		public PostRequestThread(int requestType, String requestUrl, JSONObject requestJsonBody)
		{
			super();

			threadName = "PostHttpRequestThread";

			response = "";
			this.url = "";

			adInfoPending = true;
			retryCount = 0;

			this.requestType = requestType;

			url = requestUrl;
			timedOut = false;
			useJsonBody = true;
			jsonBody = requestJsonBody;
		}

		public PostRequestThread(int requestType, String requestUrl, JSONObject requestJsonBody, String extraValue)
		{
			super();

			threadName = "PostHttpRequestThread";

			response = "";
			this.url = "";

			adInfoPending = true;
			retryCount = 0;

			this.requestType = requestType;

			url = requestUrl;
			timedOut = false;
			useJsonBody = true;
			jsonBody = requestJsonBody;
			this.extraValue = extraValue;
		}

		/**
		 * Here the body is the caller's string, stored in parameters. With useJsonBody false it is
		 * sent as the form field q instead.
		 */
		public PostRequestThread(int requestType, String requestUrl, String jsonString, boolean useJsonBody) {
			super();

			threadName = "PostHttpRequestThread";

			response = "";
			this.url = "";

			adInfoPending = true;
			retryCount = 0;

			this.requestType = requestType;

			this.url = requestUrl;
			timedOut = false;
			this.useJsonBody = useJsonBody;
			parameters = jsonString;
			settings = AppSettingsManager.getInstance(NetworkClient.this.context).getSettings();
		}

		private void postRequest() {
			InputStream inputStream = null;
			HttpURLConnection connection = null;
			try
			{
				Logger.log(NetworkClient.this.context, "PostHttpRequestThread", "url = " + url, Log.DEBUG);

				connection = (HttpURLConnection)new URL(url).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setReadTimeout(3000);
				connection.setConnectTimeout(3000);

				connection.setRequestProperty("User-Agent", System.getProperty("http.agent"));

				// In JSON mode the body is written first; openWithRedirectsJsonBody then reads the
				// response, which completes the request.
				if (useJsonBody)
				{
					connection.setRequestProperty("Content-Type", "application/json");

					OutputStream outputStream = connection.getOutputStream();

					// These three types keep their body in parameters; the other JSON types use
					// jsonBody.
					if ((requestType == 4) || (requestType == 15) || (requestType == 18))
					{
						Logger.log(NetworkClient.this.context, "PostHttpRequestThread", "useJsonBody parameter = " + parameters.toString(), Log.DEBUG);

						outputStream.write(parameters.toString().getBytes());
						outputStream.flush();
						outputStream.close();

						inputStream = NetworkClient.this.openWithRedirectsJsonBody(connection, parameters.toString());
					} else {
						Logger.log(NetworkClient.this.context, "PostHttpRequestThread", "useJsonBody parameter = " + jsonBody.toString(), Log.DEBUG);

						outputStream.write(jsonBody.toString().getBytes());
						outputStream.flush();
						outputStream.close();

						inputStream = NetworkClient.this.openWithRedirectsJsonBody(connection, jsonBody.toString());
					}

					if (inputStream != null)
					{
						StringBuilder builder = new StringBuilder();
						BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
						String currentLine;

						while ((currentLine = reader.readLine()) != null)
						{
							builder.append(currentLine);
						}

						response = builder.toString();

						Logger.log(NetworkClient.this.context, "IGAW_QA", "useJsonBody requestType : " + requestType + ", httpResponseString: " + response, Log.DEBUG);
					}

				} else {

					Logger.log(NetworkClient.this.context, "PostHttpRequestThread", "q = " + parameters, Log.DEBUG);

					OutputStream outputStream = connection.getOutputStream();
					BufferedWriter writter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

					// The string is written after "q=" in UTF-8.
					writter.write("q=" + parameters);
					writter.flush();
					writter.close();

					outputStream.close();

					inputStream = NetworkClient.this.openWithRedirects(connection);

					if (inputStream != null)
					{
						StringBuilder builder = new StringBuilder();
						BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
						String currentLine;

						while ((currentLine = reader.readLine()) != null)
						{
							builder.append(currentLine);
						}

						response = builder.toString();

						Logger.log(NetworkClient.this.context, "IGAW_QA", "requestType : " + requestType + ", httpResponseString: " + response, Log.DEBUG);
					}

				}

			} catch (SocketTimeoutException e) {

				// A timeout sets timedOut and clears any partial response.
				e.printStackTrace();

				timedOut = true;
				response = "";

			} catch (Exception e) {

				e.printStackTrace();

				response = "";

			} finally {

				if (inputStream != null)
				{
					try {
						inputStream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}

				if (connection != null)
				{
					connection.disconnect();
				}
			}

			ApiResponse apiResponse = new ApiResponse();
			apiResponse.setTimedOut(timedOut);
			apiResponse.setResult(response);

			if (requestType == 4)
			{
				// Clears the flag that run set for type 4, on success and on failure, once the
				// request is done.
				settings.setRequesting(false);
			}

			if (requestType == 14)
			{
				apiResponse.setExtraValue(extraValue);
			}
			NetworkClient.this.dispatchResponse(requestType, apiResponse);
		}

		public void run() {
			super.run();

			try
			{
				// Only types 4 and 15 take the advertising-ID branch; all others post at once.
				if ((requestType != 4) && (requestType != 15))
				{
					postRequest();

				} else {

					if (requestType == 4)
					{
						settings.setRequesting(true);
					}

					// Page 1 makes sure an advertising ID is set before posting; later pages post
					// directly.
					if (pageIndex == 1)
					{
						if (settings.isInitialized()) {
							Logger.log(NetworkClient.this.context, threadName, "AdPOPcornParameter already initialized", Log.DEBUG);

							// The already known advertising ID is stored again before posting.
							settings.setAdvertisingId(NetworkClient.this.context, settings.getAdvertisingId());

							postRequest();
						}
						else {
							Logger.log(NetworkClient.this.context, threadName, "AdPOPcornParameter creating...", Log.DEBUG);

							AdvertisingIdClient.ADIDCallbackListener myCallback = new AdvertisingIdClient.ADIDCallbackListener() {
								public void onResult(AdvertisingIdClient.AdInfo adInfo)
								{
									Logger.log(NetworkClient.this.context, threadName, "onResult, adInfo : " + adInfo, Log.DEBUG);
									// When the timer has already posted, retryCount is 1 and a
									// late callback does nothing, so the request is never sent
									// twice. A callback that comes while the timer posts waits
									// for it on the lock.
									synchronized (PostRequestThread.this)
									{
										if (retryCount == 0)
										{
											// Clearing the flag makes the timer skip its post.
											adInfoPending = false;
											if (adInfo != null)
											{
												settings.setAdvertisingId(NetworkClient.this.context, adInfo.getId());
											}
											else
											{
												settings.setAdvertisingId(NetworkClient.this.context, "");
											}
											postRequest();
										}
									}
								}
							};

							// Only a null return arms the timeout below. With a non-null return,
							// the request is posted only if the callback runs.
							AdvertisingIdClient.AdInfo retrieveAdInfo = DeviceIDManger.getInstance(NetworkClient.this.context).getAndroidADID(NetworkClient.this.context, myCallback);

							// Send the request without an ad id if the callback has not answered within 3 seconds.
							if (retrieveAdInfo == null)
							{
								try
								{
									// After 3000 ms the timer posts with an empty advertising ID,
									// unless the callback has already posted.
									new Timer().schedule(new TimerTask() {
										public void run() {
											// The ad-id callback and this timer race each other.
											// Each checks, posts and marks under the same lock, so
											// only the one that runs first posts the request.
											synchronized (PostRequestThread.this)
											{
												if (adInfoPending)
												{
													Logger.log(NetworkClient.this.context, threadName, "AdInfo timeout", Log.DEBUG);

													settings.setAdvertisingId(NetworkClient.this.context, "");

													postRequest();

													adInfoPending = false;

													retryCount += 1;
												}
											}
										}
									}
									, 3000L);
								}
								catch (Exception e)
								{
								}
							}
						}

					} else {
						Logger.log(NetworkClient.this.context, threadName, "page index > 1 && already initialized", Log.DEBUG);
						postRequest();
					}
				}
			} catch (Exception e) {
				// postRequest catches its own request errors, so this catches failures from the
				// settings and ad-ID calls; the requesting flag is cleared here in that case.
				e.printStackTrace();

				settings.setRequesting(false);
			}
		}
	}

	private class PackageCheckThread extends Thread
	{
		private Context context;
		private int requestType;
		private boolean installed;
		private String packageName = "";

		public PackageCheckThread(Context context, int requestType, String packageName) {
			super();

			this.context = context;
			this.requestType = requestType;
			this.packageName = packageName;

			installed = false;
		}

		public void run() {
			super.run();
			if ((packageName != null) || ((packageName != null) && (!packageName.equals("default_schema"))))
			{
				try
				{
					// getApplicationInfo throws when no app has this package name, which leaves
					// installed false.
					this.context.getPackageManager().getApplicationInfo(packageName, 0);

					this.installed = true;
				}
				catch (Exception e)
				{
					this.installed = false;
				}
			}
			// This response carries only the installed flag, with no result string or timeout.
			ApiResponse apiResponse = new ApiResponse();
			apiResponse.setInstalled(this.installed);

			NetworkClient.this.dispatchResponse(requestType, apiResponse);
		}
	}
}
