package com.talnora.krui.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Puts the account fragments into their host activity's container and closes the host.
 */
public class EfunFragmentManager {

	/** The "type" argument a fragment was started with, or null. */
	public static String getBundleValueOfType(Fragment fragment) {
		Bundle bundle = fragment.getArguments();
		// A fragment started without arguments gives null.
		return bundle == null ? null : bundle.getString("type");
	}

	/** Shows the fragment with its arguments in the container; back returns to the one before. */
	public static void startFragment(FragmentActivity activity, int containerId, Fragment fragment, Bundle bundle) {
		// Arguments can only be set on a fragment not yet added, so pass a fresh one each time.
		fragment.setArguments(bundle);
		// Goes on the back stack, so back pops to the previous fragment. The commit is
		// asynchronous and throws once the activity state is saved.
		activity.getFragmentManager().beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
	}

	/** Closes the fragment host. */
	public static void finish(Activity activity) {
		if (activity != null) {
			activity.finish();
		}
	}
}
