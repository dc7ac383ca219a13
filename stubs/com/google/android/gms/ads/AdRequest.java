/*
 * Stand-in for the ad library's AdRequest: no registry here serves the ad library, and an ad
 * service is not rebuilt. A request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
