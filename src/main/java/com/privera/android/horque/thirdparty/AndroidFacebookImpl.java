/*
 * Connects native game messages to the Facebook SDK. RespondToMessage maps each "what" string to a
 * login, a permission check, a Graph request, a dialog or a cached profile field. It answers
 * either at once through NativeBindings.PostNativeResult or later through
 * NativeBindings.SendNativeMessage from asynchronous callbacks. OnCreate must run before messages
 * arrive: it registers the handler, initializes the SDK and sets up the share dialog, the login
 * callback and an access token tracker. OnActivityResult must be forwarded for login results to
 * reach those callbacks. Friend request messages fill static fields that sendAppRequest reads.
 */
package com.privera.android.horque.thirdparty;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.WebDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.HorqueSwitches;
import com.privera.android.horque.ImageDownloader;
import com.privera.android.horque.MRBInterface;
import com.privera.android.horque.NativeBindings;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidFacebookImpl implements MRBInterface {
	/**
	 * Permissions requested by FACEBOOK_LOGIN.
	 */
	private final static String[] defaultPermissions = { "public_profile", "user_friends", "email" };

	private HorqueActivity activity = null;
	/**
	 * Last successful /me response, null until the first one arrives; the FACEBOOK_GET_USER_*
	 * messages read their fields from it.
	 */
	private GraphResponse myProfile = null;
	private ImageDownloader imageDownloader = new ImageDownloader();
	private CallbackManager callbackManager = null;
	/**
	 * friendIds, shareData and shareMessage are written by the friend request messages just before
	 * sendAppRequest reads them.
	 */
	private static List<String> friendIds;
	private static String shareData;
	private static String shareMessage;
	private static String notificationData;
	/**
	 * Maps a page id to "Unknown", "Liked" or "Unliked"; cleared on login success and when a page
	 * is visited or liked.
	 */
	private Map<String, String> likesCache = new HashMap<String, String>();
	private WebDialog webDialog = null;
	private ShareDialog shareDialog = null;
	/**
	 * Name of the native callback to fire on the next access token change, or at once when the
	 * permissions are already granted. It is cleared after it fires once.
	 */
	private static String pendingPermissionCallback = null;
	/**
	 * Fallback application id for web dialogs while logged out, set in OnCreate.
	 */
	private String appId = "";
	private AccessTokenTracker accessTokenTracker;
	
	/**
	 * False when no one is logged in; otherwise an exact string lookup in the token's granted
	 * permissions.
	 */
	private boolean hasPermission(String permissionString)
	{
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token == null)
			return false;

		Set<String> permissions = token.getPermissions();
		
		return permissions.contains(permissionString);
	}

	/**
	 * Fetches id, name, email, gender and birthday of the current user and keeps the response in
	 * myProfile for the FACEBOOK_GET_USER_* messages. Does nothing when logged out.
	 */
	private void requestUserProfile()
	{
		if(IsLoggedIn())
		{
			Bundle params = new Bundle();
			// These fields are the keys the FACEBOOK_GET_USER_* getters read back.
			params.putString("fields", "id,name,email,gender,birthday");
			GraphRequest request = new GraphRequest(
					AccessToken.getCurrentAccessToken(),
					"/me",
					params,
					HttpMethod.GET,
					new GraphRequest.Callback() {
						public void onCompleted(GraphResponse response) {
							// On error myProfile keeps its previous value.
							if(response.getError() != null)
							{
								NativeBindings.SendNativeMessage("FACEBOOK_SERVER_ERROR");
							}
							else
							{
								myProfile = response;
								NativeBindings.SendNativeMessage("FACEBOOK_ABOUT_ME_UPDATED");
							}
						}
					});
			request.executeAsync();
		}
	}

	/**
	 * Fetches friends with their names and devices and sends them packed into one byte array; a
	 * failed response sends no message.
	 */
	private void loadFriends()
	{
		if(!IsLoggedIn())
			return;

		GraphRequest request = GraphRequest.newMyFriendsRequest(
				AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONArrayCallback() {
					@Override
					public void onCompleted(
							JSONArray array,
							GraphResponse response) {
							if(response.getError() == null)
							{
								JSONObject json = response.getJSONObject();
								// Each friend adds id, name and flag, each followed by NUL, so id
								// "12", name "Ann" and flag "1" give "12\0Ann\01\0".
								String data = "";
								try {
									JSONArray arr = json.getJSONArray("data");
									for(int i1 = 0; i1 < arr.length(); i1++){
										
										try {
											JSONObject friend = arr.getJSONObject(i1);
											String name = friend.getString("name");
											String id = friend.getString("id");
											JSONArray devices = friend.optJSONArray("devices");
											// The flag becomes "1" at the first device whose os is
											// iOS or Android; a friend without a devices array
											// keeps "0".
											String usesGame = "0";
											
											if(devices != null) {
												for(int i2 = 0; i2 < devices.length(); i2++){
													// {"os": "Android", "hardware": "Android"}
													JSONObject device = devices.getJSONObject(i2);
													String os = device.getString("os");
													
													if(os.equals("iOS") || os.equals("Android")){
														usesGame = "1";
														break;
													}
												}
											}
											
											data += id + '\0' + name + '\0' + usesGame + '\0';
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									// An empty friend list still sends the message, with an empty
									// payload.
									NativeBindings.SendNativeMessage("FACEBOOK_LOAD_SOCIAL_FRIENDS_COMPLETE", data.getBytes());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
					}
					
				});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "name,devices");
		request.setParameters(parameters);
		request.executeAsync();
	}

	/**
	 * Requires friendIds to be set by a friend request message first. Duplicates are dropped and
	 * the first-seen order is kept, so ["a","b","a"] becomes "a,b". toFriend picks the "to" or
	 * "suggestions" parameter, and an empty list adds neither.
	 */
	private void sendAppRequest(boolean toFriend)
	{
		Bundle params = new Bundle();
		params.putString("message", shareMessage);

		//filtering out duplicates
		List<String> filteredFriendIds = new ArrayList<String>();
		Iterator<String> itr = friendIds.iterator();
		while(itr.hasNext())
		{
			String friendId = itr.next();
			if(!filteredFriendIds.contains(friendId))
				filteredFriendIds.add(friendId);
		}

		if(shareData != null)
			params.putString("data", shareData);

		if(!filteredFriendIds.isEmpty())
		{
			String action = toFriend ? "to" : "suggestions";
			params.putString(action, TextUtils.join(",", filteredFriendIds.toArray()));
		}

		showWebDialog("apprequests", params);
	}

	/**
	 * Keeps one cached picture per fbid under imagePath. A cached file is reported at once only
	 * when it exists, is under a day old and decodes as a bitmap. Otherwise the file is deleted
	 * and downloaded again through ImageDownloader to the same path. If the directory can't be
	 * created, nothing is sent.
	 */
	private void downloadProfilePicture(String fbid, String imagePath, String selector)
	{
		String urlString = "http://graph.facebook.com/" + fbid  + "/picture?type=square";
		String fileName = "profilePic" + fbid + ".png";

		boolean success = false;

		File imageDirectory = new File(imagePath);

		if(imageDirectory.exists() || imageDirectory.mkdirs()) {

			File file = new File(imageDirectory, fileName);

			//checks if a cached image Exists
			boolean fileExists = file.exists();

			//checks if the profile picture has expired
			boolean expired = true;
			if (fileExists) {
				Calendar timeToCheck = Calendar.getInstance();
				timeToCheck.add(Calendar.DAY_OF_YEAR, -1);
				Date before24Hours = new Date(timeToCheck.getTimeInMillis());

				// Expired when the last modification is at or before now minus one day; a file
				// written 25 hours ago is expired, one written 23 hours ago is not.
				expired = !(before24Hours.getTime() < file.lastModified());
			}

			//Tries to decode the profile picture as a sanity check
			boolean canDecodeProfilePic = false;
			// The decode runs only on fresh files, so an unreadable file counts as a miss and is
			// fetched again.
			if (!expired) {
				Bitmap profilePic = null;
				try (FileInputStream in = new FileInputStream(file)) {
					profilePic = BitmapFactory.decodeStream(in);
					if (profilePic != null)
						canDecodeProfilePic = true;
				} catch (Exception e) {
					e.printStackTrace();
					canDecodeProfilePic = false;
				}
			}

			success = fileExists && !expired && canDecodeProfilePic;

			if (success) {
				NativeBindings.SendNativeMessage("DOWNLOAD_IMAGE_FINISHED", true, file.getPath(), selector);
			} else {
				if (fileExists)
					file.delete();
				imageDownloader.download(urlString, file, selector);
			}
		}
	}

	/**
	 * Returns the cached status on a hit. On a miss, or when refresh is set, it stores "Unknown",
	 * starts a request and returns "Unknown" at once; the callback later stores "Liked" or
	 * "Unliked" and sends FACEBOOK_LIKES_UPDATED. While logged out no request starts, so the entry
	 * stays "Unknown" until a refresh.
	 */
	private String isIdLiked(String id, boolean refresh)
	{
		if(refresh || !likesCache.containsKey(id)) {


			// Storing "Unknown" first means repeated non-refresh calls during the request return
			// it without starting more requests.
			likesCache.put(id, "Unknown");
			if (IsLoggedIn()) {
				GraphRequest request = new GraphRequest(
						AccessToken.getCurrentAccessToken(),
						"me/likes/",
						null,
						HttpMethod.GET,
						new GraphRequest.Callback() {
							public void onCompleted(GraphResponse response) {
								if (response.getError() != null) {
									NativeBindings.SendNativeMessage("FACEBOOK_SERVER_ERROR");
								} else {
									JSONObject json = response.getJSONObject();

									// Only the entries in this response's data array are checked,
									// and no further pages are requested; a parse error leaves
									// "Unliked".
									String idIsLiked = "Unliked";

									try {
										JSONArray arr = json.getJSONArray("data");
										int length = arr.length();
										for (int i = 0; i < length; ++i) {
											JSONObject likeObj = arr.getJSONObject(i);

											if (!likeObj.has("id"))
												continue;

											if (likeObj.getString("id").equals(id)) {
												idIsLiked = "Liked";
												break;
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									likesCache.put(id, idIsLiked);
									NativeBindings.SendNativeMessage("FACEBOOK_LIKES_UPDATED", id, idIsLiked);
								}
							}
						});
				request.executeAsync();
			}
			return "Unknown";
		}
		return likesCache.get(id);
	}
	
	public Boolean IsLoggedIn()
	{
		return (AccessToken.getCurrentAccessToken() != null);
	}

	/**
	 * Starts the login flow when no one is logged in, or when any requested permission is missing
	 * from the current token. Matching is exact and case-sensitive. Otherwise a pending permission
	 * callback fires at once.
	 */
	public void LoginOrRenewPermissions(List<String> permissionList)
	{
		Boolean loggedIn = IsLoggedIn();
		boolean loginOrChangePermissions = true;
		//only logins if not already logged in or if a permission is missing
		if (loggedIn) {
			loginOrChangePermissions = false;
			Set<String> existingPermissions = AccessToken.getCurrentAccessToken().getPermissions();

			// Permissions ["email","user_friends"] against a token holding public_profile and
			// email find user_friends missing, so the login flow starts. An empty list while
			// logged in starts nothing.
			for (String perm : permissionList) {
				Boolean hasPermission = false;
				for (String existingPerm : existingPermissions) {
					if (perm.compareTo(existingPerm) == 0) {
						hasPermission = true;
						break;
					}
				}

				if (!hasPermission) {
					loginOrChangePermissions = true;
					break;
				}
			}
		}

		if (loginOrChangePermissions) {
			// The result comes back through the callbacks registered in OnCreate, via
			// OnActivityResult.
			LoginManager.getInstance().logInWithReadPermissions(activity, permissionList);
		} else if (pendingPermissionCallback != null) {
			// Clearing after the send makes the callback fire only once; the access token tracker
			// uses the same pattern.
			NativeBindings.SendNativeMessage("FACEBOOK_PERMISSION_CALLBACK", pendingPermissionCallback);
			pendingPermissionCallback = null;
		}
	}
	
	public void Logout()
	{
		LoginManager.getInstance().logOut();
	}

	/**
	 * The current access token's application id, or the game's own while no one is logged in.
	 */
	private void showWebDialog(String action, Bundle parameters)
	{
		String applicationId = IsLoggedIn() ? AccessToken.getCurrentAccessToken().getApplicationId() : appId;

		// The completion listener drops the reference whether the dialog succeeded or failed.
		webDialog = (
				new WebDialog.Builder(activity, applicationId, action, parameters))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
										   FacebookException error) {
						webDialog = null;
					}

				})
				.build();

		webDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		webDialog.show();
	}

	
    /**
     * Asks only people who don't use the app; no callback is registered, so the outcome is not
     * reported.
     */
    private void showGameRequestDialog(String title, String caption) {
        GameRequestContent.Builder builder = new GameRequestContent.Builder();
        builder.setMessage(caption);
        builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
        builder.setTitle(title);
        GameRequestContent content = builder.build();
        GameRequestDialog requestDialog = new GameRequestDialog(activity);
        requestDialog.show(activity, content);
    }

	public void OnActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 is the one the page-visit case uses with startActivityForResult. Every
		// result is then forwarded to the callback manager.
		if(requestCode == 1) {
			NativeBindings.SendNativeMessage("IN_APP_WEB_CLOSED", "FacebookWebViewClosed", true);
		}
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void OnCreate(HorqueActivity act, Bundle savedInstanceState) {
		activity = act;
		activity.RegisterForMRBMessages(this);
		
		appId = HorqueSwitches.HORQUE_FACEBOOK_APP_ID;
		// The SDK is initialized before the share dialog and login manager below are created.
		FacebookSdk.sdkInitialize(act.getApplicationContext());
		AppEventsLogger.activateApp(act.getApplication());
		
		shareDialog = new ShareDialog(activity);
		
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						requestUserProfile();
						// Statuses cached for an earlier session are fetched again after a new
						// login.
						likesCache.clear();
						// The two flags are (true, false) on success, (false, true) on cancel and
						// (false, false) on error.
						NativeBindings.SendNativeMessage("FACEBOOK_LOGGED_IN", true, false);
					}

					@Override
					public void onCancel() {
						NativeBindings.SendNativeMessage("FACEBOOK_LOGGED_IN", false, true);
					}

					@Override
					public void onError(FacebookException exception) {
						Log.d("Horque", "<<< FACEBOOK >>> ERROR: " + exception.toString());
						NativeBindings.SendNativeMessage("FACEBOOK_LOGGED_IN", false, false);
					}

				});

        // The tracker starts tracking when constructed. It fires the pending permission callback
        // on the next token change, until the activity is destroyed.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldToken,
                    AccessToken newToken) {
				// Any token change fires it, including a logout or a refresh.
				if (pendingPermissionCallback != null) {
					NativeBindings.SendNativeMessage("FACEBOOK_PERMISSION_CALLBACK", pendingPermissionCallback);
					pendingPermissionCallback = null;
				}
            }
        };
	}

	public void OnDestroy() {
		activity.UnregisterForMRBMessages(this);
		accessTokenTracker.stopTracking();
	}

	public void OnPause() {
	}
	

	public void OnRestart() {
	}
	

	public void OnResume() {
	}
	

	public void OnStop() {
	}

	@Override
	public boolean RespondToMessage(Bundle msg) {
		// A missing or unknown "what" returns false, so the message is reported as unhandled.
		String message = msg.getString("what");
		if (message == null)
			return false;
		switch (message) {
			case "FACEBOOK_LOGIN":
				LoginOrRenewPermissions(Arrays.asList(defaultPermissions));
				return true;
			case "FACEBOOK_INVITE_FRIENDS":
				showGameRequestDialog(msg.getString("arg0"), msg.getString("arg1"));
				return true;
			case "FACEBOOK_LOAD_SOCIAL_FRIENDS":
				loadFriends();
				return true;
			case "FACEBOOK_GET_PROFILE_PICTURE":
				downloadProfilePicture(msg.getString("arg0"), msg.getString("arg1"), msg.getString("arg2"));
				return true;
			// Layout: arg0 is the message, arg1 the data (empty means none), arg2 the count, and
			// the ids start at arg3. A count of 2 reads arg3 and arg4, and null ids are skipped.
			case "FACEBOOK_SEND_FRIEND_REQUEST": {
				shareMessage = msg.getString("arg0");

				shareData = msg.getString("arg1");
				if (shareData == null || shareData.equals(""))
					shareData = null;

				int friendCount = msg.getInt("arg2");
				friendIds = new ArrayList<String>(friendCount);

				for (int i = 0; i < friendCount; ++i) {
					String friendId = msg.getString("arg" + (3 + i));
					if (friendId != null)
						friendIds.add(friendId);
				}
				sendAppRequest(true);
				return true;
			}
			case "FACEBOOK_HAS_PERMISSION":
				NativeBindings.PostNativeResult(hasPermission(msg.getString("arg0")));
				return true;
			case "FACEBOOK_IS_LOGGED_IN":
				NativeBindings.PostNativeResult(IsLoggedIn());
				return true;
			case "FACEBOOK_GET_OAUTH":
				// Empty string when logged out.
				String oAuth = "";
				if (IsLoggedIn()) {
					oAuth = AccessToken.getCurrentAccessToken().getToken();
				}
				NativeBindings.PostNativeResult(oAuth);
				return true;
			case "FACEBOOK_IS_ID_LIKED":
				// arg1 is the refresh flag passed to isIdLiked.
				NativeBindings.PostNativeResult(isIdLiked(msg.getString("arg0"), msg.getBoolean("arg1")));
				return true;
			// Accepted as handled without any action.
			case "FACEBOOK_POST_IMAGE":
				return true;
			case "FACEBOOK_VISIT_PAGE":
			case "FACEBOOK_LIKE_PAGE":
				// The cache is emptied so the next like query fetches fresh data after the user
				// leaves the page.
				likesCache.clear();
				try {
					// If the package lookup throws, the catch below opens the web page in-app
					// instead of the app intent.
					PackageInfo info = activity.getPackageManager().getPackageInfo(
							"com.facebook.katana",
							0 );
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + msg.getString("arg0")));
					activity.startActivityForResult(intent, 1);
				} catch (Exception e) {
					HorqueActivity.SendMessage("LAUNCH_WEB_IN_APP", 2L, "https://www.facebook.com/" + msg.getString("arg0"), "FacebookWebViewClosed");
				}
				return true;
			case "FACEBOOK_GET_ATTRIBUTION_ID":
				// Always answers with an empty string.
				NativeBindings.PostNativeResult("");
				return true;
			case "FACEBOOK_GET_NOTIFICATION_DATA":
				String notificationOutput = "";
				if (notificationData != null)
					notificationOutput = notificationData;
				NativeBindings.PostNativeResult(notificationOutput);
				// Each value is handed out once and then reset.
				notificationData = null;
				return true;
			// Each profile getter answers with an empty string when there is no profile yet or the
			// field is absent.
			case "FACEBOOK_GET_USER_GENDER":{
				String gender = "";
				if (myProfile != null) {
					try {
						gender = myProfile.getJSONObject().getString("gender");
					} catch (JSONException e) {}
				}
				NativeBindings.PostNativeResult(gender);
				return true;
			}
			case "FACEBOOK_GET_USER_BDAY":{
				String bday = "";
				if (myProfile != null) {
					try {
						bday = myProfile.getJSONObject().getString("birthday");
					} catch (JSONException e) {}
				}
				NativeBindings.PostNativeResult(bday);
				return true;
			}
			case "FACEBOOK_GET_USER_ID": {
				String id = "";
				if (myProfile != null) {
					try {
						id = myProfile.getJSONObject().getString("id");
					} catch (JSONException e) {
					}
				}
				NativeBindings.PostNativeResult(id);
				return true;
			}
			case "FACEBOOK_GET_USER_EMAIL": {
				String email = "";
				if (myProfile != null) {
					try {
						email = myProfile.getJSONObject().getString("email");
					} catch (JSONException e) {
					}
				}
				NativeBindings.PostNativeResult(email);
				return true;
			}
			case "FACEBOOK_GET_USER_NAME": {
				String name = "";
				if (myProfile != null) {
					try {
						name = myProfile.getJSONObject().getString("name");
					} catch (JSONException e) {
					}
				}
				NativeBindings.PostNativeResult(name);
				return true;
			}
			case "FACEBOOK_REQUEST_READ_PERMISSIONS": {
				String permissions = msg.getString("arg0");
				// The callback name is stored before the login call, so it fires either at once or
				// on the next token change. If arg0 is null, it stays pending until a token
				// change.
				pendingPermissionCallback = msg.getString("arg1");
				if (permissions != null) {
					LoginOrRenewPermissions(Arrays.asList(permissions.split(" ")));
				}
				return true;
			}
			case "FACEBOOK_REVOKE_OAUTH":
				Logout();
				return true;
			// Same as FACEBOOK_SEND_FRIEND_REQUEST but without data: arg1 is the count and the ids
			// start at arg2.
			case "FACEBOOK_POPULATE_FRIEND_REQUEST": {
				shareMessage = msg.getString("arg0");
				shareData = null;

				int friendCount = msg.getInt("arg1");
				friendIds = new ArrayList<String>(friendCount);

				for (int i = 0; i < friendCount; ++i) {
					String friendId = msg.getString("arg" + (2 + i));
					if (friendId != null)
						friendIds.add(friendId);
				}
				sendAppRequest(true);
				return true;
			}
			case "FACEBOOK_SHARE":{
				Share(msg.getString("arg0"), msg.getString("arg1"), msg.getString("arg2"), msg.getString("arg3"), msg.getString("arg4"));
				return true;
			}
			default:
				return false;
		}
	}


	/**
	 * Shows a link share only when the dialog can show link content; otherwise nothing happens and
	 * no message is sent.
	 */
	public void Share(String contentURL, String imageURL, String caption, String description, String title) {
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentTitle(title)
					.setContentDescription(description)
					.setContentUrl(Uri.parse(contentURL))
					.build();

			shareDialog.show(linkContent);
		}
	}
}
