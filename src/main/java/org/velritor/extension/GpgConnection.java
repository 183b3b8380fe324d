/*
 * Bridges a Haxe game to Google Play Games Services on Android, covering sign-in, achievements,
 * leaderboards and saved-game snapshots. Haxe first calls setHaxeCallbackObjectAndInit, which
 * stores the callback object, builds the sign-in client and tries a silent sign-in; every later
 * resume repeats that silent attempt. Sign-in results flow through onConnected or onDisconnected,
 * which cache the account in static fields and report string events back to Haxe through
 * callbackHandler. The public static calls for achievements, scores and snapshots first check
 * isSignedIn, which also refreshes the cached account when the last signed-in account object
 * changes. Snapshot loads and writes are asynchronous Task chains that cache the opened Snapshot
 * for readFunction.
 */
package org.velritor.extension;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.velritor.extension.gpgconnection.R;
import org.velritor.lime.HaxeObject;

/**
 * All state lives in static fields, so every instance, including the one getInstance builds for
 * the static entry points, reads and writes the same sign-in and snapshot state.
 */
public class GpgConnection extends Extension {
	
	// Request codes for the UIs that we show with startActivityForResult:
	private final static int RC_SIGN_IN = 9001;
	/**
	 * Request codes for the achievements and leaderboards screens. onActivityResult acts only on
	 * RC_SIGN_IN, so results returned under these codes are ignored.
	 */
	private final static int RC_ACHIEVEMENT_UI = 9002;
	private final static int RC_LEADERBOARD_UI = 9003;
	private final static int RC_UNUSED = 5001;
	
	/**
	 * Counts interactive sign-in attempts started after silent sign-in fails with INTERNAL_ERROR.
	 * It is capped at two and reset to zero by onDisconnected.
	 */
	private static int timesRetrySignInSilently = 0;
	
	/**
	 * Set from Haxe at init. It gates the verbose Log.i calls, while the lifecycle logs always
	 * print.
	 */
	private static boolean showLogInfo = false;
	private static GoogleSignInClient mGoogleSignInClient = null;
	
	/**
	 * Chosen at init. When true, the sign-in client also requests the Drive app-folder scope used
	 * with saved games.
	 */
	private static boolean usesSavedGames = false;
	
	/**
	 * Name of the snapshot that loadSnapshot opens. Each loadFunction call replaces it before the
	 * signed-in check.
	 */
	private static String currentFileName = "savedGame";
	/**
	 * Last snapshot opened by a load or a write, and the one readFunction reads. Neither
	 * onDisconnected nor onDestroy clears it.
	 */
	private static Snapshot mSnapshot;
	/**
	 * Created in onAccountChanged and set to null on disconnect or destroy.
	 */
	private static SnapshotsClient mSnapshotsClient;
	
	public static final String TAG = "trace";	
	
	/**
	 * Becomes true only in setHaxeCallbackObjectAndInit, so onResume makes no sign-in attempt
	 * before Haxe has supplied its callback object and options.
	 */
	private static boolean inited = false;
	/**
	 * Compared by reference in isSignedIn and onConnected. A different object counts as an account
	 * change and triggers the per-account setup.
	 */
	private static GoogleSignInAccount mSignedInAccount = null;
	/**
	 * Target of every event posted through callbackHandler. While it is null, all the report
	 * methods return without posting.
	 */
	private static HaxeObject haxeObjectHandler;
	private static GpgConnection instance = null;
	
	/**
	 * Lazily creates one instance so static entry points can call instance methods. Because all
	 * fields are static, it does not matter which instance runs them.
	 */
	private static GpgConnection getInstance() {
		if (instance == null) {
			instance = new GpgConnection();
		}
		return instance;
	}
	
	// Life cycle method
	@Override public void onCreate (Bundle savedInstanceState) {
		Log.i(TAG, "GpgConnection.onCreate");
	}

	@Override public void onStart () { Log.i(TAG, "GpgConnection.onStart"); }

	@Override public void onResume () {
		Log.i(TAG, "GpgConnection.onResume");
		
		// Each resume after init repeats silent sign-in. Its result goes through onConnected or
		// onDisconnected, so Haxe receives SIGNED_IN or SIGNED_OUT again.
		if (inited) {
			signInSilently();
		}
	}

