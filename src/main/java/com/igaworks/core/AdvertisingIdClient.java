package com.igaworks.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from the Google Play services ad-id service (bound by its public
 * action). Blocking: call it off the main thread.
 */
public class AdvertisingIdClient {
	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

	public interface ADIDCallbackListener {
		void onResult(AdInfo adInfo);
	}

	public static class AdInfo {
		private final String id;
		private final boolean limitAdTracking;

		AdInfo(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		@Override
		public String toString() {
			return "AdInfo{id=" + id + ", limitAdTracking=" + limitAdTracking + "}";
		}
	}

	/** Returns null when the service is absent, does not answer within 10 s or fails. */
	static AdInfo getAdvertisingIdInfo(Context context) {
		// With capacity 1, only the first binder is kept; the waiting thread takes it from here.
		final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
		ServiceConnection connection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				// offer would throw on null, so a null binder is skipped and the poll below simply
				// times out.
				if (service != null) {
					binders.offer(service);
				}
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		try {
			if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
				return null;
			}
			// This waits at most 10 s. The connection callback arrives on the main thread, so a
			// call from the main thread always times out.
			IBinder binder = binders.poll(10, TimeUnit.SECONDS);
			// For code 2, call answers "1" or null, so the limit flag is true only when the
			// service reports a non-zero value.
			return binder == null ? null : new AdInfo(call(binder, 1, 0), call(binder, 2, 1) != null);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				// The service is unbound on every path, including a failed bind; any exception
				// from that is swallowed.
				context.unbindService(connection);
			} catch (Exception ignored) {
			}
		}
	}

	/** Transaction 1 answers the id (a string), transaction 2 the limit flag (an int, non-zero = on). */
	private static String call(IBinder binder, int code, int flagArg) throws Exception {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Only transaction 2 writes an argument after the token.
			if (code == 2) {
				data.writeInt(flagArg);
			}
			binder.transact(code, data, reply, 0);
			// An exception sent back by the service is rethrown here and ends as a null AdInfo.
			reply.readException();
			return code == 1 ? reply.readString() : (reply.readInt() != 0 ? "1" : null);
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
