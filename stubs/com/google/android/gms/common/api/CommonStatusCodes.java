// Stand-in for Google Play services' common api, which comes only inside archives that need a chain of androidx .aar files: the status codes in use.
package com.google.android.gms.common.api;

public class CommonStatusCodes {

	public static final int SIGN_IN_REQUIRED = 4;
	public static final int INTERNAL_ERROR = 8;
}
