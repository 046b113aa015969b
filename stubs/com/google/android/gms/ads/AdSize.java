// Stand-in for the ad SDK, which this project does not rebuild: a banner's size, which the stand-in banner ignores.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		// Ignores width, unlike the SDK.
		return new AdSize();
	}
}