	@Override public void onNewIntent (Intent newIntent) { Log.i(TAG, "GpgConnection.onNewIntent");	}

	@Override public void onDestroy () {
		Log.i(TAG, "GpgConnection.onDestroy");
		
		// Drops the per-account state without calling onDisconnected, so no SIGNED_OUT event is
		// sent and the retry counter keeps its value.
		mSnapshotsClient = null;
		mSignedInAccount = null;
	}

	@Override public void onPause () { Log.i(TAG, "GpgConnection.onPause");	}

	@Override public void onRestart () { Log.i(TAG, "GpgConnection.onRestart"); }

	@Override public void onStop () { Log.i(TAG, "GpgConnection.onStop"); }
	
	// Sign in/out
	
	private void signInSilently() {
		// Asks the client for a sign-in without UI. Success goes to onConnected and other
		// ApiException codes go to onDisconnected. INTERNAL_ERROR instead opens the interactive
		// sign-in intent, at most twice, before falling back to onDisconnected.
		if (showLogInfo) Log.i(TAG, "signInSilently()");
		
		if (mGoogleSignInClient != null) {
			if (showLogInfo) Log.i(TAG, "mGoogleSignInClient no es nulo");
			
			try {
				mGoogleSignInClient.silentSignIn().addOnCompleteListener(mainActivity,
					new OnCompleteListener<GoogleSignInAccount>() {
						@Override
						public void onComplete(Task<GoogleSignInAccount> task) {
							try {
								GoogleSignInAccount signedInAccount = task.getResult(ApiException.class);
								
								if (task.isSuccessful()) {
									if (showLogInfo) Log.i(TAG, "signInSilently(): success");
									onConnected(signedInAccount);
								}
								else {
									if (showLogInfo) Log.i(TAG, "signInSilently(): failure, maybe it is first time installed", task.getException());
									onDisconnected();
								}
							}catch (ApiException apiException) {
								if (apiException.getStatusCode() == CommonStatusCodes.INTERNAL_ERROR) {
									if (showLogInfo) Log.i(TAG, "signInSilently(): failure after an Internal Error, maybe caused due to Google Play Games was not installed", task.getException());
									
									if (apiException instanceof ResolvableApiException && showLogInfo) {
										Log.i(TAG, "ResolvableApiException: resoluble y conviene utilizar https://developers.google.com/android/reference/com/google/android/gms/common/api/ResolvableApiException");
									}
									
									// Worked count: the first INTERNAL_ERROR sees 0 and starts the
									// intent, and the second sees 1 and starts it again. The third
									// sees 2 and disconnects, which resets the counter to 0.
									if (timesRetrySignInSilently < 2) {
										startSignInIntent();
										if (showLogInfo) Log.i(TAG, "Intentando signInSilently de nuevo: " + timesRetrySignInSilently);
										timesRetrySignInSilently++;
									}
									else {
										onDisconnected();
									}
								}
								else {
									onDisconnected();
								}
							}
						}
					});
			}
			catch (Exception ex) {
				// Synchronous failures while starting silent sign-in are only logged; no event
				// reaches Haxe.
				if (showLogInfo) Log.i(TAG, "Exception: " + ex);
			}
		}
		else {
			if (showLogInfo) Log.i(TAG, "mGoogleSignInClient es nulo por alguna razon");
		}
	}
	
	private static void createGoogleSignInClient() {
		// Both branches start from the default games sign-in options, and only the saved-games
		// branch adds the app-folder scope. usesSavedGames must therefore be set before this runs.
		if (usesSavedGames) {
			mGoogleSignInClient = GoogleSignIn.getClient(mainActivity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Drive.SCOPE_APPFOLDER).build());
		}
		else {
			mGoogleSignInClient = GoogleSignIn.getClient(mainActivity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
		}
		
		if (mGoogleSignInClient == null && showLogInfo) Log.i(TAG, "mGoogleSignInClient es nulo aun despues de pedir el cliente a Google");
	}
	
	// Public methods
	
