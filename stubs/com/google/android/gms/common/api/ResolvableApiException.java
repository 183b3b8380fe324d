// Stand-in for Google Play services' common api, which comes only inside archives that need a chain of androidx .aar files: a failed call that the player can resolve.
package com.google.android.gms.common.api;

public class ResolvableApiException extends ApiException {

	public ResolvableApiException(int statusCode, String message) {
		super(statusCode, message);
	}
}
