/*
 * Bridges Google Mobile Ads to a Haxe caller. Static native calls create, load and show banner,
 * interstitial and rewarded ads, each keyed by its ad unit id, and every ad callback goes back to
 * Haxe as an (id, event) pair through the stored HaxeObject. init must run first, and its
 * completion callback must have fired, because that callback creates the three ad maps and sets
 * the request configuration. Loads and shows are posted to callbackHandler. One shared static
 * instance holds the maps, the flags and the last earned reward.
 */
package org.velritor.extension;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velritor.lime.HaxeObject;

public class Admob extends Extension {

	// AdMob public constants
	public static final String INITED = "INITED";
	/**
	 * These strings are the event names passed as the second argument of fromNativeOnAdMobEvent;
	 * INITED is only logged and toasted, since init completion reaches Haxe through
	 * fromNativeOnInitedEvent.
	 */
	public static final String LOADING = "LOADING";
	public static final String LOADED = "LOADED";
	public static final String FAILED = "FAILED";
	public static final String OPENED = "OPENED";
	public static final String LEFT = "LEFT";
	public static final String CLOSED = "CLOSED";
	public static final String EARNED = "EARNED";
	public static final String TAG = "trace";
	
	/**
	 * Created by init and read by every static call, so those calls must come after init.
	 */
	private static Admob instance = null;
	/**
	 * Set by init; reportEvent and reportEventInited return early while it is null, so events are
	 * dropped when no callback was given.
	 */
	private static HaxeObject callback = null;
	private boolean showLogInfo;
	private boolean showToastInfo;
	/**
	 * True from the start of a rewarded load until its load callback fires. One flag covers all
	 * rewarded ids, so it reflects whichever load was started last.
	 */
	private boolean isLoading;
	
	private Map<String, InterstitialAd> interstitialAds;
	private Map<String, RewardedAd> rewardedAds;
	private Map<String, AdView> bannerAds;
	/**
	 * Last reward earned while a rewarded ad was showing; getRewardItemAmount hands it out once
	 * and then clears it.
	 */
	private RewardItem rewardItem;
	/**
	 * Every load builds a fresh AdRequest from this builder, which init creates with no extra
	 * settings.
	 */
	private AdRequest.Builder adBuilder;

	// overrides
	
	@Override public void onCreate (Bundle savedInstanceState) {
		Log.i (TAG, "AdMob.onCreate");
	}
	
	@Override public void onStart () {
		Log.i (TAG, "AdMob.onStart");
	}
	
	@Override public void onResume () {
		Log.i (TAG, "AdMob.onResume");
		// The null checks cover lifecycle calls that arrive before init has run or before its
		// completion callback has created the banner map; the lifecycle methods read the static
		// instance, not this object.
		if(instance != null)
		if(instance.bannerAds != null)
		for (AdView bannerAd: instance.bannerAds.values()){
			if (bannerAd != null) {
				bannerAd.resume();
			}
		}
	}
	
	@Override public void onNewIntent (Intent newIntent) {
		Log.i (TAG, "AdMob.onNewIntent");
	}
	
	@Override public void onDestroy () {
		// Destroys every banner created through createBannerAd, using the same null guards as
		// onResume.
		if(instance != null)
		if(instance.bannerAds != null)
		for (AdView bannerAd: instance.bannerAds.values()){
			if (bannerAd != null) {
				bannerAd.destroy();
			}
		}
		Log.i (TAG, "AdMob.onDestroy");
	}
	
	@Override public void onPause () {
		Log.i (TAG, "AdMob.onPause");
		// Pauses every banner so they stop refreshing while the activity is paused; onResume
		// undoes this.
		if(instance != null)
		if(instance.bannerAds != null)
		for (AdView bannerAd: instance.bannerAds.values()){
			if (bannerAd != null) {
				bannerAd.pause();
			}
		}
	}
	
	@Override public void onRestart () {
		Log.i (TAG, "AdMob.onRestart");
	}
	
	@Override public void onStop () {
		Log.i (TAG, "AdMob.onStop");
	}
	
	
	// AdMob public Native Calls

