// Stand-in for the ad service's interstitial ad: it loads, calls and shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context, String placementId) {
	}

	public void loadAd() {
	}

	public void setAdListener(InterstitialAdListener listener) {
	}

	public void show() {
	}
}
