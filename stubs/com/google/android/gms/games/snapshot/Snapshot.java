// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: a saved game, open for reading and writing.
package com.google.android.gms.games.snapshot;

public class Snapshot {

	public final String name;
	private final SnapshotContents contents;

	public Snapshot(String name, byte[] contents) {
		this.name = name;
		this.contents = new SnapshotContents(contents);
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}
}
