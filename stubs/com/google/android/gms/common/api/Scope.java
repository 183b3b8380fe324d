// Stand-in for Google Play services' common api, which comes only inside archives that need a chain of androidx .aar files: an OAuth scope that sign-in asks for.
package com.google.android.gms.common.api;

public class Scope {

	public final String uri;

	public Scope(String uri) {
		this.uri = uri;
	}
}
