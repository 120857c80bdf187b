/*
 * Drives IronSource interstitial and rewarded-video ads for native code. Queries sent to
 * RespondToMessage are answered at once through PostNativeResult. Show and load requests start
 * IronSource work whose outcome arrives later on the listener callbacks, which relay it as
 * SendNativeMessage events. OnCreate must come before Init, because Init gives up when no activity
 * is stored. Init must also run before any ad is shown, since it installs the listeners and starts
 * IronSource. OnPause and OnResume pass lifecycle changes on to IronSource using the stored
 * activity.
 */
package com.privera.android.horque.thirdparty;

import android.os.Bundle;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.HorqueSwitches;
import com.privera.android.horque.MRBInterface;
import com.privera.android.horque.NativeBindings;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class AndroidSupersonicImpl implements
MRBInterface, RewardedVideoListener, InterstitialListener {
	
	private HorqueActivity activity = null;
	/**
	 * Empty until Init succeeds; comparing against it is what stops repeated initialization for
	 * the same user.
	 */
	private String userId = "";
	private final String  logTag   = "HHSUPERSONIC";
	/**
	 * Fixed at false, so logDebug never writes anything, while errors and warnings are always
	 * logged.
	 */
	private final boolean debugMode = false;
	
	private void logDebug(String message) {
		if(debugMode) {
			Log.v(logTag, message);
		}
	}
	
	private void logError(String message) {
		Log.e(logTag, message);
	}
	
	private void logWarning(String message) {
		Log.w(logTag, message);
	}
			
	public void Init(String userId){
		logDebug("AndroidSupersonic.Init()");
		
		// For example, SUPERSONIC_INIT with "u1" sent twice returns here the second time, while a
		// later "u2" installs the listeners and calls init again. An empty id matches the starting
		// value, so it is treated as already initialized.
		if (this.userId.equals(userId)) {
			logDebug("Already initialized");
			return;
		}
		
		// Runs before the activity check, so it is applied even when Init then gives up.
		AdSettings.setDataProcessingOptions( new String []{"LDU"}, 0, 0 );
		
		String appKey = HorqueSwitches.HORQUE_SUPERSONIC_APPKEY_PROD;
		// A dev server swaps in the dev app key; otherwise the production key is used.
		if(NativeBindings.IsDevServer()){
			appKey = HorqueSwitches.HORQUE_SUPERSONIC_APPKEY_DEV;
		}
		
		// userId has not been stored yet, so a later Init with the same id tries again instead of
		// being skipped.
		if ( activity == null ) {
			logDebug("AndroidSupersonic.Init() - FAILED mActivity == null");
			return;
		}
		
		IronSource.setRewardedVideoListener(this);
		IronSource.setInterstitialListener(this);
		this.userId = userId;
		IronSource.setUserId(userId);
		
		// GDPR
		IronSource.setConsent(true);

				
		// Both ad units start in one call; the availability and load callbacks below depend on
		// this.
		IronSource.init(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
		
	}
	
		
	public void OnCreate(HorqueActivity act,Bundle savedInstanceState ) {
		logDebug("AndroidSupersonic.OnCreate()");

		this.activity = act;
		this.activity.RegisterForMRBMessages(this);
	}

	public void OnPause() {
		IronSource.onPause(activity);
	}
	
	public void OnResume() {
		IronSource.onResume(activity);
	}
	
	@Override
	public boolean RespondToMessage(Bundle messageData) {

        // Stays false for any message not listed in the switch, so unknown messages report as not
        // consumed.
        boolean messageConsumed = false;
		String message = messageData.getString("what");
		
		if(message == null) {
			return false;
		}
		
		switch ( message ) {
            case "SUPERSONIC_INIT": {
                String userId = messageData.getString("arg0");
                logDebug("Init");
                Init(userId);
                messageConsumed = true;
                break;
            }
            case "SUPERSONIC_SHOW_VIDEO": {
                String placementName = messageData.getString("arg0");
                logDebug("Show Video: " + placementName);
                // The cap is checked only when a video is available; either failure leads to the
                // same error event.
                if (IronSource.isRewardedVideoAvailable()
                        && !IronSource.isRewardedVideoPlacementCapped(placementName)) {
                    IronSource.showRewardedVideo(placementName);
                    messageConsumed = true;
                } else {
                    logError("Tried to show Video when not available!");
                    // Native code gets the same event as onRewardedVideoAdShowFailed, so both
                    // failures are handled alike.
                    NativeBindings.SendNativeMessage("SUPERSONIC_VIDEO_ERROR");
                    messageConsumed = true;
                }
                break;
            }
            case "SUPERSONIC_SHOW_INTERSTITIAL": {
                String placementName = messageData.getString("arg0");
                logDebug("Show Interstitial: " + placementName);
                if (IronSource.isInterstitialReady()
                        && !IronSource.isInterstitialPlacementCapped(placementName)) {
                    IronSource.showInterstitial(placementName);
                    messageConsumed = true;
                } else {
                    logError("Tried to show Interstitial when not available!");
                    // Sends the same event as onInterstitialAdClosed, so native code carries on
                    // just as if an ad had been shown and dismissed.
                    NativeBindings.SendNativeMessage("SUPERSONIC_INTERSTITIAL_CLOSED");
                    messageConsumed = true;
                }
                break;
            }
            case "SUPERSONIC_LOAD_INTERSTITIAL": {
                logDebug("Load Interstitial");
                // The result arrives later through onInterstitialAdReady or
                // onInterstitialAdLoadFailed.
                IronSource.loadInterstitial();
                messageConsumed = true;
                break;
            }
            case "SUPERSONIC_IS_CACHING_VIDEO": {
                logDebug("Is Caching Video : always false");
                // This query always answers false, whatever IronSource's state.
                NativeBindings.PostNativeResult(Boolean.FALSE);
                messageConsumed = true;
                break;
            }
            case "SUPERSONIC_CACHE_VIDEO": {
                String placementName = messageData.getString("arg0");
                logDebug("Cache Video: " + placementName);

                /*
                 * Under this circumstance the user has hit the placement Cap
                 */
                if (IronSource.isRewardedVideoPlacementCapped(placementName)) {
                    logWarning("Cache FAILED - CAPPED");
                    NativeBindings.SendNativeMessage("SUPERSONIC_VIDEO_CACHE_FAILED");
                } else if (IronSource.isRewardedVideoAvailable()) {
                    logDebug("Video Cached");
                    NativeBindings.SendNativeMessage("SUPERSONIC_VIDEO_CACHED");
                } else {
                    logWarning("Cache FAILED - No Video");
                    NativeBindings.SendNativeMessage("SUPERSONIC_VIDEO_CACHE_FAILED");
                }
                messageConsumed = true;
                break;
            }
            case "SUPERSONIC_IS_VIDEO_AVAILABLE": {
                logDebug("Is Video Available");
                boolean videoAvailable = IronSource.isRewardedVideoAvailable();
                logDebug("Available: " + videoAvailable);
                NativeBindings.PostNativeResult(videoAvailable);
                messageConsumed = true;
                break;
            }
            case "SUPERSONIC_IS_INTERSTITIAL_AVAILABLE": {
                logDebug("Is Interstitial Available");
                boolean isInterstitialAvailable = IronSource.isInterstitialReady();
                logDebug("Available: " + isInterstitialAvailable);
                NativeBindings.PostNativeResult(isInterstitialAvailable);
                messageConsumed = true;
                break;
            }
            case "SUPERSONIC_GDPR_CONSENT": {
                logDebug("GDPR_CONSENT");
                // Consent is always set to true, whatever the message's arguments; Init sets it as
                // well.
                IronSource.setConsent(true);
                messageConsumed = true;
                break;
            }
        }	
		// Logged only on a dev server, whatever debugMode says.
		if (NativeBindings.IsDevServer())
		{
			Log.w("AndroidSupersonic", "RespondToMessage: " + message + 
					" consumed: " + messageConsumed);
		}
		
		return messageConsumed;
	}

	//////// CALLBACKS //////////
    @Override
    public void onRewardedVideoAvailabilityChanged(boolean isAdAvailable) {
        logDebug("onVideoAvailabilityChanged: " + String.valueOf(isAdAvailable));

        // Only gaining availability is reported; losing it sends nothing, so native code keeps its
        // last cached state.
        if(isAdAvailable)
        {
        	logDebug("Video Cached");
        	NativeBindings.SendNativeMessage("SUPERSONIC_VIDEO_CACHED");
        }
    }
    
    @Override
    public void onRewardedVideoAdStarted() {
        logDebug("onVideoStart");
    }
    
    @Override
    public void onRewardedVideoAdEnded() {
        logDebug("onVideoEnd");
    }


    @Override
    public void onRewardedVideoAdOpened() {
        logDebug("onRewardedVideoAdOpened");

        // Paired with SUPERSONIC_VIDEO_FINISHED from onRewardedVideoAdClosed, which together
        // bracket playback for native code.
        NativeBindings.SendNativeMessage("SUPERSONIC_VIDEO_BEGIN");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        logDebug("onRewardedVideoAdClosed");

        NativeBindings.SendNativeMessage("SUPERSONIC_VIDEO_FINISHED");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        // The reward is only logged; native code sees no reward event, only FINISHED when the
        // video closes.
        logDebug("onRewardedVideoAdRewarded: " + String.valueOf(placement));
    }


    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        logError("onRewardedVideoShowFail: " + error);
        // Same event as a show attempted while no video was available.
        NativeBindings.SendNativeMessage("SUPERSONIC_VIDEO_ERROR");
    }
    
    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        logDebug("onRewardedVideoAdClicked");
    }
    
    /** 
     * This method gets invoked after the interstitial ad was loaded 
     * successfully and is ready to be displayed.
     */
    @Override
    public void onInterstitialAdReady() {
        logDebug("onInterstitialReady");
        
        // Answers SUPERSONIC_LOAD_INTERSTITIAL when the load succeeds.
        NativeBindings.SendNativeMessage("SUPERSONIC_INTERSTITIAL_LOADED");
    }

    /**
     * This method gets invoked after an interstitial ad failed to load.
     */
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
    	logError("onInterstitialLoadFailed: "+error);
    	
    	// Answers SUPERSONIC_LOAD_INTERSTITIAL when the load fails.
    	NativeBindings.SendNativeMessage("SUPERSONIC_INTERSTITIAL_LOAD_FAILED");
    }
    
    /**
     * Fires when the interstitial ad is opened
     */
    @Override
    public void onInterstitialAdOpened() {
        logDebug("onInterstitialAdOpened");
    }

    /**
     * Invoked when the interstitial ad closed.
     */
    @Override
    public void onInterstitialAdClosed() {        
        logDebug("onInterstitialAdClosed");
        
        // Also sent when a show request fails or finds nothing ready, so native code has one event
        // that ends the interstitial.
        NativeBindings.SendNativeMessage("SUPERSONIC_INTERSTITIAL_CLOSED");
    }

    /**
     * Invoked when the interstitial ad was shown successfully.
     **/
    @Override
    public void onInterstitialAdShowSucceeded() {
        logDebug("onInterstitialAdShowSucceeded");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        // Native waits for the interstitial to close, as when none was available to show.
        logError("onInterstitialAdShowFailed: " + error);

        NativeBindings.SendNativeMessage("SUPERSONIC_INTERSTITIAL_CLOSED");
    }

    /**
     * Invoked when end user clicked on the interstitial ad
     */
    @Override
    public void onInterstitialAdClicked() {
        logDebug("onInterstitialAdClicked");
    }

}
