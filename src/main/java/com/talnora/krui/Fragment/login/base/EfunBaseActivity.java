/*
 * Checks and requests the storage permission for an activity. Both the "already granted" case and
 * the system callback end in one overridable requestPermissionsResult hook. requestPermissions
 * looks at the storage permission only when the request code is CUSTOMER_SERVICE, and
 * onRequestPermissionsResult forwards the system's answer with isAccord false. checkSDPermission
 * probes write access by touching a file on external storage.
 */
package com.talnora.krui.Fragment.login.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import java.io.File;

@SuppressLint("Override")
public class EfunBaseActivity extends Activity {
	
	protected static final int CUSTOMER_SERVICE = 60;//客服请求码
	
	private final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";//SD卡访问
	
	protected void requestPermissions(int requestCode) {
		int call_permiss = 0;
		int storage_permiss =0 ;
		//如果是客服则申请SD的权限
		if(requestCode == CUSTOMER_SERVICE){
			storage_permiss = ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
		}
		
		// checkSelfPermission gives 0 when granted and -1 when denied, so the absolute sum counts
		// denied permissions: storage denied gives length 1, and any other request code leaves
		// both at 0 and the array empty.
		String[] pers = new String[Math.abs(call_permiss+storage_permiss)];
		int i = 0;
		
		if (storage_permiss != PackageManager.PERMISSION_GRANTED){
			pers[i++] = WRITE_EXTERNAL_STORAGE;
		}
		if(i != 0){
			ActivityCompat.requestPermissions(this, pers, requestCode);
		}else{
			// No system dialog was shown, so the hook gets isAccord true with null permission and
			// result arrays.
			requestPermissionsResult(true, requestCode, null, null);
		}
		
		
	}
	
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		requestPermissionsResult(false, requestCode, permissions, grantResults);
	}
	
	/**
	 * 需要权限访问结果后
	 * 处理结果
	 * @param isAccord
	 */
	protected void requestPermissionsResult(boolean isAccord,int requestCode, String permissions[],
											 int[]grantResults){
		return;
	}
	
	protected boolean checkSDPermission(){
		boolean isUseful = false;
		int sdkInt = Build.VERSION.SDK_INT;
		// Below Android M runtime permissions do not apply, so access is assumed.
		if(sdkInt < Build.VERSION_CODES.M){
			isUseful = true;
		}else{
			// 通过创建或删除测试文件判断SD卡是否有写入权限
			try {
				// test.xml is created as a directory when absent or deleted when present; success
				// of either counts as writable, and any exception leaves the result false.
				File testXml = new File(Environment.getExternalStorageDirectory(), "test.xml");
				if (!testXml.exists()) {

					boolean suc = testXml.mkdirs();
					if (suc) {
						isUseful = true;
					}
				} else {
					boolean suc = testXml.delete();
					if (suc) {
						isUseful = true;
					}

				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return isUseful;
	}
	
}
