// Stand-in for Google Mobile Ads, which needs Google Play services on a device and Google's ad servers: the error of an ad.
package com.google.android.gms.ads;

public class AdError {

	public final int code;
	public final String message;

	public AdError(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
