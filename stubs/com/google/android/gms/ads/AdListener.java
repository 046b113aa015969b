// Stand-in for the ad SDK, which this project does not rebuild: a banner's events.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(LoadAdError error) {
	}

	public void onAdImpression() {
	}

	public void onAdLoaded() {
	}
}
