// Stand-in for Google Mobile Ads, which needs Google Play services on a device and Google's ad servers: a banner, which logs its lifecycle.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public static final String TAG = "Ads";

	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		request.load(adUnitId, adListener::onAdLoaded, adListener::onAdFailedToLoad);
	}

	public void pause() {
		Log.i(TAG, "AdView.pause: " + adUnitId);
	}

	public void resume() {
		Log.i(TAG, "AdView.resume: " + adUnitId);
	}

	public void destroy() {
		Log.i(TAG, "AdView.destroy: " + adUnitId);
	}
}
