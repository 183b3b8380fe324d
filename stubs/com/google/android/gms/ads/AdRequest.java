// Stand-in for Google Mobile Ads, which needs Google Play services on a device and Google's ad servers: a request for an ad, loaded later on the main looper as a network load would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.function.Consumer;

public class AdRequest {

	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	// This device's id is the upper-case MD5 hex of its ANDROID_ID.
	public boolean isTestDevice(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			String deviceId = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(androidId.getBytes())));
			return MobileAds.requestConfiguration.testDeviceIds.contains(deviceId);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// An ad unit id that is empty fails to load.
	public void load(String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adUnitId == null || adUnitId.isEmpty()) {
				onFailed.accept(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id"));
			} else {
				onLoaded.run();
			}
		});
	}
}
