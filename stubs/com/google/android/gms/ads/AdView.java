// Stand-in for the ad SDK, which this project does not rebuild: a banner view that shows nothing. Every load
// succeeds, reported on the main looper. As in the SDK, a banner's unit id and size can each be set only once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener adListener;
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		if (this.adUnitId != null) {
			throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
		}
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		if (this.adSize != null) {
			throw new IllegalStateException("The ad size can only be set once on AdView.");
		}
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		// Unlike the SDK, this never fails or fetches an ad, and never checks that the unit id and
		// size were set.
		post(() -> {
			if (adListener != null) {
				adListener.onAdLoaded();
			}
		});
	}
}
