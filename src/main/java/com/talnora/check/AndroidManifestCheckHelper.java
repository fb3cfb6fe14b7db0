/*
 * Verifies the app's manifest against expected component lists and shows any problems in a dialog.
 * The public entry point first checks that a specific package is installed. The private overload
 * then reads seven string-array resources and hands them to
 * AndroidManifestCheckUtil.checkAllConfig. It sorts the returned name-to-code map into four groups
 * by code, and the groups become headed sections of one message that is logged and shown in a
 * HintDialog.
 */
package com.talnora.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.tools.ApkUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.sdkdata.util.AndroidManifestCheckUtil;
import com.talnora.sdkdata.util.HintDialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AndroidManifestCheckHelper {

	public void checkAndroidManifest(Context context){
		// The check only runs when the package "com.talnora.it" is installed on the device, so other
		// devices never see the dialog.
		if (this.checkRole(context)) {
			checkAndroidManifest(context,false);
		}
	}

	private void checkAndroidManifest(Context context,boolean isSubmit) {

		// Each list is a string-array resource looked up by name at runtime. The seven arrays are
		// passed to checkAllConfig by position in this exact order, so reordering the arguments
		// would change what each list is checked as.
		String[] activity = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "activity"));
		String[] receiver = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "receiver"));
		String[] service = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "service"));
		String[] permission = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "uses_permission"));
		String[] feature = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "uses_feature"));
		String[] metadata = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "metadata"));
		String[] provider = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "provider"));

		LinkedHashMap<String, Integer> componentsNotFound = AndroidManifestCheckUtil.getInstance().checkAllConfig(
				context, activity,
				receiver, service,
				permission, feature,
				metadata, provider);

		StringBuilder sbNotFound = new StringBuilder();
		StringBuilder sbOrientationMismatch = new StringBuilder();
		StringBuilder sbRequiredError = new StringBuilder();
		StringBuilder sbThemeError = new StringBuilder();



		// Nothing is shown when the map is null or empty. Otherwise each entry's code picks its
		// group, and a code outside -1 to -4 is only logged and never reaches the message.
		if(componentsNotFound != null && componentsNotFound.size() > 0) {
			Iterator<Map.Entry<String, Integer>> it = componentsNotFound.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry<String, Integer> entry = it.next();
				EfunLogUtil.logD("component name --> " + entry.getKey());
				EfunLogUtil.logD("component value --> " + entry.getValue());
				if(entry.getValue() == -1) {
					sbNotFound.append(entry.getKey().toString()+";\n");
				}else if(entry.getValue() == -2) {
					sbOrientationMismatch.append(entry.getKey().toString()+";\n ");
				}else if(entry.getValue() == -3) {
					sbRequiredError.append(entry.getKey().toString()+";\n ");
				}else if(entry.getValue() == -4) {
					sbThemeError.append(entry.getKey().toString()+";\n ");
				}
			}

			// Sections are appended in a fixed order and only when non-empty. Every section after
			// the not-configured one starts with a newline, so a message holding only theme errors
			// begins with a blank line.
			StringBuilder sbMessage = new StringBuilder();
			if(!TextUtils.isEmpty(sbNotFound.toString())){
				sbMessage.append("未添加配置:\n"+ sbNotFound.toString());
			}
			if(!TextUtils.isEmpty(sbOrientationMismatch.toString())){
				sbMessage.append("\n屏幕方向不对:\n" + sbOrientationMismatch.toString());
			}
			if(!TextUtils.isEmpty(sbRequiredError.toString())){
				sbMessage.append("\n uses_feature值为true:\n"+ sbRequiredError.toString());
			}
			if(!TextUtils.isEmpty(sbThemeError.toString())){
				sbMessage.append("\n 请去除以下组件中的theme属性:\n"+sbThemeError.toString());
			}
			Log.d("efuncheckutils",sbMessage.toString());

			// The confirm listener does nothing, so closing the dialog has no further effect here.
			new HintDialog(context).show(sbMessage.toString(), new HintDialog.OnConfirmListener() {
				@Override
				public void OnConfirm() {
				}
			},null);


		}
	}

	private boolean checkRole(Context context) {
		return ApkUtil.isInstallApp(context, "com.talnora.it");
	}
}
