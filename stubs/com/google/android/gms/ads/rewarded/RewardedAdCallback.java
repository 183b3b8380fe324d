// Stand-in for Google Mobile Ads, which needs Google Play services on a device and Google's ad servers: what a shown rewarded ad tells.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {

	public void onRewardedAdOpened() {}
	public void onRewardedAdClosed() {}
	public abstract void onUserEarnedReward(RewardItem reward);
	public void onRewardedAdFailedToShow(AdError error) {}
}
