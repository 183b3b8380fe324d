/*
 * Tests of the Play Games extension: sign-in, sign-out, achievements, leaderboards and saved
 * games. Sign-in goes through the screen that answerSignIn answers, and tests check the events the
 * game receives, the request codes of the screens started, toasts and dialogs. Games.failingCall
 * names a call that the tests expect to fail, and setUp clears it.
 */
package org.velritor.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velritor.extension.ExampleGame.answerSignIn;
import static org.velritor.extension.ExampleGame.idle;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.velritor.extension.gpgconnection.R;
import org.velritor.lime.HaxeObject;

import com.google.android.gms.games.Games;

@RunWith(RobolectricTestRunner.class)
public class GpgConnectionTest {

	/**
	 * Full strings as the Game records them: prefix, space, event.
	 */
	private static final String SIGNED_IN = "fromNativeOnGooglePlayGamesEvent SIGNED_IN";
	private static final String SIGNED_OUT = "fromNativeOnGooglePlayGamesEvent SIGNED_OUT";
	private static final String LOADING_FAILED = "fromNativeOnGooglePlayGamesEvent SNAPSHOT_LOADING_FAILED";

	private ActivityController<ExampleGame.Host> host;
	private ExampleGame.Game game;

	// Play Games remembers the player between tests, as between runs: each test starts signed out.
	@Before
	public void setUp() {
		// Clears any failure injected by an earlier test.
		Games.failingCall = null;
		host = Robolectric.buildActivity(ExampleGame.Host.class).setup();
		game = new ExampleGame.Game();
		GpgConnection.setHaxeCallbackObjectAndInit(new HaxeObject(game), true, true);
		GpgConnection.signOut();
		idle();
		// Clearing drops the setup's events, so each test counts only its own.
		game.received.clear();
	}

	private void signIn() {
		GpgConnection.signIn();
		// peek leaves the pending start in place, so answerSignIn can still take it. 9001 is the
		// sign-in request code.
		assertEquals(9001, shadowOf(host.get()).peekNextStartedActivityForResult().requestCode);
		answerSignIn(host.get(), "player@example.com");
	}

	private int nextRequestCode() {
		// Unlike peek, this removes the start it returns.
		return shadowOf(host.get()).getNextStartedActivityForResult().requestCode;
	}

	private boolean toasted(String text) {
		// Toasts may be posted, so idle() runs first.
		idle();
		return ShadowToast.showedToast(text);
	}

	@Test
	public void initSignsInSilentlyAndSoDoesEveryResume() {
		GpgConnection.setHaxeCallbackObjectAndInit(new HaxeObject(game), true, true);
		idle();
		// No account is remembered after setUp's sign-out, so init reports only SIGNED_OUT.
		assertEquals(Collections.singletonList(SIGNED_OUT), game.received);

		signIn();
		game.received.clear();
		// The account from signIn() is remembered, so the resume is expected to sign in silently
		// and report SIGNED_IN alone.
		host.pause().resume();
		idle();
		assertEquals(Collections.singletonList(SIGNED_IN), game.received);
	}

	@Test
	public void signInReportsTheAchievementStatesAndBestScores() {
		signIn();
		GpgConnection.unlock("first_win");
		GpgConnection.reveal("secret_room");
		GpgConnection.submitScore("best_time", 1200);
		GpgConnection.signOut();
		idle();
		game.received.clear();

		// A fresh sign-in is expected to report each achievement's state and each leaderboard's
		// best score.
		signIn();
		assertTrue(game.received.containsAll(Arrays.asList(SIGNED_IN,
			"fromNativeOnGooglePlayGamesRetrievingAchievementState first_win STATE_UNLOCKED",
			"fromNativeOnGooglePlayGamesRetrievingAchievementState secret_room STATE_REVEALED",
			"fromNativeOnGooglePlayGamesRetrievingLeaderboardMaxValue best_time 1200")));
	}

