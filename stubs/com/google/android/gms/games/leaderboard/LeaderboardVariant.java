// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: a variant of a leaderboard and the player's score on it.
package com.google.android.gms.games.leaderboard;

public class LeaderboardVariant {

	private final long rawPlayerScore;

	public LeaderboardVariant(long rawPlayerScore) {
		this.rawPlayerScore = rawPlayerScore;
	}

	public long getRawPlayerScore() {
		return rawPlayerScore;
	}
}
