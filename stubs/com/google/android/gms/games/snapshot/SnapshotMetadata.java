// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: what is known of a committed saved game.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {

	public final String uniqueName;
	public final String description;

	public SnapshotMetadata(String uniqueName, String description) {
		this.uniqueName = uniqueName;
		this.description = description;
	}
}
