// Stand-in for Firebase Analytics, which sends events to Google's servers through Google Play services on a device: it logs each event under the tag "FA".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {

	public static class Param {
		public static final String LEVEL = "level";
		public static final String LEVEL_NAME = "level_name";
		public static final String SCORE = "score";
		public static final String SUCCESS = "success";
	}

	public static class Event {
		public static final String LEVEL_START = "level_start";
		public static final String LEVEL_END = "level_end";
	}

	private static FirebaseAnalytics instance;
	private final Bundle defaultEventParameters = new Bundle();

	public static FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	/**
	 * Null params throw here in this stub, unlike Firebase, which accepts them.
	 */
	public void logEvent(String name, Bundle params) {
		Map<String, Object> event = new TreeMap<String, Object>();
		for (Bundle bundle : new Bundle[] {defaultEventParameters, params}) {
			for (String key : bundle.keySet()) {
				event.put(key, bundle.get(key));
			}
		}
		Log.i("FA", "Logging event: name=" + name + ", params=" + event);
	}

	/**
	 * A null Bundle throws here, unlike Firebase, where null clears every default parameter.
	 */
	public void setDefaultEventParameters(Bundle parameters) {
		defaultEventParameters.putAll(parameters);
	}
}
