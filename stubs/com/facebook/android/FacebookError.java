/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: an error that the
 * service answers.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
