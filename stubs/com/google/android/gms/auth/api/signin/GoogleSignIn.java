// Stand-in for Google Sign-In, which needs Google Play services on a device and Google's servers: it remembers one signed-in account, which the sign-in screen's answer names in AccountManager.KEY_ACCOUNT_NAME.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

	static GoogleSignInAccount signedInAccount;

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return signedInAccount;
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		if (accountName == null) {
			return Task.forException(new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED, "The sign-in screen answered with no account"));
		}
		signedInAccount = new GoogleSignInAccount(accountName);
		return Task.forResult(signedInAccount);
	}
}
