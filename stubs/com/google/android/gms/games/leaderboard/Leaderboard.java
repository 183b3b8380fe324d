// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: a leaderboard with its one variant, which holds the player's best score.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.Collections;

public class Leaderboard {

	private final String leaderboardId;
	private final LeaderboardVariant variant;

	public Leaderboard(String leaderboardId, LeaderboardVariant variant) {
		this.leaderboardId = leaderboardId;
		this.variant = variant;
	}

	public String getLeaderboardId() {
		return leaderboardId;
	}

	/**
	 * One variant; Play Games has several.
	 */
	public ArrayList<LeaderboardVariant> getVariants() {
		return new ArrayList<LeaderboardVariant>(Collections.singletonList(variant));
	}
}
