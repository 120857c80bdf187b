/*
 * Routes string commands from native code to Google Play Games calls on the hosting activity:
 * signing in and out, sign-in queries, achievement unlocks, score submission, the achievement and
 * leaderboard screens, and a client token request. OnCreate must run first, because it stores the
 * activity that every other method uses. Answers that native code waits for go back through
 * NativeBindings.PostNativeResult. Screens are launched for a result so that onActivityResult can
 * tell the activity when the user signed out from inside them.
 */
package com.privera.android.horque.thirdparty;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.privera.android.horque.HorqueSKUActivity;
import com.privera.android.horque.MRBInterface;
import com.privera.android.horque.NativeBindings;

public class AndroidGoogleGameServicesImpl implements MRBInterface {

	/**
	 * Null until OnCreate runs, so any message or result handled before that fails when it reaches
	 * the activity.
	 */
	private HorqueSKUActivity activity = null;
	
	/**
	 * Used only by GET_ID_TOKEN, which posts the token without first checking sign-in.
	 */
	private String getClientToken() {
		return activity.gmsGetClientToken();
	}

	public void OnCreate(HorqueSKUActivity activity) {
		this.activity = activity;
		activity.RegisterForMRBMessages(this);
	}
	
	/**
	 * Only unregisters; the activity reference is kept.
	 */
	public void OnDestroy() {
		activity.UnregisterForMRBMessages(this);
	}
	
	/**
	 * The body is empty, so every logDebug call in this class has no effect.
	 */
	void logDebug(String message) {
        // IF  NECESSARY PUT ANY LOCAL DEBUG IN HERE
	}
	
	/**
	 * Handles a message from native code; returns true if it was consumed.
	 */
	@Override
	public boolean RespondToMessage(Bundle messageData) {
		
		// Expects a non-null "what" value, since each branch below calls equals on it.
		String message = messageData.getString("what");
		
		if (message.equals("GOOGLE_GAME_SERVICES_SIGN_IN")) {
			logDebug("SIGN IN");
			activity.gmsSignIn();

		}else if (message.equals("GOOGLE_GAME_SERVICES_SIGN_OUT")) {
			logDebug("SIGN OUT");
			activity.gmsSignOut();
		
		}else if (message.equals("GOOGLE_GAME_SERVICES_IS_SIGNED_IN")) {
			logDebug("IS SIGNED IN");
			boolean res = activity.gmsIsSignedIn();
			if (res) logDebug("SIGNED IN");
			// Posts the answer whether it is true or false, so the native caller always gets a
			// result.
			NativeBindings.PostNativeResult(res);
		
		}else if (message.equals("GOOGLE_GAME_SERVICES_UPDATE_ACHIEVEMENT")) {
			logDebug("UPDATE ACHIEVEMENT");
			// check if we are connected
			boolean connected = activity.gmsIsSignedIn();
			// When not signed in, the update is dropped but the message still counts as handled,
			// because control falls through to return true.
			if (connected){
				logDebug("CONNECTED");
				// check the args for a valid % value
				float percent = messageData.getFloat("arg1");
				// arg1 is read as a completion fraction, and only a value of at least 1.0 unlocks
				// the achievement; 0.5, for example, reports nothing, so partial progress never
				// reaches the service.
				if (percent >= 1.f){
					// unlock achievement
					String achievementID = messageData.getString("arg0");
					Games.Achievements.unlock(activity.gmsGetApiClient(),achievementID);	
					logDebug(achievementID+" UNLOCKED");
				}
			}
		
		}else if (message.equals("GOOGLE_GAME_SERVICES_SUBMIT_SCORE")) {
			logDebug("UPDATE SCORE");
			// check if we are connected		
			boolean connected = activity.gmsIsSignedIn();
			if (connected) {
				logDebug("CONNECTED");
				// check the args for a valid score
				float score = messageData.getFloat("arg1");
				// Scores below 1 are skipped, and the cast drops any fraction, so 1234.9 is
				// submitted as 1234.
				if (score >= 1.f){
					// submit the score
					String highScoreID = messageData.getString("arg0");
					Games.Leaderboards.submitScore(activity.gmsGetApiClient(),highScoreID,(int)score);
					logDebug(highScoreID+": "+score+" SUBMITTED");
				}
			}
			
		}else if (message.equals("GOOGLE_GAME_SERVICES_SHOW_ACHIEVEMENTS")) {
			logDebug("SHOW ACHIEVEMENTS");
			// check if we are connected
			boolean connected = activity.gmsIsSignedIn();
			if (connected){
				logDebug("CONNECTED");
				activity.startActivityForResult(Games.Achievements.getAchievementsIntent(activity.gmsGetApiClient()), 666);
			}
			
		}else if (message.equals("GOOGLE_GAME_SERVICES_SHOW_LEADERBOARDS")) {
			logDebug("SHOW LEADERBOARDS");
			// check if we are connected
			boolean connected = activity.gmsIsSignedIn();
			if (connected){
				logDebug("CONNECTED");
				activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(activity.gmsGetApiClient()), 666);
			}
		} else if(message.equals("GOOGLE_GAME_SERVICES_SHOW_LEADERBOARD")){
			logDebug("SHOW LEADERBOARD");
			// check if we are connected
			boolean connected = activity.gmsIsSignedIn();
			if (connected){
				logDebug("CONNECTED");
				String leaderboardID = messageData.getString("arg0");
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(activity.gmsGetApiClient(), leaderboardID), 666);
			}
		}else if(message.equals("GET_ID_TOKEN")){
			NativeBindings.PostNativeResult(getClientToken());
		}else {
			
			// Unrecognized messages return false, reporting that they were not consumed.
			return false;
		}
		
		return true;
	}

	  /**
	   * Must be fed the activity's results for the 666 check below to work.
	   */
	  public void onActivityResult(int request, int response, Intent data) {

		
		  logDebug("********ONACTIVITYRESULT: "+request+", "+response);
		  // 666: request code of the games UI screens started above
		  if (request == 666){
			  // Only this response to the 666 request has an effect; every other response or
			  // request code is ignored.
			  if (response == 10001){
				  logDebug("********DISCONNECTING");
				  activity.gmsOnUserSignedOut();
			  }
		  }     
	  }
}
