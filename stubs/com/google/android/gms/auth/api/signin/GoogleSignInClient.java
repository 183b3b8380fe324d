// Stand-in for Google Sign-In, which needs Google Play services on a device and Google's servers: signs in silently with the remembered account, starts the sign-in screen and signs out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

	public Task<GoogleSignInAccount> silentSignIn() {
		if (GoogleSignIn.signedInAccount == null) {
			return Task.forException(new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED, "No account is signed in"));
		}
		return Task.forResult(GoogleSignIn.signedInAccount);
	}

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN);
	}

	public Task<Void> signOut() {
		GoogleSignIn.signedInAccount = null;
		return Task.forResult(null);
	}
}
