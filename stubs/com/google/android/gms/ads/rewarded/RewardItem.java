// Stand-in for Google Mobile Ads, which needs Google Play services on a device and Google's ad servers: the reward that a watched rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public class RewardItem {

	private final int amount;

	public RewardItem(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
