// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: the change of a saved game's metadata that a commit makes.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

	public final String description;

	private SnapshotMetadataChange(String description) {
		this.description = description;
	}

	public static class Builder {
		private String description;

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(description);
		}
	}
}
