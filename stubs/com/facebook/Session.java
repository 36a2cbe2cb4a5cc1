/*
 * Stand-in for the Facebook SDK's new-style session, a sign-in service that is not rebuilt here:
 * it is never opened, so there is no active session.
 */
package com.facebook;

public class Session {

	public static Session getActiveSession() {
		return null;
	}

	/**
	 * Does nothing here; the SDK closes the session and clears its token.
	 */
	public void closeAndClearTokenInformation() {
	}
}
