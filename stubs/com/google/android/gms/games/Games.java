// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: hands out the clients of the signed-in player.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class Games {

	// Set by a test: the name of the call to Google's servers that fails, as it does without a network.
	public static String failingCall;

	static <T> Task<T> failure() {
		return Task.forException(new IOException(failingCall + " failed: no network"));
	}

	/**
	 * Both arguments ignored here; real clients act for the given account.
	 */
	public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
		return new GamesClient();
	}

	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
		return new AchievementsClient();
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient();
	}

	public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
		return new SnapshotsClient();
	}
}
