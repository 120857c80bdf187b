/*
 * Forwards native support commands to d_2 and a_2 calls and implements the d_2.d_3 callbacks. It
 * keeps a config map, a metadata map and a tag list that travel with those calls. The static Init
 * passes the credentials from HorqueSwitches and a notification icon to a_2.b and only logs an
 * InstallException. Native code builds metadata in order: INIT_CUSTOM_DATA resets and sets
 * defaults, SET_CUSTOM_DATA and SET_CUSTOM_TAG add entries, and END_CUSTOM_DATA folds them into
 * config. Of the callbacks, only sessionEnded does anything.
 */
package com.privera.android.horque.thirdparty;

import android.os.Bundle;
import android.util.Log;

import com.helpshift.delegate.AuthenticationFailureReason;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.e_2;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.HorqueApplication;
import com.privera.android.horque.HorqueSwitches;
import com.privera.android.horque.MRBInterface;
import com.privera.android.horque.NativeBindings;
import com.privera.android.horque.R;

import g6.d_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.strings.a_2;

public class AndroidHelpshiftImpl implements MRBInterface, d_2.d_3 {
	
	private HorqueActivity activity = null;
	
	
	private ArrayList<String> tags;
	private HashMap <String,Object> customData;
	/**
	 * The same map goes to both d_2.g and d_2.f and keeps its entries between calls until
	 * resetCustomData replaces it.
	 */
	private HashMap <String,Object> config;
	
	public static void Init(HorqueApplication application){
		
		HashMap<String, Object> configMap = new HashMap<String, Object>();
		configMap.put("notificationIcon", R.drawable.notification);
		
		a_2.a( d_2.c() );
		
		try {
			a_2.b(application, 
					HorqueSwitches.HORQUE_HELPSHIFT_API_KEY, 
					HorqueSwitches.HORQUE_HELPSHIFT_DOMAIN, 
					HorqueSwitches.HORQUE_HELPSHIFT_APP_ID, 
					configMap);
		} catch (InstallException e) {
			Log.e("Horque","invalid install credentials : ", e);
		}
	}
	
	/**
	 * Config starts empty here; the default options are added only by resetCustomData.
	 */
	public AndroidHelpshiftImpl(){
		config = new HashMap<String,Object>();
		customData = new HashMap<String,Object>();
		tags = new ArrayList<String>();
	}
	
	private void applyCustomData(){
		// toArray copies the tags into a fresh array, so tags added after this call are not in
		// config until END_CUSTOM_DATA is sent again.
		String tagsArray[] = new String[tags.size()];
		tagsArray = tags.toArray(tagsArray);
		customData.put("hs-tags", tagsArray);	
		
		// The metadata map is stored by reference, so later putCustomData calls show up in config
		// even without another END_CUSTOM_DATA.
		config.put("hs-custom-metadata", customData);
		
	}
	private void resetCustomData(){
		// New maps replace the old ones, so earlier settings such as enableContactUs or the
		// conversation prefill text are dropped as well.
		config = new HashMap<String,Object>();
		customData = new HashMap<String,Object>();
		tags = new ArrayList<String>();
		
		// default config options
		config.put("requireEmail", true);
		config.put("showSearchOnNewConversation", true);
		config.put("showConversationResolutionQuestion", false);
	}

	private void setContactUsMode(String mode){
		// Any mode other than "hide" or "show" leaves enableContactUs as it was.
		if(mode.equals("hide"))
			config.put("enableContactUs", e_2.b_2.c);
		else if(mode.equals("show"))
			config.put("enableContactUs", e_2.b_2.a);
			
	}
	private void putCustomData(String key, String data){
		// A repeated key overwrites the earlier value.
		customData.put(key,data);
	}
	private void addTag(String tag){
		tags.add(tag);
	}
	
	public void OnCreate(HorqueActivity act,Bundle savedInstanceState ) {
		activity = act;
		activity.RegisterForMRBMessages(this);
		d_2.e( this );
	}
	
	public void OnDestroy() {
		activity.UnregisterForMRBMessages(this);
	}
	
	@Override
	public boolean RespondToMessage(Bundle messageData) {
		String message = messageData.getString("what");
		
		if(message == null) return false;
		
		switch(message){
		
		case "HELPSHIFT_SHOW_FAQ":
			d_2.g(activity,config);
			return true;
			
		case "HELPSHIFT_SHOW_CONVERSATION":
			// The prefill stays in the shared config, so later FAQ calls also carry it until the
			// next reset.
			config.put("conversationPrefillText", "Please give us your feedback on the game!:\n");
			d_2.f(activity,config);
			return true;

		case "HELPSHIFT_SET_CUSTOM_CONTACTUS":
			setContactUsMode(messageData.getString("arg0"));
			return true;
			
		case "HELPSHIFT_SET_CUSTOM_DATA":
			putCustomData(messageData.getString("arg0"),messageData.getString("arg1"));
			return true;
			
		case "HELPSHIFT_SET_CUSTOM_TAG":
			addTag(messageData.getString("arg0"));
			return true;
			
		case "HELPSHIFT_END_CUSTOM_DATA":
			applyCustomData();
			return true;
			
		case "HELPSHIFT_INIT_CUSTOM_DATA":
			resetCustomData();
			return true;
			
		case "HELPSHIFT_GET_NOTIFICATION_COUNT":
			// Posts the value of d_2.d() straight back as the native call's result.
			NativeBindings.PostNativeResult(d_2.d());
			return true;
			
			default:
				break;
		}
		
		return false;
	}

	// Helpshift callbacks
	
	@Override
	public void newConversationStarted(String conversationId) {
		
	}

	@Override
	public void userRepliedToConversation(String newMessage) {
		
	}

	@Override
	public void conversationEnded() {
		
	}

	@Override
	public void userCompletedCustomerSatisfactionSurvey(int rating, String feedback) {
		
	}

	@Override
	public void didReceiveNotification(int count) {
		
	}

	@Override
	public void authenticationFailed(o3.d_2 user,
			AuthenticationFailureReason reason) {
		
	}

	@Override
	public void sessionBegan() {
		
	}

	@Override
	public void sessionEnded() {
		Log.e("Horque","helpshiftSessionEnded");
		// Native code learns that the session ended only through this message.
		NativeBindings.SendNativeMessage("HELPSHIFT_SESSION_ENDED");
	}
	
	@Override
	public void displayAttachmentFile(File file) {
		
	}

}
