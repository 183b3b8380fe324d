// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: keeps the player's achievements in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps achievements in a static in-process map, where Play Games keeps them on its servers.
 */
public class AchievementsClient {

	public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

	private static final Map<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();

	public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
		if ("load".equals(Games.failingCall)) {
			return Games.failure();
		}
		AchievementBuffer buffer = new AchievementBuffer();
		buffer.addAll(achievements.values());
		return Task.forResult(new AnnotatedData<AchievementBuffer>(buffer));
	}

	public Task<Intent> getAchievementsIntent() {
		return Task.forResult(new Intent(ACTION_VIEW_ACHIEVEMENTS));
	}

	public void unlock(String id) {
		achievements.put(id, new Achievement(id, Achievement.STATE_UNLOCKED, get(id).getCurrentSteps()));
	}

	public void reveal(String id) {
		Achievement achievement = get(id);
		int state = achievement.getState() == Achievement.STATE_HIDDEN ? Achievement.STATE_REVEALED : achievement.getState();
		achievements.put(id, new Achievement(id, state, achievement.getCurrentSteps()));
	}

	/**
	 * Steps are uncapped and never unlock, unlike Play Games, which unlocks at the total.
	 */
	public void increment(String id, int numSteps) {
		Achievement achievement = get(id);
		achievements.put(id, new Achievement(id, achievement.getState(), achievement.getCurrentSteps() + numSteps));
	}

	private static Achievement get(String id) {
		Achievement achievement = achievements.get(id);
		return achievement != null ? achievement : new Achievement(id, Achievement.STATE_HIDDEN, 0);
	}
}
