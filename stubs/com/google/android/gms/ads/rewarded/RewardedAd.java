// Stand-in for Google Mobile Ads, which needs Google Play services on a device and Google's ad servers: a rewarded ad; nobody is there to watch it, so a shown ad opens, grants its reward and closes at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

	public static final int REWARD_AMOUNT = 10;

	private final String adUnitId;
	private boolean loaded;

	public RewardedAd(Context context, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
		request.load(adUnitId, () -> {
			loaded = true;
			callback.onRewardedAdLoaded();
		}, callback::onRewardedAdFailedToLoad);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show(Activity activity, RewardedAdCallback callback) {
		if (!loaded) {
			callback.onRewardedAdFailedToShow(new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "The ad is not loaded"));
			return;
		}
		loaded = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			callback.onRewardedAdOpened();
			callback.onUserEarnedReward(new RewardItem(REWARD_AMOUNT));
			callback.onRewardedAdClosed();
		});
	}
}
