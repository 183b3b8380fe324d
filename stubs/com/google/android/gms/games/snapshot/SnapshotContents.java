// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: the bytes of an open saved game.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.games.Games;

import java.io.IOException;

public class SnapshotContents {

	private byte[] contents;

	SnapshotContents(byte[] contents) {
		this.contents = contents.clone();
	}

	public byte[] readFully() throws IOException {
		if ("readFully".equals(Games.failingCall)) {
			throw new IOException("The saved game could not be read");
		}
		return contents.clone();
	}

	/**
	 * Always true; Play Games can fail.
	 */
	public boolean writeBytes(byte[] content) {
		contents = content.clone();
		return true;
	}
}
