/*
 * Stand-in for the Facebook SDK's request runner, a sign-in service that is not rebuilt here: it
 * answers a graph request with the signed-in profile, on the caller's thread.
 */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {
	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/**
	 * Ignores graphPath and answers at once; the SDK answers from a background thread.
	 */
	public void request(String graphPath, RequestListener listener) {
		if (!facebook.isSessionValid()) {
			listener.onFacebookError(new FacebookError("Chưa đăng nhập."), null);
			return;
		}
		try {
			JSONObject profile = new JSONObject();
			profile.put("id", Integer.toHexString(facebook.getAccessToken().hashCode()));
			profile.put("name", "Người dùng");
			listener.onComplete(profile.toString(), null);
		} catch (JSONException e) {
			listener.onFacebookError(new FacebookError(e.getMessage()), null);
		}
	}

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onFacebookError(FacebookError e, Object state);
	}
}
