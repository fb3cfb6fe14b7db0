/*
 * Holds one process-wide manager built from the first context passed in and gives lifecycle hooks
 * to call from the host activity. Only onDestroy does anything: it clears the SDKPort instance and
 * this singleton.
 */
package com.privelix.sdkMethod;

import android.content.Context;

public class WYDActivityManager {
	private static WYDActivityManager instance = null;
	
	public Context context = null;
	
	private WYDActivityManager(Context _context)
	{
		context = _context;
	}
	 
	/**
	 * The first call's context is kept. Later calls return that same manager and ignore their
	 * argument until onDestroy resets it.
	 */
	public static WYDActivityManager getInstance(Context context) {
		if (instance == null) {
			instance = new WYDActivityManager(context);
		}
		return instance;
	}
	/**
	 * Returns null instead of creating a manager when getInstance(Context) has not run yet or the
	 * manager was destroyed.
	 */
	public static WYDActivityManager getInstance() {
		if (instance == null) {
			System.out.println("not a context");
			return null;
		}
		return instance;
	}
	
	public void onCreate(){
		
	}
	
	public void onStart(){
		
	}
	
	public void onRestart(){
		
	}
	
	
	public void onResume(){
		
	}
	
	
	public void onPause(){
		
	}
	
	public void onStop(){
		
	}
	
	public void onDestroy(){
		
		SDKPort.instance = null;
		
		instance = null;
		
	}
	
	public void onFinish(){
		
	}
}
