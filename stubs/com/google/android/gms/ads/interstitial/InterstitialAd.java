// Stand-in for the ad SDK, which this project does not rebuild. Every load succeeds; show() reports the ad shown,
// then dismissed. Each report is posted to the main looper, so a callback set right after show() still gets both.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
	private FullScreenContentCallback callback;

	public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
		// Never fails, unlike the SDK.
		new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	/**
	 * Shows nothing, unlike the SDK, which covers the activity with the ad.
	 */
	public void show(Activity activity) {
		Handler main = new Handler(Looper.getMainLooper());
		main.post(() -> {
			if (callback != null) {
				callback.onAdShowedFullScreenContent();
			}
		});
		main.post(() -> {
			if (callback != null) {
				callback.onAdDismissedFullScreenContent();
			}
		});
	}
}
