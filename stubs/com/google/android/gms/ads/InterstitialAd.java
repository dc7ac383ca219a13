/*
 * Stand-in for the ad library's InterstitialAd: no registry here serves the ad library, and an ad
 * service is not rebuilt. No ad network can be reached, so a request is logged and no ad is ever
 * served: loadAd shows nothing and calls no listener method.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		// No ad is ever served, so the listener is never called.
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "ad requested for " + adUnitId + "; the stand-in serves none");
	}

	public void show() {
	}
}
