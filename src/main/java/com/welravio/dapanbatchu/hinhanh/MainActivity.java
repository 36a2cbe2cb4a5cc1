package com.welravio.dapanbatchu.hinhanh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Launcher activity: hosts the fragment Chu and offers the Facebook share in its options menu.
 */
public class MainActivity extends FragmentActivity {
	// The activity itself, not the application context: Chu starts activities and shows toasts
	// with it.
	public static Context mContext;
	FBShare fbShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_main);
		fbShare = new FBShare(getString(R.string.facebook_app_id), this, getString(R.string.app_name));
		// Only on a fresh start: after a recreation the fragment manager restores Chu itself, and
		// adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, Chu.newInstance(1, this)).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.chia_se);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item shares, since the menu holds only the one item added in onCreateOptionsMenu.
		fbShare.shareScoreFacebook(getString(R.string.share_message));
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// FBShare's login completes only when the result is handed on.
		fbShare.callback(requestCode, resultCode, data);
	}
}
