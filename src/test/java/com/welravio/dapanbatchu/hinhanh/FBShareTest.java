package com.welravio.dapanbatchu.hinhanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Window;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FBShareTest {
	MainActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void share() {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Chia sẻ", menu.getItem(0).getTitle().toString());
		// Goes through onMenuItemSelected with the options-panel feature, which hands the item on
		// to onOptionsItemSelected.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void signIn(int resultCode, Intent result) {
		// The started intent carries the authorize request code, so authorizeCallback acts on the
		// result.
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(signIn, resultCode, result);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shareSignsInSavesTheTokenAndPosts() throws Exception {
		share();
		signIn(Activity.RESULT_OK, new Intent().putExtra("access_token", "token").putExtra("expires_in", "3600"));

		// The file and key names must match those FBShare writes.
		SharedPreferences preferences = activity.getSharedPreferences("DATA_FB_BAPK", Context.MODE_PRIVATE);
		assertEquals("token", preferences.getString("ACCESS_TOKEN", null));
		assertTrue(preferences.getLong("EXPERIES", 0) > System.currentTimeMillis());
		String post = ShadowLog.getLogsForTag("Facebook").get(0).msg;
		assertTrue(post.startsWith("feed"));
		assertTrue(post.contains("name=Đáp án"));
		assertTrue(post.contains("link=https://play.google.com/store/apps/details?id=com.welravio.dapanbatchu.hinhanh"));
		assertTrue(post.contains("description=" + activity.getString(R.string.share_message)));
		assertTrue(post.contains("message=Ứng dụng hay!"));
		assertEquals("Chia sẻ thành công.", ShadowToast.getTextOfLatestToast());

		share();
		// The token from the first sign-in is still valid, so the second share posts at once
		// without a sign-in.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(2, ShadowLog.getLogsForTag("Facebook").size());

		// A profile without a name still posts, under the default name.
		Field runner = FBShare.class.getDeclaredField("asyncFacebookRunner");
		runner.setAccessible(true);
		// Swaps the private runner by reflection for one whose profile answer has an id but no
		// name, delivered on the calling thread.
		runner.set(activity.fbShare, new AsyncFacebookRunner(new Facebook("0")) {
			public void request(String graphPath, RequestListener listener) {
				listener.onComplete("{\"id\":\"1\"}", null);
			}
		});
		share();
		assertEquals(3, ShadowLog.getLogsForTag("Facebook").size());
	}

	@Test
	public void cancelledSignInAndOfflinePostNothing() {
		share();
		signIn(Activity.RESULT_CANCELED, null);
		assertEquals("Hủy đăng nhập", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the share shows the network dialog instead of starting a sign-in.
		shadowOf(cm).setActiveNetworkInfo(null);
		share();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("Kết nối mạng", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Neither share reached Facebook.dialog, so nothing was logged.
		assertTrue(ShadowLog.getLogsForTag("Facebook").isEmpty());
	}
}