	@Test
	public void signInAnsweredWithoutAnAccountShowsTheErrorAndSignsOut() {
		GpgConnection.signIn();
		// Answering with no account makes getSignedInAccountFromIntent fail. The test expects an
		// error dialog and SIGNED_OUT.
		answerSignIn(host.get(), null);
		assertEquals(Collections.singletonList(SIGNED_OUT), game.received);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void signOutReportsOnlyWhenSignedIn() {
		signIn();
		game.received.clear();
		GpgConnection.signOut();
		// The second sign-out finds no player, so only one SIGNED_OUT is expected.
		GpgConnection.signOut();
		idle();
		assertEquals(Collections.singletonList(SIGNED_OUT), game.received);
	}

	@Test
	public void achievementsNeedThePlayerSignedIn() {
		assertFalse(GpgConnection.unlock("first_win"));
		assertFalse(GpgConnection.reveal("secret_room"));
		assertFalse(GpgConnection.increment("hundred_coins", 5));
		// The achievement calls return false while signed out, and the test expects this toast to
		// have been shown.
		assertTrue(toasted(host.get().getString(R.string.achievement_toast_exception)));
		GpgConnection.displayAchievements();
		// The not-signed-in text is filled in with "achievements", so the toast names the screen
		// that was refused.
		assertTrue(toasted(host.get().getString(R.string.not_signed_in, "achievements")));

		signIn();
		assertTrue(GpgConnection.unlock("first_win"));
		assertTrue(GpgConnection.reveal("secret_room"));
		assertTrue(GpgConnection.increment("hundred_coins", 5));
		GpgConnection.displayAchievements();
		// 9002 is the request code of the achievements screen, and 9003 the code of the
		// leaderboards screen.
		assertEquals(9002, nextRequestCode());
	}

	@Test
	public void leaderboardsNeedThePlayerSignedIn() {
		assertFalse(GpgConnection.submitScore("best_time", 1200));
		GpgConnection.displayAllScoreboards();
		assertTrue(toasted(host.get().getString(R.string.not_signed_in, "leaderboards")));

		signIn();
		assertTrue(GpgConnection.submitScore("best_time", 1200));
		GpgConnection.displayAllScoreboards();
		assertEquals(9003, nextRequestCode());
	}

	@Test
	public void savedGamesAreWrittenAndLoadedByName() {
		GpgConnection.loadFunction("slot1");
		idle();
		// Loading while signed out is expected to fail rather than wait.
		assertEquals(Collections.singletonList(LOADING_FAILED), game.received);

		signIn();
		game.received.clear();
		GpgConnection.writeFunction("slot1", "level=3");
		GpgConnection.loadFunction("slot1");
		GpgConnection.writeFunction("slot2", "level=9");
		idle();
		// The events arrive in call order: save, load, save.
		assertEquals(Arrays.asList("fromNativeOnGooglePlayGamesEvent SNAPSHOT_SAVED", "fromNativeOnGooglePlayGamesEvent SNAPSHOT_LOADED", "fromNativeOnGooglePlayGamesEvent SNAPSHOT_SAVED"), game.received);
		GpgConnection.loadFunction("slot1");
		// The test expects readFunction to give each slot's data right after its load call, with
		// no idle() between.
		assertEquals("level=3", GpgConnection.readFunction());
		GpgConnection.loadFunction("slot2");
		assertEquals("level=9", GpgConnection.readFunction());
	}

	@Test
	public void savedGamesThatFailToOpenReadOrCommitAreReportedAsFailed() {
		signIn();
		game.received.clear();
		// Each value makes one step fail: opening, reading, or committing the snapshot.
		Games.failingCall = "open";
		GpgConnection.loadFunction("slot1");
		Games.failingCall = "readFully";
		GpgConnection.loadFunction("slot1");
		Games.failingCall = "commitAndClose";
		GpgConnection.writeFunction("slot1", "level=3");
		idle();
		assertEquals(Arrays.asList(LOADING_FAILED, LOADING_FAILED, "fromNativeOnGooglePlayGamesEvent SNAPSHOT_SAVING_FAILED"), game.received);
	}

	@Test
	public void signInGoesOnWhenTheAchievementsOrScoresFailToLoad() {
		// Failing the achievement load, and then the leaderboard metadata load, must not stop
		// sign-in from reporting SIGNED_IN.
		Games.failingCall = "load";
		signIn();
		GpgConnection.signOut();
		Games.failingCall = "loadLeaderboardMetadata";
		signIn();
		idle();
		// Only the plain events are kept, so achievement and score reports do not disturb the
		// expected order.
		assertEquals(Arrays.asList(SIGNED_IN, SIGNED_OUT, SIGNED_IN), game.received.stream().filter(event -> event.startsWith("fromNativeOnGooglePlayGamesEvent")).collect(Collectors.toList()));
	}
}
