// Stand-in for Google Mobile Ads, which needs Google Play services on a device and Google's ad servers: a full-screen ad; nobody is there to watch it, so a shown ad opens and closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;
	private boolean loading;
	private boolean loaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		loading = true;
		request.load(adUnitId, () -> {
			loading = false;
			loaded = true;
			adListener.onAdLoaded();
		}, error -> {
			loading = false;
			adListener.onAdFailedToLoad(error);
		});
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			adListener.onAdOpened();
			adListener.onAdClosed();
		});
	}
}
