// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: keeps the player's saved games in memory.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps saved-game bytes in a static in-process map, not on Play Games' servers; open ignores its
 * conflict policy and never returns a conflict.
 */
public class SnapshotsClient {

	public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

	private static final Map<String, byte[]> savedGames = new HashMap<String, byte[]>();

	public static class DataOrConflict<T> {
		private final T data;

		DataOrConflict(T data) {
			this.data = data;
		}

		public T getData() {
			return data;
		}
	}

	public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
		if ("open".equals(Games.failingCall)) {
			return Games.failure();
		}
		byte[] contents = savedGames.get(name);
		if (contents == null && !createIfNotFound) {
			return Task.forException(new FileNotFoundException("No saved game named " + name));
		}
		return Task.forResult(new DataOrConflict<Snapshot>(new Snapshot(name, contents == null ? new byte[0] : contents)));
	}

	public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
		if ("commitAndClose".equals(Games.failingCall)) {
			return Games.failure();
		}
		try {
			savedGames.put(snapshot.name, snapshot.getSnapshotContents().readFully());
			return Task.forResult(new SnapshotMetadata(snapshot.name, metadataChange.description));
		} catch (IOException e) {
			return Task.forException(e);
		}
	}
}
