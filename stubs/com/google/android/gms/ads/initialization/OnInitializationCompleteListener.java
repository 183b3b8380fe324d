// Stand-in for Google Mobile Ads, which needs Google Play services on a device and Google's ad servers: called when initialisation is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

	void onInitializationComplete(InitializationStatus initializationStatus);
}
