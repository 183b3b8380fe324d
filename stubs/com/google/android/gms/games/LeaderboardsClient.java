// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: keeps the player's best score of each leaderboard in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps best scores in a static in-process map, not on Play Games' servers.
 */
public class LeaderboardsClient {

	public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";

	private static final Map<String, Long> bestScores = new LinkedHashMap<String, Long>();

	public Task<AnnotatedData<LeaderboardBuffer>> loadLeaderboardMetadata(boolean forceReload) {
		if ("loadLeaderboardMetadata".equals(Games.failingCall)) {
			return Games.failure();
		}
		LeaderboardBuffer buffer = new LeaderboardBuffer();
		for (Map.Entry<String, Long> best : bestScores.entrySet()) {
			buffer.add(new Leaderboard(best.getKey(), new LeaderboardVariant(best.getValue())));
		}
		return Task.forResult(new AnnotatedData<LeaderboardBuffer>(buffer));
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		return Task.forResult(new Intent(ACTION_VIEW_LEADERBOARDS));
	}

	public void submitScore(String leaderboardId, long score) {
		// Keeps the larger score; Play Games leaderboards can rank lower scores better.
		bestScores.merge(leaderboardId, score, Math::max);
	}
}
