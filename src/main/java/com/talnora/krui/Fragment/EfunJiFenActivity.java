package com.talnora.krui.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.login.base.EfunBaseFragment;
import com.talnora.krui.Fragment.login.base.EfunJiFenFragment;

/**
 * Host of the points screen: shows EfunJiFenFragment in the container "fragmentid" with the
 * intent's extras as its arguments, and hands the back key to the fragment shown.
 */
public class EfunJiFenActivity extends FragmentActivity {
	private int containerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id comes from the resource name. The container built in code takes it so the
		// fragment lookup below finds it.
		containerId = EfunResourceUtil.findViewIdByName(this, "fragmentid");
		FrameLayout container = new FrameLayout(this);
		container.setId(containerId);
		setContentView(container);
		// Only on the first create. After recreation the fragment manager restores the fragment,
		// and adding it again would stack a second one.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			// A missing extras bundle becomes an empty one, so the fragment always has arguments.
			EfunFragmentManager.startFragment(this, containerId, new EfunJiFenFragment(), extras == null ? new Bundle() : extras);
		}
	}

	@Override
	public void onBackPressed() {
		// An EfunBaseFragment handles back itself, and the default back action does not run for
		// it.
		Fragment shown = getFragmentManager().findFragmentById(containerId);
		if (shown instanceof EfunBaseFragment) {
			((EfunBaseFragment) shown).onBackPress();
		} else {
			super.onBackPressed();
		}
	}
}
