/*
 * Posts a share message to the user's Facebook feed through the older Facebook Android SDK.
 * shareScoreFacebook checks connectivity, then on the UI thread restores a saved token from
 * SharedPreferences. It then either authorizes, saving the new token on success, or goes straight
 * to postToWall. postToWall fetches the "me" profile asynchronously and then opens a feed dialog
 * built from the game name, link, icon and message. The host activity must forward its activity
 * results to callback so that authorization can finish. Feedback goes through toasts or a dialog
 * posted to the UI thread, because the async request callbacks may arrive off it.
 */
package com.welravio.dapanbatchu.hinhanh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class FBShare {

	/**
	 * Preference file name and keys for the stored token; changing these strings loses saved
	 * tokens and forces a new login.
	 */
	private final String DATA = "DATA_FB_BAPK";
	private final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
	private final String KEY_EXPIRES = "EXPERIES";

	/**
	 * Parameter names sent to the feed dialog; they must match the field names the dialog expects.
	 */
	private final String KEY_NAME = "name";
	private final String KEY_LINK = "link";
	private final String KEY_ICON = "picture";
	private final String KEY_DESCRIPTION = "description";
	private final String KEY_CAPTION = "caption";
	private final String KEY_MESSAGE = "message";
	
	private Facebook facebook;
	private AsyncFacebookRunner asyncFacebookRunner;
	private Activity activity;
	private SharedPreferences preferences;
	private String game_name, game_link, game_icon;

	public String shareMessage;
	private int m_score;
	private String name;

	public FBShare(String app_id, Activity activity, String game_name) {
		this.activity = activity;
		this.game_name = game_name;

		facebook = new Facebook(app_id);
		asyncFacebookRunner = new AsyncFacebookRunner(this.facebook);

		preferences = activity.getSharedPreferences(DATA, Context.MODE_PRIVATE);
		// link and icon for the shared post come from the manifest meta-data
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			// If the application has no meta-data, info.metaData is null, the exception is
			// swallowed, and link and icon stay null and are passed to the feed dialog as null.
			game_link = info.metaData.getString("vn.game.link");
			game_icon = info.metaData.getString("vn.game.icon");
		} catch (Exception e) { }
	}

	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// offline.
		return ni != null && ni.isConnected();

	}

	public void shareScoreFacebook(String shareMessage) {
		if (!isOnline()) {
			showInConnect();
			return;
		}
		// Kept in a field because postToWall's asynchronous callback reads it later; a second call
		// before the first post finishes replaces the message.
		this.shareMessage = shareMessage;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				loginToFacebook();
			}
		});
	}

	/**
	 * Must be called from the activity's onActivityResult, or the authorize flow never reports
	 * completion; exceptions here are swallowed.
	 */
	public void callback(int requestCode, int resultCode, Intent data) {
		try {
			facebook.authorizeCallback(requestCode, resultCode, data);
		} catch (Exception e) {  }
	}

	private void loginToFacebook() {
		String access_token = preferences.getString(KEY_ACCESS_TOKEN, null);
		long access_expires = preferences.getLong(KEY_EXPIRES, 0);

		// The saved token is applied before isSessionValid, so an unexpired stored session skips
		// the login dialog; a missing expiry defaults to 0.
		if (access_token != null || access_expires != 0) {
			facebook.setAccessToken(access_token);
			facebook.setAccessExpires(access_expires);
		}
		if (!facebook.isSessionValid()) {
			facebook.authorize(activity, new DialogListener() {
				public void onFacebookError(FacebookError e) {
					showToast("Không thể kết nối đến Facebook, xin thử lại.");
					// Also clears any active Session's token information, so the next attempt
					// starts from a fresh login.
					if (Session.getActiveSession() != null) {
						Session.getActiveSession().closeAndClearTokenInformation();
					}
				}
				public void onError(DialogError e) {
					showToast("Lỗi đăng nhập.");
				}
				public void onComplete(Bundle values) {
					// The token is saved before posting so later shares can reuse it without
					// logging in again.
					saveProfile();
					postToWall();
				}
				public void onCancel() {
					showToast("Hủy đăng nhập");
				}
			});
		} else {
			postToWall();
		}
	}

	private void saveProfile() {
		String access_token = facebook.getAccessToken();
		long access_expires = facebook.getAccessExpires();

		Editor editor = preferences.edit();
		editor.putString(KEY_ACCESS_TOKEN, access_token);
		editor.putLong(KEY_EXPIRES, access_expires);
		editor.commit();
	} 

	private void postToWall() {
		// This default stays if the profile request fails or its reply has no name. Every failure
		// callback below is empty, so a failed request gives the user no feedback.
		name = "Mình";
		asyncFacebookRunner.request("me", new RequestListener() {
			public void onMalformedURLException(MalformedURLException e, Object state) { }

			public void onIOException(IOException e, Object state) { }

			public void onFileNotFoundException(FileNotFoundException e, Object state) { }

			public void onFacebookError(FacebookError e, Object state) { }

			public void onComplete(String response, Object state) {
				try {
					JSONObject profile = new JSONObject(response);
					name = profile.getString("name");
				} catch (Exception e) { }
				// Builds the feed post from constructor and manifest values, with shareMessage as
				// the description.
				Bundle params = new Bundle();
				params.putString(KEY_NAME, game_name);
				params.putString(KEY_LINK, game_link);
				params.putString(KEY_DESCRIPTION, shareMessage);
				params.putString(KEY_CAPTION, "");
				params.putString(KEY_ICON, game_icon);
				params.putString(KEY_MESSAGE, "Ứng dụng hay!");
				postWall(params);
			}

		});
	}

	private void postWall(final Bundle params) {
		// The feed dialog is a UI element, so it is posted to the UI thread; the profile request's
		// completion that calls this may run on a background thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				facebook.dialog(activity, "feed", params, new DialogListener() {
					public void onFacebookError(FacebookError e) {
						showToast("Không thể kết nối đến Facebook, xin thử lại.");
					}
					public void onError(DialogError e) {
						showToast("Không thể đăng bài, xin thử lại.");
					}
					public void onComplete(Bundle values) {
						showToast("Chia sẻ thành công.");
					}
					public void onCancel() {
						showToast("Hủy chia sẻ.");
					}
				});
			}
		});
	}

	private void showToast(final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	private void showInConnect() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Kết nối mạng");
				builder.setMessage("Bạn chưa kết nối mạng, hay kết nối mạng và thử lại.");
				// The dialog cannot be dismissed by back or an outside tap; its OK button only
				// closes it, and the user must retry the share.
				builder.setCancelable(false);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) { }
				}).show();
			}
		});
	}
}
