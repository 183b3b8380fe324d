// Stand-in for Google Sign-In, which needs Google Play services on a device and Google's servers: a signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

	final String name;

	GoogleSignInAccount(String name) {
		this.name = name;
	}
}
