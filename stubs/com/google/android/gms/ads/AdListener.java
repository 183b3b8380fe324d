// Stand-in for Google Mobile Ads, which needs Google Play services on a device and Google's ad servers: what a banner or an interstitial tells of its ad.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {}
	public void onAdFailedToLoad(LoadAdError error) {}
	public void onAdOpened() {}
	public void onAdClicked() {}
	public void onAdClosed() {}
	public void onAdLeftApplication() {}
}
