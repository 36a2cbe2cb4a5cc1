/*
 * Stand-in for Google's ad service, which is not rebuilt here: a plain view that Chu inflates from
 * its layout. loadAd reports a loaded ad to the listener later, on the UI thread, as a real load
 * does; the view's own background is the banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Always reports a loaded ad and never a failure; nothing is fetched, unlike the SDK.
	 */
	public void loadAd(AdRequest adRequest) {
		post(new Runnable() {
			public void run() {
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}
}