	public static void setHaxeCallbackObjectAndInit(HaxeObject haxeObject, boolean showLogs, boolean savedGames) {
		// Must run before the other entry points. It stores the callback target and flags, builds
		// the client with the chosen scopes, marks init done and then starts silent sign-in.
		Log.i(TAG, "setHaxeCallbackObjectAndInit con Saved Games: " + savedGames);
		
		haxeObjectHandler = haxeObject;
		
		usesSavedGames = savedGames;
		
		showLogInfo = showLogs;
		
		createGoogleSignInClient();
		
		inited = true;
		
		getInstance().signInSilently();
	}
	
	public static void signIn() {
		if (showLogInfo) Log.i(TAG, "signIn");
		
		// Always shows the interactive account picker. The result arrives in onActivityResult
		// under RC_SIGN_IN.
		getInstance().startSignInIntent();
	}
	
	private void startSignInIntent() {
		// When signIn is called before init, the client is built on demand using the current
		// usesSavedGames flag.
		if (mGoogleSignInClient != null) {
			Intent intent = mGoogleSignInClient.getSignInIntent();
			mainActivity.startActivityForResult(intent, RC_SIGN_IN);
		}
		else {
			createGoogleSignInClient();
			
			Intent intent = mGoogleSignInClient.getSignInIntent();
			mainActivity.startActivityForResult(intent, RC_SIGN_IN);
		}
	}
	
