// Stand-in for Google Mobile Ads, which needs Google Play services on a device and Google's ad servers: the status that initialisation hands back.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {}
