// Stand-in for Google Mobile Ads, which needs Google Play services on a device and Google's ad servers: what the load of a rewarded ad tells.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {

	public void onRewardedAdLoaded() {}
	public void onRewardedAdFailedToLoad(LoadAdError error) {}
}