	public static void signOut() {
		if (showLogInfo) Log.i(TAG, "signOut()");
		
		// isSignedIn checks for a last signed-in account, and may refresh the cached one, before
		// the client is asked to sign out.
		if (!isSignedIn()) {
			if (showLogInfo) Log.i(TAG, "signOut() called, but was not signed in!");
			return;
		}

		mGoogleSignInClient.signOut().addOnCompleteListener(mainActivity, new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				boolean successful = task.isSuccessful();
				
				if (showLogInfo) Log.i(TAG, "signOut(): " + (successful ? "success" : "failed"));
				
				// SIGNED_OUT is reported only when the sign-out task succeeds. A failed sign-out
				// leaves the cached state untouched.
				if (successful) getInstance().onDisconnected();
			}
		});
	}
	
	// Checks
	
	private static boolean isSignedIn() {
		// Signed in means the sign-in library has a last signed-in account. When that object
		// differs from the cached one, it replaces the cache and onAccountChanged rebuilds the
		// snapshots client, so callers can use mSignedInAccount once this returns true. A null
		// account returns false without clearing the cache.
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mainContext);
		
		if (account != null) {
			if (mSignedInAccount != account) {
				if (showLogInfo) Log.i(TAG, "onAccountChanged durante isSignedIn");
				
				mSignedInAccount = account;
				getInstance().onAccountChanged(account);
			}
			
			return true;
		}
		else {
			return false;
		}
	}
	
	// Activity methods
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RC_SIGN_IN with RESULT_OK is handled, so a cancelled picker sends no event. The
		// method returns true for every request code.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == RC_SIGN_IN) {
			if (resultCode == Activity.RESULT_OK) {
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
				
				try {
					GoogleSignInAccount signedInAccount = task.getResult(ApiException.class);
					
					onConnected(signedInAccount);
				}
				catch (ApiException ex) {
					String message = ex.getMessage();
					
					// Falls back to a fixed text so the dialog never shows an empty or null
					// message.
					if (message == null || message.isEmpty()) {
						message = "ApiException desconocido";
					}
					
					// Reports SIGNED_OUT to Haxe before showing the error dialog on the main
					// context.
					onDisconnected();
					
					if (showLogInfo) Log.i(TAG, ex.toString());
					
					new AlertDialog.Builder(mainContext)
					.setMessage(message)
					.setNeutralButton(android.R.string.ok, null)
					.show();
				}
			}
		}
		
		return true;
	}
	
	// Callbacks
	
	public static final String SIGNED_IN = "SIGNED_IN";
	/**
	 * Event names passed as the single argument of fromNativeOnGooglePlayGamesEvent. The Haxe side
	 * must compare against these exact strings.
	 */
	public static final String SIGNED_OUT = "SIGNED_OUT";
	public static final String SNAPSHOT_LOADED = "SNAPSHOT_LOADED";
	public static final String SNAPSHOT_SAVED = "SNAPSHOT_SAVED";
	public static final String SNAPSHOT_LOADING_FAILED = "SNAPSHOT_LOADING_FAILED";
	public static final String SNAPSHOT_SAVING_FAILED = "SNAPSHOT_SAVING_FAILED";
	
	private void onDisconnected() {
		// Reports the event first, then clears the per-account state and the retry counter. This
		// lets a later INTERNAL_ERROR retry twice again.
		reportGooglePlayGamesEvent(SIGNED_OUT);
		
		mSnapshotsClient = null;
		mSignedInAccount = null;
		timesRetrySignInSilently = 0;
		
		if (showLogInfo) Log.i(TAG, "onDisconnected()");
	}
	
	private void onConnected(GoogleSignInAccount signedInAccount) {
		// Runs after both silent and interactive sign-in. The per-account work (achievement and
		// score reports, snapshots client) runs only when the account object changes. SIGNED_IN is
		// reported on every call, for example after each resume.
		if (showLogInfo) Log.i(TAG, "connected to Google APIs");
		
		// Play Games popups are shown over the activity's content view
		Games.getGamesClient(mainActivity, signedInAccount).setViewForPopups(mainActivity.getWindow().getDecorView().findViewById(android.R.id.content));
		
		// The cache is set before the two retrieve calls because both pass mSignedInAccount to
		// their clients.
		if (mSignedInAccount != signedInAccount) {
			mSignedInAccount = signedInAccount;
			
			// Report the achievement states to Haxe
			
			retrieveAchievementsStates();
			
			// Report the player's leaderboard scores to Haxe
			
			retrieveLeaderboardsValues();
			
			onAccountChanged(signedInAccount);
		}
		
		reportGooglePlayGamesEvent(SIGNED_IN);
	}
	
	private static void reportGooglePlayGamesEvent(final String type) {
		if (haxeObjectHandler == null) {
			return;
		}
		
		if (showLogInfo) Log.i(TAG, "reportGooglePlayGamesEvent: " + type);
		
		// The Haxe call is posted through callbackHandler, so it runs later on that handler's
		// thread rather than inside the calling listener.
		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				haxeObjectHandler.call1("fromNativeOnGooglePlayGamesEvent", type);
			}
		});
	}
	
	private void onAccountChanged(GoogleSignInAccount signedInAccount) {
		// Gives each new account its own snapshots client. It is reached from both onConnected and
		// isSignedIn whenever the account object changes.
		mSnapshotsClient = Games.getSnapshotsClient(mainActivity, signedInAccount);
		
		if (showLogInfo) Log.i(TAG, mainContext.getString(R.string.sign_in_successful));
	}
	
	// Achievements
	
	private void retrieveAchievementsStates() {
		// load(false) lets the client answer from cached data instead of forcing a reload. A
		// failed load reports nothing to Haxe.
		if (isSignedIn()) {
			Games.getAchievementsClient(mainActivity, mSignedInAccount).load(false).addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
				@Override
				public void onComplete(Task<AnnotatedData<AchievementBuffer>> task) {
					if (!task.isSuccessful()) {
						return;
					}
					
					AchievementBuffer buffer = task.getResult().get();
					
					// Sends one Haxe callback per achievement. An unrecognised state is reported
					// as STATE_ERROR rather than skipped.
					for (Achievement achievement : buffer) {
						switch (achievement.getState()) {
							case Achievement.STATE_HIDDEN:
								reportGooglePlayGamesRetrievingAchievementState(achievement.getAchievementId(), "STATE_HIDDEN");
								break;
								
							case Achievement.STATE_REVEALED:
								reportGooglePlayGamesRetrievingAchievementState(achievement.getAchievementId(), "STATE_REVEALED");
								break;
								
							case Achievement.STATE_UNLOCKED:
								reportGooglePlayGamesRetrievingAchievementState(achievement.getAchievementId(), "STATE_UNLOCKED");
								break;
							
							default:
								reportGooglePlayGamesRetrievingAchievementState(achievement.getAchievementId(), "STATE_ERROR");
						}
					}
				}
			});
		}
	}
	
	private static void reportGooglePlayGamesRetrievingAchievementState(final String achievementId, final String achievementState) {
		if (haxeObjectHandler == null) {
			return;
		}
		
		if (showLogInfo) Log.i(TAG, "reportGooglePlayGamesRetrievingAchievementState: " + achievementId + " " + achievementState);
		
		callbackHandler.post(new Runnable () {
			@Override
			public void run () {
				haxeObjectHandler.call2("fromNativeOnGooglePlayGamesRetrievingAchievementState", achievementId, achievementState);
			}
		});
	}
	
	// Leaderboards
	
	private void retrieveLeaderboardsValues() {
		// Loads metadata for every leaderboard, with cached data allowed, and reports one value
		// per leaderboard. A failed load reports nothing.
		if (isSignedIn()) {
			Games.getLeaderboardsClient(mainActivity, mSignedInAccount).loadLeaderboardMetadata(false).addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardBuffer>>() {
				@Override
				public void onComplete(Task<AnnotatedData<LeaderboardBuffer>> task) {
					if (!task.isSuccessful()) {
						return;
					}
					
					LeaderboardBuffer buffer = task.getResult().get();
					
					for (Leaderboard leaderboard : buffer) {
						// Takes the player's raw score from the first variant only. The long is
						// narrowed to int, so a score of 5000000000 would reach Haxe as 705032704.
						int leaderboardValue = (int) leaderboard.getVariants().get(0).getRawPlayerScore();
						
						reportGooglePlayGamesRetrievingLeaderboardMaxValue(leaderboard.getLeaderboardId(), leaderboardValue);
					}
				}
			});
		}
	}
	
	private static void reportGooglePlayGamesRetrievingLeaderboardMaxValue(final String leaderboardId, final int maxScore) {
		if (haxeObjectHandler == null) {
			return;
		}
		
		if (showLogInfo) Log.i(TAG, "reportGooglePlayGamesRetrievingLeaderboardMaxValue: " + leaderboardId + "(" + maxScore + ")");
		
		callbackHandler.post(new Runnable () {
			@Override
			public void run () {
				haxeObjectHandler.call2("fromNativeOnGooglePlayGamesRetrievingLeaderboardMaxValue", leaderboardId, maxScore);
			}
		});
	}
	
	public static void displayAchievements() {
		if (showLogInfo) Log.i(TAG, "displayAchievements");
		
		// When not signed in, the user sees a toast built from the not_signed_in string with the
		// word achievements filled in.
		if (isSignedIn()) {
			onShowAchievementsRequested();
		}
		else {
			showToast(mainContext.getString(R.string.not_signed_in, "achievements"));
		}
	}
	
	private static void onShowAchievementsRequested() {
		// Rechecks sign-in because it reads mSignedInAccount. The screen opens under
		// RC_ACHIEVEMENT_UI, and a failure to get the intent shows an error dialog through
		// handleException.
		if (isSignedIn()) {
			Games.getAchievementsClient(mainActivity, mSignedInAccount)
			.getAchievementsIntent()
			.addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					mainActivity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
				}
			})
			.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception ex) {
					handleException(ex, mainContext.getString(R.string.achievements_exception));
				}
			});
		}
	}
	
	private static void showToast(final String message) {
		// Posted through callbackHandler, so the toast is built on that handler's thread whatever
		// thread called.
		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mainContext, message, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	public static void displayAllScoreboards() {
		if (showLogInfo) Log.i(TAG, "displayAllScoreboards");
		
		if (isSignedIn()) {
			onShowLeaderboardsRequested();
		}
		else {
			showToast(mainContext.getString(R.string.not_signed_in, "leaderboards"));
		}
	}
	
	private static void onShowLeaderboardsRequested() {
		if (isSignedIn()) {
			Games.getLeaderboardsClient(mainActivity, mSignedInAccount)
			.getAllLeaderboardsIntent()
			.addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					mainActivity.startActivityForResult(intent, RC_LEADERBOARD_UI);
				}
			})
			.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception ex) {
					handleException(ex, mainContext.getString(R.string.leaderboards_exception));
				}
			});
		}
	}
	
	private static void handleException(Exception ex, String details) {
		// Status stays 0 for any exception that is not an ApiException, so the dialog then shows 0
		// as the code.
		int status = 0;
		
		if (ex instanceof ApiException) {
			ApiException apiException = (ApiException) ex;
			status = apiException.getStatusCode();
		}
		
		// Formats the details text, the status code and the exception's string form into the
		// status_exception_error resource.
		String message = mainContext.getString(R.string.status_exception_error, details, status, ex);
		
		new AlertDialog.Builder(mainContext).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
	}
	
	public static boolean unlock(String achievementId) {
		// Returns false and shows a toast when not signed in. A true result only means the unlock
		// request was handed to the client, not that it was confirmed.
		if (!isSignedIn()) {
			showToast(mainContext.getString(R.string.achievement_toast_exception));
			return false;
		}
		
		Games.getAchievementsClient(mainActivity, mSignedInAccount).unlock(achievementId);
		
		return true;
	}
	
	public static boolean reveal(String achievementId) {
		if (!isSignedIn()) {
			showToast(mainContext.getString(R.string.achievement_toast_exception));
			return false;
		}
		
		Games.getAchievementsClient(mainActivity, mSignedInAccount).reveal(achievementId);
		
		return true;
	}
	
	public static boolean increment(String achievementId, int numSteps) {
		if (!isSignedIn()) {
			// Unlike unlock and reveal, no toast is shown when not signed in.
			return false;
		}
		
		Games.getAchievementsClient(mainActivity, mSignedInAccount).increment(achievementId, numSteps);
		
		return true;
	}
	
	public static boolean submitScore(String leaderboardId, int score) {
		if (!isSignedIn()) {
			return false;
		}
		
		// Uses the same pattern as the achievement calls: the request is handed to the client and
		// true is returned without waiting for any result.
		if (showLogInfo) Log.i(TAG, "new score: " + score);
		
		Games.getLeaderboardsClient(mainActivity, mSignedInAccount).submitScore(leaderboardId, score);
		
		return true;
	}
	
	// Saved Games
	
	public static String readFunction() {
		// Returns the cached snapshot's bytes decoded as UTF-8. It returns an empty string when
		// nothing has been loaded or written yet, or when the read fails. It does not start a
		// load, so call loadFunction and wait for SNAPSHOT_LOADED first.
		if (showLogInfo) Log.i(TAG, "readFunction");
		
		if (mSnapshot != null) {
			try {
				return new String(mSnapshot.getSnapshotContents().readFully(), StandardCharsets.UTF_8);
			}
			catch (IOException ex) {
				if (showLogInfo) Log.i(TAG, mainContext.getString(R.string.error_reading_snapshot), ex);
				return "";
			}
		}
		else {
			return "";
		}
	}

	public static void writeFunction(String filename, String contents) {
		// Logs the full contents when logging is on. When not signed in, nothing is reported to
		// Haxe.
		if (showLogInfo) Log.i(TAG, "writeFunction (" + filename + "):" + contents);
		
		if (isSignedIn()) {
			getInstance().writeSnapshot(filename, contents);
		}
		else {
			if (showLogInfo) Log.i(TAG, "writeFunction() called, but was not signed in!");
		}
	}
	
	private void writeSnapshot(String filename, final String contents) {
		try {
			if (isSignedIn()) {
				// Opens the named snapshot, creating it if missing, and resolves conflicts in
				// favour of the most recently modified copy. A failure to open reports
				// SNAPSHOT_LOADING_FAILED, not a saving failure.
				Games.getSnapshotsClient(mainActivity, mSignedInAccount)
				.open(filename, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception ex) {
						if (showLogInfo) Log.i(TAG, mainContext.getString(R.string.error_opening_snapshot), ex);
						
						reportGooglePlayGamesEvent(SNAPSHOT_LOADING_FAILED);
					}
				})
				.continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
					@Override
					public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
						Snapshot snapshot = task.getResult().getData();
						
						// Opening the snapshot was a success and any conflicts have been resolved.
						try {
							// The snapshot being written becomes the cached one that readFunction
							// reads.
							mSnapshot = snapshot;
							mSnapshot.getSnapshotContents().writeBytes(contents.getBytes(StandardCharsets.UTF_8));
							
							// Create the change operation
							SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
							.setDescription("Modified data at: " + Calendar.getInstance().getTime())
							.build();
							
							// Commit the operation
							Games.getSnapshotsClient(mainActivity, mSignedInAccount)
							.commitAndClose(mSnapshot, metadataChange)
							.addOnFailureListener(new OnFailureListener() {
								@Override
								public void onFailure(Exception ex) {
									if (showLogInfo) Log.i(TAG, mainContext.getString(R.string.error_commiting_closing_snapshot), ex);
									
									reportGooglePlayGamesEvent(SNAPSHOT_SAVING_FAILED);
								}
							})
							.addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
								@Override
								public void onComplete(Task<SnapshotMetadata> task) {
									// SNAPSHOT_SAVED is reported only after a successful commit. A
									// failed commit was already reported as SNAPSHOT_SAVING_FAILED
									// by the failure listener above.
									if (!task.isSuccessful()) {
										return;
									}
									
									if (showLogInfo) Log.i(TAG, mainContext.getString(R.string.writing_snapshot_success));
									reportGooglePlayGamesEvent(SNAPSHOT_SAVED);
								}
							});
							
							// These bytes become the result of the outer chain, whose completion
							// listener ignores them.
							return snapshot.getSnapshotContents().readFully();
						}
						catch (IOException ex) {
							if (showLogInfo) Log.i(TAG, mainContext.getString(R.string.error_reading_snapshot), ex);
							return null;
						}
					}})
				.addOnCompleteListener(new OnCompleteListener<byte[]>() {
					@Override
					public void onComplete(Task<byte[]> task) {
					}});
			}
		}
		catch (Exception ex) {
			if (showLogInfo) Log.i(TAG, "ERROR: ", ex);
		}
	}
	
	public static void loadFunction(String filename) {
		// Stored before the sign-in check, so the name is kept even when this call only reports
		// SNAPSHOT_LOADING_FAILED.
		currentFileName = filename;
		
		if (showLogInfo) Log.i(TAG, "loadFunction: " + filename);
		
		if (isSignedIn()) {
			getInstance().loadSnapshot();
		}
		else {
			reportGooglePlayGamesEvent(SNAPSHOT_LOADING_FAILED);
		}
	}
	
	private Task<byte[]> loadSnapshot() {
		// Returns the chained task when signed in and null otherwise. loadFunction ignores the
		// return value.
		if (isSignedIn()) {
			// Open the snapshot, creating if necessary
			return Games.getSnapshotsClient(mainActivity, mSignedInAccount)
			.open(currentFileName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
			.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception ex) {
					if (showLogInfo) Log.i(TAG, mainContext.getString(R.string.error_opening_snapshot), ex);
					
					reportGooglePlayGamesEvent(SNAPSHOT_LOADING_FAILED);
				}
			})
			.continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
					@Override
					public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
						Snapshot snapshot = task.getResult().getData();
						
						// Opening the snapshot was a success and any conflicts have been resolved.
						try {
							// Extract the raw data from the snapshot.
							mSnapshot = snapshot;
							
							// The snapshot is cached for readFunction before the read. The bytes
							// returned here are used only to decide whether SNAPSHOT_LOADED is
							// sent.
							return snapshot.getSnapshotContents().readFully();
						}
						catch (IOException ex) {
							if (showLogInfo) Log.i(TAG, mainContext.getString(R.string.error_reading_snapshot), ex);
							
							reportGooglePlayGamesEvent(SNAPSHOT_LOADING_FAILED);
							
							return null;
						}
					}})
				.addOnCompleteListener(new OnCompleteListener<byte[]>() {
					@Override
					public void onComplete(Task<byte[]> task) {
						// A null result means the read failed and SNAPSHOT_LOADING_FAILED was
						// already sent. Returning here prevents SNAPSHOT_LOADED from also being
						// sent.
						if (!task.isSuccessful() || task.getResult() == null) {
							return;
						}
						
						if (showLogInfo) Log.i(TAG, mainContext.getString(R.string.loading_creating_snapshot_success));
						
						reportGooglePlayGamesEvent(SNAPSHOT_LOADED);
					}
				});
		}
		else {
			if (showLogInfo) Log.i(TAG, mainContext.getString(R.string.error_reading_snapshot));
		}
		
		return null;
	}
}
