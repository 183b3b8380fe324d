/*
 * Lets Haxe code send Firebase Analytics events through static calls that all act on one shared
 * instance. The expected order is init, then javaCreateBundle, then any number of javaPutString or
 * javaPutLong calls, then javaLogEvent or javaSetDefaultEventParameters, which hands the pending
 * bundle to Firebase and clears it. Parameter and event names arrive as the constants below and
 * are translated to Firebase names, and unknown names are skipped. The activity lifecycle
 * overrides only write a log line.
 */
package org.velritor.extension;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.velritor.lime.HaxeObject;

public class Firebaseanalytics extends Extension {

	public static final String FAILURE_VALUE = "FAILURE_VALUE";
	public static final String SUCCESS_VALUE = "SUCCESS_VALUE";
	
	
	public static final long ERROR_VALUE = -1;
	/**
	 * Returned by getFirebaseParamOrEventValue for a name it does not know, so callers can skip
	 * that name.
	 */
	public static final String ERROR_PARAM_OR_EVENT = "ERROR_PARAM";
	public static final String TAG = "trace";
	/**
	 * Parameters gathered for the next call; null until javaCreateBundle runs and again after each
	 * successful log or default-parameter call.
	 */
	private Bundle bundle;
	
	public static final String LEVEL_PARAM = "LEVEL_PARAM";
	public static final String LEVEL_NAME_PARAM = "LEVEL_NAME_PARAM";
	public static final String SCORE_PARAM = "SCORE_PARAM";
	public static final String SUCCESS_PARAM = "SUCCESS_PARAM";
	public static final String USER_DEFINE_PARAM = "USER_DEFINE_PARAM";

	public static final String LEVEL_START_EVENT = "LEVEL_START_EVENT";
	public static final String LEVEL_END_EVENT = "LEVEL_END_EVENT";
	public static final String USER_DEFINE_EVENT = "USER_DEFINE_EVENT";

	private FirebaseAnalytics mFirebaseAnalytics;
	
	/**
	 * Every static call uses this instance, so calling anything but init first throws a
	 * NullPointerException.
	 */
	private static Firebaseanalytics instance = null;
	private HaxeObject callback = null;
	private boolean showLogInfo;

	// overrides
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Like the other lifecycle callbacks, this does nothing but log and report true.
		Log.i (TAG, "Firebaseanalytics.onActivityResult");
		return true;
	}
	
	@Override
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {		
		Log.i (TAG, "Firebaseanalytics.onRequestPermissionsResult");
		return true;
	}
	
	@Override public void onCreate (Bundle savedInstanceState) {
		Log.i (TAG, "Firebaseanalytics.onCreate");
	}
	@Override public void onDestroy () {
		Log.i (TAG, "Firebaseanalytics.onDestroy");
	}
	@Override public void onPause () {
		Log.i (TAG, "Firebaseanalytics.onPause");
	}
	@Override public void onRestart () {
		Log.i (TAG, "Firebaseanalytics.onRestart");
	}
	@Override public void onResume () {
		Log.i (TAG, "Firebaseanalytics.onResume");
	}
	@Override public void onStart () {
		Log.i (TAG, "Firebaseanalytics.onStart");
	}
	@Override public void onStop () {
		Log.i (TAG, "Firebaseanalytics.onStop");
	}
	
	// Public Native Calls
	public static void init(boolean showLogInfo, HaxeObject inCallback) {
		// A second init keeps the same instance and only replaces the callback, log flag and
		// Firebase handle.
		if (instance == null) {
			instance = new Firebaseanalytics();
		}
		instance.callback = inCallback;
		instance.showLogInfo = showLogInfo;
		instance.mFirebaseAnalytics = FirebaseAnalytics.getInstance(mainActivity);
	}
	
	// bundle
	public static void javaCreateBundle () {
		// Starting a new bundle drops any values not yet logged.
		instance.bundle = new Bundle();
	}
	public static void javaPutString(String paramName, String paramValue) {
		if(instance.bundle != null){
			// For example, "SCORE_PARAM" becomes FirebaseAnalytics.Param.SCORE before the value is
			// stored.
			String fParamName = Firebaseanalytics.getFirebaseParamOrEventValue(paramName);
			if(fParamName != ERROR_PARAM_OR_EVENT)
			instance.bundle.putString(fParamName, paramValue);		
		}else
		{
			Log.i(TAG,"ERROR: no has creado el Bundle primero");
		}
		
	}
	/**
	 * The int value is widened to a long, which is how Firebase stores it.
	 */
	public static void javaPutLong(String paramName, int paramValue) {
		if(instance.bundle != null){
			String fParamName = Firebaseanalytics.getFirebaseParamOrEventValue(paramName);
			if(fParamName != ERROR_PARAM_OR_EVENT)
			instance.bundle.putLong(fParamName, paramValue);		
		}else
		{
			Log.i(TAG,"ERROR: no has creado el Bundle primero");
		}
		
	}
	
	public static void javaLogEvent(String eventName) {
		if(instance.bundle != null){
			String fEventName = Firebaseanalytics.getFirebaseParamOrEventValue(eventName);
			// With an unknown event name nothing is logged and the bundle stays pending for a
			// later call.
			if(fEventName != ERROR_PARAM_OR_EVENT)
			{
				instance.mFirebaseAnalytics.logEvent(fEventName,instance.bundle);		
				// Clearing the bundle forces a fresh javaCreateBundle before the next event.
				instance.bundle = null;
			}
		}else
		{
			Log.i(TAG,"ERROR: no has creado el Bundle primero");
		}
		
	}
	public static void javaSetDefaultEventParameters() {
		if(instance.bundle != null){
			// These parameters are then attached by Firebase to later events.
			instance.mFirebaseAnalytics.setDefaultEventParameters(instance.bundle);
			instance.bundle = null;
		}else
		{
			Log.i(TAG,"ERROR: no has creado el Bundle primero");
		}
		
	}
	
	///AÑADIR TODOS LOS PARAMETROS Y EVENTOS AQUÍ
	private static String  getFirebaseParamOrEventValue(String paramOrEvent)
	{
		// A null name throws a NullPointerException in this string switch.
		switch(paramOrEvent)
		{		
		
		case LEVEL_PARAM: return FirebaseAnalytics.Param.LEVEL;
		case LEVEL_NAME_PARAM: return FirebaseAnalytics.Param.LEVEL_NAME;
		case SCORE_PARAM: return FirebaseAnalytics.Param.SCORE;
		case SUCCESS_PARAM: return FirebaseAnalytics.Param.SUCCESS;
		
		case LEVEL_START_EVENT: return FirebaseAnalytics.Event.LEVEL_START;
		case LEVEL_END_EVENT: return FirebaseAnalytics.Event.LEVEL_END;
		// User-defined names map to themselves, so Firebase receives the constant text unchanged.
		case USER_DEFINE_PARAM: return USER_DEFINE_PARAM;
		case USER_DEFINE_EVENT: return USER_DEFINE_EVENT;
		}
		return ERROR_PARAM_OR_EVENT;
	}
	
}