	public static void init(final boolean testingAds, boolean showToastInfo, boolean showLogInfo, final boolean tagForChildDirectedTreatment, HaxeObject inCallback) {
		// An existing instance is reused, but the completion callback below replaces all three
		// maps, so a second init drops the references to ads created before it.
		if (instance == null) {
			instance = new Admob();
		}
		
		callback = inCallback;
		instance.showToastInfo = showToastInfo;
		instance.showLogInfo = showLogInfo;
		instance.adBuilder = new AdRequest.Builder();
	
		// Initialization is asynchronous; the maps and the request configuration only exist once
		// this listener runs.
		MobileAds.initialize(mainActivity, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				List<String> testDeviceIds = new ArrayList<String>();
		
				// setTagForChildDirectedTreatment takes an int, so true maps to 1 and false to 0.
				int tagForChildDirectedTreatmentValue = tagForChildDirectedTreatment ? 1 : 0;
				
				if (testingAds) {
					// The test id for this device is the uppercase MD5 hex of ANDROID_ID, logged
					// so it can be checked against what the SDK expects.
					String androidId = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
					String deviceId = md5(androidId).toUpperCase();
					if (instance.showLogInfo) {
						Log.i(TAG, "DEVICE ID: " + deviceId);
					}
					testDeviceIds.add(deviceId);
				}
				// This fixed id is added whether or not testingAds is set.
				testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
				// Created here rather than in init itself, so createBannerAd and
				// createInterstitialAd must wait for the INITED event.
				instance.interstitialAds = new HashMap<String, InterstitialAd>();
				instance.rewardedAds = new HashMap<String, RewardedAd>();
				instance.bannerAds = new HashMap<String, AdView>();
				instance.isLoading = false;

				RequestConfiguration configuration 
				= new RequestConfiguration.Builder()
				.setTestDeviceIds(testDeviceIds)
				.setTagForChildDirectedTreatment(tagForChildDirectedTreatmentValue)
				.build();
				MobileAds.setRequestConfiguration(configuration);
		
				reportEventInited();
			}
		});
		
	}
	
	/**
	 * Posts the log, toast and Haxe notification to callbackHandler instead of running them on the
	 * SDK's callback thread.
	 */
	private static void reportEventInited() {
		if (callback == null) {
			return;
		}
		
		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				if (instance.showLogInfo) {
					Log.i(TAG, INITED);
				}
				if (instance.showToastInfo) {
					Toast.makeText(mainActivity, INITED, Toast.LENGTH_SHORT).show();
				}
				callback.call0("fromNativeOnInitedEvent");
			}
		});
	}
	
	/**
	 * Returns the 32-digit lowercase hex MD5 of s, or an empty string if the digest cannot be
	 * computed.
	 */
	private static String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes(), 0, s.length());
			// Signum 1 makes the digest a positive number, but toString(16) drops leading zeros,
			// which the padding below restores.
			String hash = new BigInteger(1, digest.digest()).toString(16);
			
			// Create Zero filling
			String zeros = "00000000000000000000000000000000";
			// For example, a 30-digit hash takes zeros.substring(30), so two zeros are prepended
			// and the result is 32 digits.
			if (hash.length() < 32) {
				return zeros.substring(hash.length()) + hash;
			} else {
				return hash;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Every ad event goes through here; it logs and toasts according to the init flags, then
	 * forwards id and event to Haxe.
	 */
	private static void reportEvent(final String id, final String event) {
		if (callback == null) {
			return;
		}
		
		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				if (instance.showLogInfo) {
					Log.i(TAG, event);
				}
				// A failure toasts the localized failure text from resources instead of the raw
				// event name.
				if (event == FAILED) {
					if (instance.showToastInfo) {
						Toast.makeText(mainActivity, mainContext.getString(org.velritor.extension.admob.R.string.ad_loading_failed_toast_exception), Toast.LENGTH_SHORT).show();	
					}
				} else {
					if (instance.showToastInfo) {
						Toast.makeText(mainActivity, event, Toast.LENGTH_SHORT).show();
					}
				}
				callback.call2("fromNativeOnAdMobEvent", id, event);
			}
		});
	}
	
	/**
	 * Creates the banner, starts its load, and places it in a vertical layout centred at the top
	 * of the activity's content view.
	 */
	public static void createBannerAd(final String bannerId) {
		if (instance.showLogInfo) {
			Log.i(TAG, "createBannerAd: " + bannerId);
		}
		AdView ad = new AdView(mainActivity);
		ad.setAdSize(AdSize.BANNER);
		ad.setAdUnitId( bannerId);
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				 reportEvent(bannerId, LOADED);
			}
	
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				reportEvent(bannerId, FAILED);
			}
	
			@Override
			public void onAdOpened() {
				reportEvent(bannerId, OPENED);
			}
	
			@Override
			public void onAdClicked() {
				reportEvent(bannerId, LEFT);
			}
	
			@Override
			public void onAdClosed() {
				reportEvent(bannerId, CLOSED);
			}
		});

		// The banner must be in the map before loadBannerAd, because the posted load looks it up
		// by id.
		instance.bannerAds.put( bannerId, ad);
		instance.loadBannerAd(bannerId);
		
		LinearLayout layout = new LinearLayout(mainActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		layout.addView(ad);
		layout.bringToFront();
		// The layout is added on top of the app's content, and each call adds one more such
		// layout.
		FrameLayout parentView = mainActivity.getWindow().getDecorView().findViewById(android.R.id.content);
		parentView.addView(layout);
	}
	
	/**
	 * Unlike interstitials, there is no loading or loaded check here, so each call requests a new
	 * ad.
	 */
	private void loadBannerAd(final String id) {
		if (instance.showLogInfo) {
			Log.i(TAG, "loadBannerAd: " + id);
		}
		
		callbackHandler.post(new Runnable() {
			@Override	
			public void run() {
				AdRequest adRequest = adBuilder.build();
				bannerAds.get(id).loadAd(adRequest);
				Admob.reportEvent(id, LOADING);
			}
		});
	}
	
	public static void showBanner(final String bannerId) {
		if (instance.showLogInfo) {
			Log.i(TAG, "Admob.showBanner: " + bannerId);
		}
	}
	
	/**
	 * Builds an interstitial for the id, replaces any earlier one under that id, and starts
	 * loading it.
	 */
	public static void createInterstitialAd(final String interstitialId) {
		InterstitialAd ad = new InterstitialAd(mainActivity);
		ad.setAdUnitId(interstitialId);
		
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				reportEvent(interstitialId, LOADED);
			}
	
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				reportEvent(interstitialId, FAILED);
			}
	
			@Override
			public void onAdClosed() {
				reportEvent(interstitialId, CLOSED);
			}
	
			@Override
			public void onAdOpened() {
				reportEvent(interstitialId, OPENED);
			}
	
			@Override
			public void onAdLeftApplication () {
				reportEvent(interstitialId, LEFT);
			}
	
		});
		
		instance.interstitialAds.put( interstitialId, ad);
		instance.loadInterstitialAd(interstitialId);
	}
	
	private void loadInterstitialAd(final String id) {
		if (instance.showLogInfo) {
			Log.i(TAG, "loadInterstitialAd: " + id);
		}
		
		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				InterstitialAd ad = interstitialAds.get(id);
				// Skips the request while the ad is loading or already loaded, so repeated show
				// attempts do not stack loads.
				if (!ad.isLoading() && !ad.isLoaded()) {
					if (instance.showLogInfo) {
						Log.i(TAG, "isTestDevice? " + adBuilder.build().isTestDevice(mainContext));
					}
					ad.loadAd(adBuilder.build());
					reportEvent(id, LOADING);
				} 
			}
		});
	}
	
	/**
	 * Shows the ad if it has loaded; otherwise it starts a load and toasts the not-loaded message,
	 * so the caller must call again later.
	 */
	public static void showInterstitial(final String id) {
		if (instance.showLogInfo) {
			Log.i(TAG, "showInterstitial: " + id);
		}

		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				if (instance.showLogInfo) {
					Log.i(TAG, "showInterstitial");
				}

				InterstitialAd ad = instance.interstitialAds.get(id);
				if (ad != null && ad.isLoaded()) {
					ad.show();
					reportEvent(id, OPENED);
				} else {
					instance.loadInterstitialAd(id);
					Toast.makeText(mainActivity, mainContext.getString(org.velritor.extension.admob.R.string.ad_is_not_loaded_yet_toast_exception), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * A rewarded ad has no setup step, so creating it is just a first load.
	 */
	public static void createRewardedAd(final String rewardedId) {
		if (instance.showLogInfo) {
			Log.i(TAG, "createRewardedAd: " + rewardedId);
		}
		
		instance.loadRewardedAd(rewardedId);
	}
	
	private void loadRewardedAd(final String rewardedId) {
		if (instance.showLogInfo) {
			Log.i(TAG, "loadRewardedAd");
		}
		
		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				// Each load makes a new RewardedAd and replaces the map entry, because the show
				// path checks isLoaded on whatever the map holds.
				RewardedAd rewardedAd = new RewardedAd(mainContext, rewardedId);
				rewardedAds.put(rewardedId, rewardedAd);
				
				Admob.this.isLoading = true;
				reportEvent(rewardedId, LOADING);
				
				RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
					@Override
					public void onRewardedAdLoaded() {
						isLoading = false;
						reportEvent(rewardedId, LOADED);
					}

					@Override
					public void onRewardedAdFailedToLoad(LoadAdError adError) {
						isLoading = false;
						reportEvent(rewardedId, FAILED);
					}
				};
				rewardedAd.loadAd(adBuilder.build(), adLoadCallback);
			}
		});
	}
	
	/**
	 * The outcome arrives as events; a reward is collected afterwards through getRewardItemAmount.
	 */
	public static void showRewarded(final String rewardedId) {
		if (instance.showLogInfo) {
			Log.i(TAG, "showRewarded");
		}
		
		instance.showRewardedVideo(rewardedId);
	}
	
	/**
	 * Reads and clears the stored reward, so a reward of 10 returns 10 on the first call and 0 on
	 * the next, and 0 when nothing was earned.
	 */
	public static int getRewardItemAmount() {
		if (instance.showLogInfo) {
			Log.i(TAG, "getRewardItemAmount");
		}
		
		int answer = 0;
		if (instance.rewardItem != null) {
			answer = instance.rewardItem.getAmount();
			instance.rewardItem = null;
		}
		return answer;
	}
	
	
	private void showRewardedVideo(final String rewardedId) {
		if (instance.showLogInfo) {
			Log.i(TAG, "showRewardedVideo: " + rewardedId);
		}
		
		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				RewardedAd rewardedAd = rewardedAds.get(rewardedId);
				if (rewardedAd != null && rewardedAd.isLoaded()) {
					RewardedAdCallback adCallback = new RewardedAdCallback() {
						@Override
						public void onRewardedAdOpened() {
							reportEvent(rewardedId, OPENED);
						}

						@Override
						public void onRewardedAdClosed() {
							reportEvent(rewardedId, CLOSED);
						}

						@Override
						public void onUserEarnedReward(final RewardItem rewardItem) {
							reportEvent(rewardedId, EARNED);
							// Kept until getRewardItemAmount reads it; a later reward overwrites
							// one that was never read.
							Admob.this.rewardItem = rewardItem;
						}

						@Override
						public void onRewardedAdFailedToShow(AdError adError) {
							reportEvent(rewardedId, FAILED);
						}
					};
					
					if (instance.showLogInfo) {
						Log.i(TAG, "rewardedAd is showing");
					}
					rewardedAd.show(mainActivity, adCallback);
				
				} else {
					// A new load starts only when no rewarded load is in flight, but the
					// not-loaded toast is always shown.
					if (!Admob.this.isLoading) {
						Admob.this.loadRewardedAd(rewardedId);
					}
					Toast.makeText(mainActivity, mainContext.getString(org.velritor.extension.admob.R.string.ad_is_not_loaded_yet_toast_exception), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
