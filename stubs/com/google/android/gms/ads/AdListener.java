/*
 * Stand-in for the ad library's AdListener: no registry here serves the ad library, and an ad
 * service is not rebuilt. Only the callbacks that KillZoneOfZombieActivity overrides; the
 * stand-in InterstitialAd never calls them, since it serves no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
