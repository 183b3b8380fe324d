/*
 * Test harness shared by the other tests: Host plays the engine's activity, Game records every
 * callback, and idle() and answerSignIn() drive the posted work and the sign-in screen.
 * Host.onCreate must run before any static extension call, because it sets Extension's statics and
 * the ANDROID_ID. run() then walks all three extensions through one session and prints what the
 * game receives.
 */
package org.velritor.extension;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.velritor.lime.HaxeObject;

// The start: the engine's part, an activity that drives the three extensions and a game that calls them, under Robolectric.
// Run it with: mvn -q test -Dtest=ExampleGame
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	// The engine's activity: sets Extension's statics, creates the extensions and forwards its lifecycle to each.
	public static class Host extends Activity {

		/**
		 * The order of this list is the order in which every forwarded callback reaches the
		 * extensions.
		 */
		private final List<Extension> extensions = new ArrayList<Extension>();

		@Override protected void onCreate (Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Every device has an ANDROID_ID; Robolectric's has none until one is set.
			Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d4e63");
			// The statics are set before any extension is built. Also, AdRequest.isTestDevice
			// calls getBytes() on the ANDROID_ID set just above, so a null id would throw there.
			Extension.mainActivity = this;
			Extension.mainContext = this;
			// The handler posts to the main looper, so the work the extensions hand it runs only
			// when idle() runs that looper.
			Extension.callbackHandler = new Handler(Looper.getMainLooper());
			extensions.add(new Admob());
			extensions.add(new Firebaseanalytics());
			extensions.add(new GpgConnection());
			// Each extension's onCreate runs after the statics are set, in list order.
			for (Extension extension : extensions) extension.onCreate(savedInstanceState);
		}

		/**
		 * Each override calls super first, then every extension in list order.
		 */
		@Override protected void onStart () { super.onStart(); for (Extension extension : extensions) extension.onStart(); }
		@Override protected void onResume () { super.onResume(); for (Extension extension : extensions) extension.onResume(); }
		@Override protected void onPause () { super.onPause(); for (Extension extension : extensions) extension.onPause(); }
		@Override protected void onStop () { super.onStop(); for (Extension extension : extensions) extension.onStop(); }
		@Override protected void onRestart () { super.onRestart(); for (Extension extension : extensions) extension.onRestart(); }
		@Override protected void onDestroy () { super.onDestroy(); for (Extension extension : extensions) extension.onDestroy(); }
		@Override protected void onNewIntent (Intent intent) { super.onNewIntent(intent); for (Extension extension : extensions) extension.onNewIntent(intent); }

		@Override protected void onActivityResult (int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The extensions' boolean results are ignored, so every extension sees every result,
			// such as the sign-in answer that answerSignIn delivers.
			for (Extension extension : extensions) extension.onActivityResult(requestCode, resultCode, data);
		}

		@Override public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			for (Extension extension : extensions) extension.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	// The game's callback object: prints what the extensions hand it.
	public static class Game {

		/**
		 * Calls are kept in the order they arrive, which the tests compare against exact lists.
		 */
		public final List<String> received = new ArrayList<String>();

		private void receive (String call) {
			System.out.println("game <- " + call);
			received.add(call);
		}

		public void fromNativeOnInitedEvent () { receive("fromNativeOnInitedEvent"); }
		/**
		 * Id and event are joined by single spaces, so the string has the form
		 * "fromNativeOnAdMobEvent id event".
		 */
		public void fromNativeOnAdMobEvent (String id, String event) { receive("fromNativeOnAdMobEvent " + id + " " + event); }
		public void fromNativeOnGooglePlayGamesEvent (String event) { receive("fromNativeOnGooglePlayGamesEvent " + event); }
		public void fromNativeOnGooglePlayGamesRetrievingAchievementState (String id, String state) { receive("fromNativeOnGooglePlayGamesRetrievingAchievementState " + id + " " + state); }
		public void fromNativeOnGooglePlayGamesRetrievingLeaderboardMaxValue (String id, int maxScore) { receive("fromNativeOnGooglePlayGamesRetrievingLeaderboardMaxValue " + id + " " + maxScore); }
	}

	// Runs what the extensions posted to the main looper.
	static void idle () {
		// Runs the tasks that are due on the main looper, such as ad loads, ad shows and posted
		// callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Answers the sign-in screen as a player would: RESULT_OK, with the account's name (none when null).
	static void answerSignIn (Activity host, String accountName) {
		// Takes the next activity started for a result, so signIn() must have started the sign-in
		// screen first. Otherwise there is nothing here to answer.
		Intent signInScreen = shadowOf(host).getNextStartedActivityForResult().intent;
		// With a null name the extra is null. GoogleSignIn.getSignedInAccountFromIntent then fails
		// with SIGN_IN_REQUIRED; with a name, it remembers that account as signed in.
		shadowOf(host).receiveResult(signInScreen, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName));
		idle();
	}

	@Test
	public void run () {
		// Sends log output to stdout, so it prints alongside the game's "game <-" lines.
		ShadowLog.stream = System.out;
		ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
		Host host = controller.get();
		HaxeObject game = new HaxeObject(new Game());

		Admob.init(true, false, true, false, game);
		Admob.createBannerAd("banner");
		Admob.showBanner("banner");
		Admob.createInterstitialAd("interstitial");
		Admob.createRewardedAd("rewarded");
		// One idle() loads all three ads, so the shows that follow find them loaded.
		idle();
		Admob.showInterstitial("interstitial");
		Admob.showRewarded("rewarded");
		idle();
		// The reward was earned during the previous idle(), and this read takes it.
		System.out.println("reward amount: " + Admob.getRewardItemAmount());

		Firebaseanalytics.init(true, game);
		// A bundle has to exist before parameters are put in it; javaLogEvent spends it.
		Firebaseanalytics.javaCreateBundle();
		Firebaseanalytics.javaPutLong(Firebaseanalytics.LEVEL_PARAM, 3);
		Firebaseanalytics.javaPutString(Firebaseanalytics.LEVEL_NAME_PARAM, "forest");
		Firebaseanalytics.javaLogEvent(Firebaseanalytics.LEVEL_START_EVENT);

		GpgConnection.setHaxeCallbackObjectAndInit(game, true, true);
		idle();
		GpgConnection.signIn();
		// signIn() started the sign-in screen; this answers it as the player would.
		answerSignIn(host, "player@example.com");
		GpgConnection.unlock("achievement_first_win");
		GpgConnection.submitScore("leaderboard_best_time", 1200);
		GpgConnection.writeFunction("slot1", "level=3");
		GpgConnection.loadFunction("slot1");
		// Runs the posted save and load so that readFunction has data to give.
		idle();
		System.out.println("saved game slot1: " + GpgConnection.readFunction());
		GpgConnection.signOut();
		// After signOut() the next signIn() starts a new screen, which needs its own answer.
		GpgConnection.signIn();
		answerSignIn(host, "player@example.com");

		// Runs the whole teardown, so the banner logs its pause, resume and destroy.
		controller.pause().resume().pause().stop().destroy();
		idle();
	}
}
