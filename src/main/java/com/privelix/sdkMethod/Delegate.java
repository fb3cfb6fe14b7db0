/*
 * Forwards host lifecycle events to EfunPlatform. onResume and onPause pass the Activity held by
 * the SDKPort singleton, so SDKPort.setContext must have received an Activity before either runs.
 * The other callbacks do nothing; onNewIntent only logs.
 */
package com.privelix.sdkMethod;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.talnora.krui.callback.EfunResumeCallback;
import com.talnora.os.entrance.EfunPlatform;

import wyd.adapter.WydDelegateBase;

public class Delegate implements WydDelegateBase {
	@Override
	public void onCreate() {
				
	}
	
	@Override
	public void onResume() {
		Log.v("SDKLOG", "EFUNonResume");
		// The cast throws ClassCastException if the stored context is not an Activity. The resume
		// callback's result is ignored.
		EfunPlatform.getInstance().onResume((Activity) SDKPort.getInstance().getContext(), new EfunResumeCallback() {
            @Override
            public void onResumeFinish(boolean isConfirm) {
            }
        });
	}
	
	@Override
	public void onPause() {
		Log.v("SDKLOG", "EFUNonPause");
		EfunPlatform.getInstance().onPause((Activity) SDKPort.getInstance().getContext());
	}
	
	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onDestroy() {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	 
	@Override
	public void onFinish() {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.v("SDKLOG", "quick onNewIntent");
	}

	@Override
	public void onRestart() {
		
	}

}
