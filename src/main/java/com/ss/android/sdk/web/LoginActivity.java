/*
 * Hosts a login screen. It reads launch options from the intent, places the fragment supplied by
 * BaseAppData in the container under the tag login_fragment, and logs an entry event. The use_anim
 * and use_swipe flags are kept in fields that later decide swipe support and the back transition.
 */
package com.ss.android.sdk.web;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.newmedia.BaseAppData;

public class LoginActivity extends BaseActivity {

	private boolean useAnim = false;
	private boolean useSwipe = false;

	@Override
	protected boolean isSwipeEnabled() {
		return this.useSwipe;
	}

	@Override
	protected int getLayoutId() {
		return com.ss.android.newmedia.R.layout.fragment_activity;
	}

	@Override
	protected void setupContent() {
		Intent intent = this.getIntent();

		// Defaults apply when there is no intent: no first-auth check, no animation or swipe, and
		// an empty tip.
		boolean checkFirstAuth = false;
		String tip = "";

		if (intent != null) {
			checkFirstAuth = intent.getBooleanExtra("check_first_auth", false);
			this.useAnim = intent.getBooleanExtra("use_anim", false);
			this.useSwipe = intent.getBooleanExtra("use_swipe", false);
			tip = intent.getStringExtra("tip");
		}

		super.setupContent();
		this.titleText.setText(com.ss.android.newmedia.R.string.ss_login_title);

		Fragment fragment = BaseAppData.getInstance().createFragment();

		Bundle bundle= new Bundle();

		// The first-auth flag goes into the arguments only when true, while the tip is always
		// passed, even when the intent gives null.
		if (checkFirstAuth) {
			bundle.putBoolean("check_first_auth", true);
		}

		bundle.putString("tip", tip);
		fragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(com.ss.android.newmedia.R.id.fragment_container, fragment,
				"login_fragment");
		fragmentTransaction.commit();
		Analytics.onEvent(this, "xiangping", "auth_enter");
	}


    @Override
    protected  int getWindowStyle(){
     return 2 ;
    }

	@Override
	public void onBackPressed() {
		if (!this.isFinishing()) {
			Intent intent = null;

			// As the task's root, a back press relaunches the app's launch intent after finishing;
			// the slide animation is used only when no relaunch happens.
			if (this.isTaskRoot()) {
				intent = PackageUtils.getLaunchIntent(this, this.getPackageName());
			}

			finish();

			if (intent != null) {
				this.startActivity(intent);
			} else if (this.useAnim || this.useSwipe) {
				this.overridePendingTransition(com.ss.android.newmedia.R.anim.slide_in_left, com.ss.android.newmedia.R.anim.slide_out_right);
			}
		}
	}


}
