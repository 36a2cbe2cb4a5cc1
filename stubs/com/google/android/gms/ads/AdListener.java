/*
 * Stand-in for Google's ad service: the listener that AdView tells of a loaded ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
