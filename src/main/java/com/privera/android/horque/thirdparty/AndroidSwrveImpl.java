package com.privera.android.horque.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.HorqueGameSwitches;
import com.privera.android.horque.MRBInterface;
import com.privera.android.horque.NativeBindings;
import com.swrve.sdk.SwrveSDK;
import com.swrve.sdk.config.SwrveConfig;
import com.swrve.sdk.messaging.ISwrveCustomButtonListener;
import com.swrve.sdk.messaging.SwrveMessage;

import java.util.HashMap;
import java.util.Map;

public class AndroidSwrveImpl implements MRBInterface
{
	protected int previousOrientation;
	private HorqueActivity mActivity = null;
	private boolean mSDKReady = false;
	private Map<String, SwrveMessage> mSwrveMessageMap = new HashMap<>();	// The "map" of event/messages that have been requested.
	
	
	public void OnCreate(HorqueActivity activity, Bundle savedInstanceState)
	{
		mActivity = activity;

		// Until INIT_SWRVE_SDK arrives through this registration, every lifecycle call below is a
		// no-op.
		mActivity.RegisterForMRBMessages( this );
	}
	
	
	public void OnDestroy()
	{
		mActivity.UnregisterForMRBMessages( this );

		if ( mSDKReady == true )
		{
			SwrveSDK.onDestroy( mActivity );
			// Cleared so later lifecycle calls skip the SDK after it has been destroyed.
			mSDKReady = false;
		}
	}	
	
	
	public void OnLowMemory()
	{
		if (mSDKReady)
		{
			SwrveSDK.onLowMemory();
		}
	}
	
	
	public void OnPause() 
	{
		if (mSDKReady)
		{
			SwrveSDK.onPause();
		}
	}

	
	public void OnResume() 
	{
		if (mSDKReady)
		{
			SwrveSDK.onResume( mActivity );
		}
	}
	
	
	public void OnNewIntent( Intent intent ) 
	{
		if (mSDKReady)
		{
			AndroidSwrveGcmIntentService.StaticProcessIntent( intent );
		}
	}
	
	
	// Initialise the SDK
	public void InitSDK( final String playerID )
	{
		SwrveConfig config = new SwrveConfig();
		
		// Once initialised, repeated INIT_SWRVE_SDK messages do nothing, so the first player ID is
		// kept.
		if ( !mSDKReady )
		{
			// For sessions to never timeout
			config.setNewSessionInterval(Long.MAX_VALUE);
			// Enable native in-app messages, e.g. QA User messages
			config.setTalkEnabled(true);

			AndroidSwrveGcmIntentService.StaticSetupGCM( config );

			// Determine which Swrve project to use based on whether the dev server is in use.
			String swrve_app_id;
			String swrve_api_key;
			
			if( NativeBindings.IsDevServer() )
			{
				swrve_app_id	= HorqueGameSwitches.HORQUE_SWRVE_APPID_SANDBOX;
				swrve_api_key	= HorqueGameSwitches.HORQUE_SWRVE_API_KEY_SANDBOX;
			}
			else
			{
				swrve_app_id	= HorqueGameSwitches.HORQUE_SWRVE_APPID_PROD;
				swrve_api_key	= HorqueGameSwitches.HORQUE_SWRVE_API_KEY_PROD;
			}
			
			// Integer.parseInt throws NumberFormatException if the chosen app ID switch is not a
			// decimal integer.
			int swrveAppID = Integer.parseInt(swrve_app_id);

			// Set the user ID.
			config.setUserId( playerID );

			// Intiialise the SDK.
			try
			{
				SwrveSDK.createInstance( mActivity, swrveAppID, swrve_api_key, config);
			}
			catch (IllegalArgumentException exp)
			{
				Log.e(">>>SWRVE INIT", "Could not initialize the Swrve SDK!", exp );
				return;
			}

			SwrveSDK.onCreate( mActivity );
			SwrveSDK.setCustomButtonListener( new ISwrveCustomButtonListener() {

				@Override
				public void onAction(String buttonName)
				{
					Log.d("Horque", "<<< SWRVE >>> onAction ");
					
					// Send message the the Native side to notify that the ad has been dismissed.
					NativeBindings.SendNativeMessage("SWRVE_AD_DISMISSED");
					
					// Process the custom action.
					Log.d("Horque", "<<< SWRVE >>> AndroidSwrve.CustomAction " + buttonName);
					NativeBindings.SendNativeMessage("SWRVE_CUSTOM_ACTION", buttonName);
					
				}
				
			});
			
			AndroidSwrveGcmIntentService.OnSwrveInit( mActivity );

			// Set last, so pause, resume, low-memory and intent callbacks reach the SDK only after
			// setup has run.
			mSDKReady = true;
		}
	}


	public void ShowAd( final String adZone )
	{
		// Build the event name.
		final String eventName = buildEventName(adZone);

		// If the ad is in the cached ad MAP, show it to the user.
		if(mSwrveMessageMap.remove(eventName) != null)
		{
			// Trigger the event for this ad zone.
			SwrveSDK.event(eventName, null);

			SwrveSDK.sendQueuedEvents();

		}
		// The ad was not cached so signify that ad fail.
		else
		{
			// Send message the the Native side to notify that the ad can not be shown.
			NativeBindings.SendNativeMessage("SWRVE_AD_FAIL");
		}
		
		return;
	}
	
	
	protected void saveCurrentOrientation(final Context context) {
		if (context != null) {
			try {
				// getRotation gives a Surface.ROTATION_* constant, not degrees.
				previousOrientation = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
			} catch (Exception exp) {
				Log.e("Horque", "Could not obtain device orientation", exp);
			}
		}
	}
	
	
	public boolean IsAdAvailable( final String adZone )
	{
		boolean bSuccess = true;
		
		String	eventName = buildEventName(adZone);
		
		// Check if the ad is already in the cached ad map.
		if(!mSwrveMessageMap.containsKey(eventName))
		{
			SwrveMessage message = SwrveSDK.getMessageForEvent(eventName);

			if (message != null)
			{
				mSwrveMessageMap.put(eventName, message);
			}
			else
			{
				
				// A miss reports false now; the event sent below asks for a message that a later
				// check may find.
				bSuccess = false;
				
				// If the message could not be found, send an event to request a new ad.
				SwrveSDK.event(eventName, null);
				SwrveSDK.sendQueuedEvents();
			}
		}
		
		return bSuccess;
	}
	

	private String buildEventName( String adZone )
	{
		// Lowercasing makes zone names case-insensitive, e.g. "Shop" and "SHOP" both give
		// "client.adzone.shop" as cache key and event name.
		return ("Client.AdZone." + adZone).toLowerCase();
	}
	

	
	@Override
	public boolean RespondToMessage(Bundle msg) 
	{
		boolean handledMessage = true;
		
		String what = msg.getString( "what" );
		
		// A bundle without "what" is reported as not handled.
		if ( what == null )
			return false;
		
		switch( what )
		{
		case "INIT_SWRVE_SDK":
			{
				String playerID = msg.getString("arg0");

				// Initialise the SDK
				InitSDK( playerID );
			}
			break;
			
		case "IS_SWRVE_AD_AVAILABLE":
			{
				String	zoneName = msg.getString("arg0");
				
				NativeBindings.PostNativeResult( IsAdAvailable( zoneName ) );
			}
			break;
			
		case "SHOW_SWRVE_AD":
			{
				String	zoneName = msg.getString("arg0"); 
				
				ShowAd( zoneName );
			}
			break;
			
		default:
			handledMessage = false;
			break;
		}
		
		
		return handledMessage;
	}
}
