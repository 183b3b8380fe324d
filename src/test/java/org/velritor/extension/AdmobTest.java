/*
 * Robolectric tests of the ad extension. Each test builds a fresh Host, initialises Admob with a
 * recording Game, and then makes create and show calls. Loads and shows are posted to the main
 * looper, so every check comes after idle() has run that work. The checks look at the "id EVENT"
 * strings the game received, at log lines and at toasts.
 */
package org.velritor.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.velritor.extension.ExampleGame.idle;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.velritor.extension.admob.R;
import org.velritor.lime.HaxeObject;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {

	private ActivityController<ExampleGame.Host> host;
	private ExampleGame.Game game;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(ExampleGame.Host.class).setup();
		game = new ExampleGame.Game();
		// Admob.init runs after setup(), so the Host's onCreate has already set Extension's
		// statics. The idle() runs what init posted, so each test starts with the inited report as
		// the game's first entry.
		Admob.init(true, true, true, false, new HaxeObject(game));
		idle();
	}

	private List<String> adEvents() {
		// The prefix "fromNativeOnAdMobEvent " is 23 characters long, space included. So
		// "fromNativeOnAdMobEvent banner LOADED" becomes "banner LOADED", while calls of any other
		// kind are filtered out.
		return game.received.stream().filter(call -> call.startsWith("fromNativeOnAdMobEvent ")).map(call -> call.substring(23)).collect(Collectors.toList());
	}

	private static boolean logged(String tag, String message) {
		// The message must equal the whole log text; a log that only contains it does not count.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
	}

	private boolean toasted(int id) {
		// The id is resolved through the host, so the comparison is made with the text the toast
		// would display.
		return ShadowToast.showedToast(host.get().getString(id));
	}

	@Test
	public void initReportsInitedAndTestingAdsMakesThisATestDevice() {
		assertEquals("fromNativeOnInitedEvent", game.received.get(0));
		Admob.createInterstitialAd("interstitial");
		idle();
		// AdRequest.isTestDevice hashes the ANDROID_ID that the Host set, as upper-case MD5 hex,
		// and looks it up in the configured test devices. Calling init again with other flags
		// replaces that configuration, so the same device then reports false.
		assertTrue(logged("trace", "isTestDevice? true"));

		Admob.init(false, false, true, false, new HaxeObject(game));
		Admob.createInterstitialAd("interstitial");
		idle();
		assertTrue(logged("trace", "isTestDevice? false"));
	}

	@Test
	public void bannerLoadsAtTheTopOfTheContentView() {
		Admob.createBannerAd("banner");
		Admob.showBanner("banner");
		idle();
		// LOADING is reported when the load starts and LOADED only once idle() runs the posted
		// load.
		assertEquals(Arrays.asList("banner LOADING", "banner LOADED"), adEvents());
		FrameLayout content = host.get().findViewById(android.R.id.content);
		// The last child of the content view is taken, because the banner's layout is expected to
		// be added after the game's own views.
		LinearLayout layout = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
		assertTrue(layout.getChildAt(0) instanceof AdView);
	}

	@Test
	public void bannerWithAnEmptyIdFailsWithAToast() {
		Admob.createBannerAd("");
		idle();
		// AdRequest.load fails a null or empty unit id. With an empty id each event string starts
		// with a space.
		assertEquals(Arrays.asList(" LOADING", " FAILED"), adEvents());
		assertTrue(toasted(R.string.ad_loading_failed_toast_exception));
	}

	@Test
	public void interstitialLoadsOpensAndCloses() {
		Admob.createInterstitialAd("interstitial");
		idle();
		assertEquals(Arrays.asList("interstitial LOADING", "interstitial LOADED"), adEvents());
		Admob.showInterstitial("interstitial");
		idle();
		// A shown interstitial posts OPENED and then CLOSED, so CLOSED must be the final event.
		assertTrue(adEvents().containsAll(Arrays.asList("interstitial OPENED", "interstitial CLOSED")));
		assertEquals("interstitial CLOSED", adEvents().get(adEvents().size() - 1));
	}

	@Test
	public void rewardedLoadsOpensEarnsAndClosesAndItsAmountIsTakenOnce() {
		Admob.createRewardedAd("rewarded");
		idle();
		Admob.showRewarded("rewarded");
		idle();
		assertEquals(Arrays.asList("rewarded LOADING", "rewarded LOADED", "rewarded OPENED", "rewarded EARNED", "rewarded CLOSED"), adEvents());
		assertTrue(Admob.getRewardItemAmount() > 0);
		// RewardedAd grants an amount of 10. The test expects the first read to take that amount
		// and the second read to find 0.
		assertEquals(0, Admob.getRewardItemAmount());
	}

	@Test
	public void adsShownBeforeTheyLoadShowTheNotLoadedToastAndLoadOnce() {
		Admob.createInterstitialAd("interstitial");
		Admob.showInterstitial("interstitial");
		Admob.showRewarded("rewarded");
		idle();
		assertTrue(toasted(R.string.ad_is_not_loaded_yet_toast_exception));
		// Both shows come before any load has finished, and "rewarded" was never created. Exactly
		// four events are expected: neither show adds an event, and each ad loads just once.
		assertEquals(4, adEvents().size());
		assertTrue(adEvents().containsAll(Arrays.asList("interstitial LOADING", "interstitial LOADED", "rewarded LOADING", "rewarded LOADED")));
	}

	@Test
	public void bannersFollowTheHostsLifecycle() {
		Admob.createBannerAd("banner");
		idle();
		// The controller's lifecycle calls reach Admob through the Host. Each AdView logs the call
		// with its unit id under the tag "Ads".
		host.pause().resume().pause().stop().destroy();
		assertTrue(logged("Ads", "AdView.pause: banner"));
		assertTrue(logged("Ads", "AdView.resume: banner"));
		assertTrue(logged("Ads", "AdView.destroy: banner"));
	}
}
