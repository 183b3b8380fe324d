// Stand-in for Google Play services' common api, which comes only inside archives that need a chain of androidx .aar files: a call to Google Play services that failed with a status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

	private final int statusCode;

	public ApiException(int statusCode, String message) {
		super(statusCode + ": " + message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
