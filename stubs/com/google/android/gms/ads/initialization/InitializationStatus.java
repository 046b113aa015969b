// Stand-in for the ad SDK, which this project does not rebuild.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
