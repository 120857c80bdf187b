/*
 * Stand-in for the IronSource mediation SDK (not served by any registry here), with an ad
 * inventory in memory.
 * Operator entry: IronSource.setInventory(videos, interstitials, cappedPlacements...) sets how
 * many rewarded videos and interstitials the networks can fill and which placements are capped.
 * Operator entry: IronSource.failNextInterstitialShow() makes the network fail to display the
 * next interstitial that is shown; the loaded ad is lost, the inventory stays.
 * A shown ad plays through at once (opened, rewarded, closed) and uses up one of the inventory.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Ads here play out synchronously: a show call fires every listener callback before it returns.
 * The real SDK instead displays the ad on screen and reports each event later, as the user
 * watches.
 */
public class IronSource {
	public enum AD_UNIT {
		REWARDED_VIDEO, INTERSTITIAL
	}

	private static int videos = 0;
	private static int interstitials = 0;
	private static Set<String> capped = new HashSet<String>();
	private static RewardedVideoListener videoListener = null;
	private static InterstitialListener interstitialListener = null;
	private static boolean initialized = false;
	private static boolean interstitialLoaded = false;
	private static boolean interstitialShowFails = false;

	public static void setInventory(int rewardedVideos, int interstitialAds, String... cappedPlacements) {
		videos = rewardedVideos;
		interstitials = interstitialAds;
		capped = new HashSet<String>(Arrays.asList(cappedPlacements));
	}

	public static void failNextInterstitialShow() {
		interstitialShowFails = true;
	}

	public static void setRewardedVideoListener(RewardedVideoListener listener) {
		videoListener = listener;
	}

	public static void setInterstitialListener(InterstitialListener listener) {
		interstitialListener = listener;
	}

	public static void setUserId(String userId) {
		Log.i("IronSource", "user " + userId);
	}

	public static void setConsent(boolean consent) {
		Log.i("IronSource", "consent " + consent);
	}

	public static void init(Activity activity, String appKey, AD_UNIT... units) {
		Log.i("IronSource", "init " + appKey + " " + Arrays.toString(units));
		initialized = true;
		// Availability is reported inside init, straight from the inventory count. The real SDK
		// loads ads over the network and reports availability later.
		if (isRewardedVideoAvailable())
			videoListener.onRewardedVideoAvailabilityChanged(true);
	}

	public static boolean isRewardedVideoAvailable() {
		return initialized && videos > 0;
	}

	public static boolean isRewardedVideoPlacementCapped(String placementName) {
		return capped.contains(placementName);
	}

	public static void showRewardedVideo(String placementName) {
		if (!isRewardedVideoAvailable()) {
			videoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
			return;
		}
		videos--;
		Placement placement = new Placement(placementName);
		videoListener.onRewardedVideoAdOpened();
		videoListener.onRewardedVideoAdStarted();
		videoListener.onRewardedVideoAdEnded();
		videoListener.onRewardedVideoAdRewarded(placement);
		videoListener.onRewardedVideoAdClosed();
		if (videos == 0)
			videoListener.onRewardedVideoAvailabilityChanged(false);
	}

	/**
	 * The ready or failed callback fires before this call returns, whereas the real SDK reports
	 * the load result only after the network request finishes.
	 */
	public static void loadInterstitial() {
		if (initialized && interstitials > 0) {
			interstitialLoaded = true;
			interstitialListener.onInterstitialAdReady();
		} else {
			interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(509, "No ads to show"));
		}
	}

	public static boolean isInterstitialReady() {
		return interstitialLoaded;
	}

	public static boolean isInterstitialPlacementCapped(String placementName) {
		return capped.contains(placementName);
	}

	public static void showInterstitial(String placementName) {
		if (!interstitialLoaded) {
			interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
			return;
		}
		interstitialLoaded = false;
		if (interstitialShowFails) {
			interstitialShowFails = false;
			interstitialListener.onInterstitialAdShowFailed(new IronSourceError(520, "Ad could not be displayed"));
			return;
		}
		interstitials--;
		interstitialListener.onInterstitialAdOpened();
		interstitialListener.onInterstitialAdShowSucceeded();
		interstitialListener.onInterstitialAdClosed();
	}

	public static void onPause(Activity activity) {
		Log.i("IronSource", "paused");
	}

	public static void onResume(Activity activity) {
		Log.i("IronSource", "resumed");
	}
}
