// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: keeps the view that Play Games' popups are shown over.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {

	static View viewForPopups;

	public void setViewForPopups(View view) {
		viewForPopups = view;
	}
}
