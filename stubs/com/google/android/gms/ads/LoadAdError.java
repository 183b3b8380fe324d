// Stand-in for Google Mobile Ads, which needs Google Play services on a device and Google's ad servers: the error of an ad that failed to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

	public LoadAdError(int code, String message) {
		super(code, message);
	}
}
