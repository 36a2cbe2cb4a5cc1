/*
 * Stand-in for the Facebook SDK's older client, a sign-in service that is not rebuilt here. It
 * keeps the access token and its expiry, opens a sign-in screen for a result and takes the answer
 * through authorizeCallback, and writes a dialog's post to the log under the tag Facebook.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Facebook {
	private static final int AUTHORIZE_REQUEST_CODE = 0xFACE;

	private final String appId;
	private String accessToken;
	private long accessExpires;
	private DialogListener authorizeListener;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/** Absolute time in milliseconds; 0 means the token does not expire. */
	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long accessExpires) {
		this.accessExpires = accessExpires;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, DialogListener listener) {
		authorizeListener = listener;
		Intent intent = new Intent("com.facebook.android.AUTHORIZE");
		intent.putExtra("client_id", appId);
		activity.startActivityForResult(intent, AUTHORIZE_REQUEST_CODE);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (requestCode != AUTHORIZE_REQUEST_CODE || authorizeListener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			Bundle values = data.getExtras();
			long expiresIn = Long.parseLong(values.getString("expires_in"));
			setAccessToken(values.getString("access_token"));
			setAccessExpires(expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn * 1000);
			authorizeListener.onComplete(values);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			authorizeListener.onCancel();
		}
	}

	/**
	 * Shows no dialog and posts nothing, unlike the SDK's web dialog; it only logs the parameters.
	 */
	public void dialog(Context context, String action, Bundle params, DialogListener listener) {
		if (!isSessionValid()) {
			listener.onFacebookError(new FacebookError("Chưa đăng nhập."));
			return;
		}
		StringBuilder post = new StringBuilder(action);
		for (String key : params.keySet()) {
			post.append('\n').append(key).append('=').append(params.getString(key));
		}
		Log.i("Facebook", post.toString());
		Bundle values = new Bundle();
		values.putString("post_id", Long.toString(System.currentTimeMillis()));
		listener.onComplete(values);
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onCancel();
	}
}
