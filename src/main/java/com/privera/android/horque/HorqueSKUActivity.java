/*
 * Bridges Google Play Billing, the advertising ID, Firebase messaging and Google Play Games
 * sign-in to native code through NativeBindings. Commands arrive as bundles keyed by "what" and
 * are dispatched by SKUMessageHandler. Billing then runs in a fixed order: connect, fetch product
 * details, mark the inventory ready, query owned purchases, and forward purchased items as
 * COMMERCE_PURCHASE_COMPLETED. The billing client, skuDetailsMap, lastPurchaseTimes and
 * inventoryReady are the state shared by these steps. Callbacks from the billing library and the
 * games API report their outcome back as native messages.
 */
package com.privera.android.horque;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.privera.android.horque.thirdparty.AndroidGoogleGameServicesImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HorqueSKUActivity extends BaseGameActivity implements PurchasesResponseListener   
{
	// Google Billing
	private BillingClient	billingClient								= null;
	/**
	 * Product details cached by product id, filled from inventory queries and pre-purchase
	 * lookups. handlePurchases reads it to tell one-time products from others.
	 */
	private Map<String, ProductDetails>	skuDetailsMap								= null;
	/**
	 * Last seen purchase time per purchase token, used to drop repeated reports of the same
	 * purchase. Entries are only added, never removed.
	 */
	private Map<String, Long> lastPurchaseTimes = new HashMap<String, Long>();

	// Android Advertising ID
	private volatile String 				advertisingId 						= "";
	/**
	 * Starts as true and stays true until an advertising ID lookup succeeds. Volatile because the
	 * lookup thread writes it while other threads read it.
	 */
	private volatile boolean                adTrackingLimited					= true;

	private Bundle							savedBundle							= null;

	/**
	 * Must stay a final int initialized from a literal, so it is a constant and can serve as the
	 * case label in onRequestPermissionsResult.
	 */
	private final int	permissionRequestCode	= 200;
	
	// This is set after initial async SKU request finishes; until then we
	// wait to do anything
	private volatile boolean inventoryReady = false;

	// Google Game Services Helper
	private AndroidGoogleGameServicesImpl gameServices = new AndroidGoogleGameServicesImpl();


	/**
	 * Runs the lookup on a new thread each call, because AdvertisingIdClient.getAdvertisingIdInfo
	 * blocks and must not run on the main thread. Any exception leaves i null, so both fields keep
	 * their previous values.
	 */
	protected void QueryAdvertisingId()
	{
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				AdvertisingIdClient.Info i = null;
				try 
				{					
					i = AdvertisingIdClient.getAdvertisingIdInfo( HorqueSKUActivity.this );
				} 
				catch( Exception e ) { }
				
				if( i != null )
				{
					advertisingId = i.getId();
					adTrackingLimited = i.isLimitAdTrackingEnabled();
				}
			}
		};
		
		Thread t = new Thread(r);
		t.start();
	}

	/**
	 * Maps a billing response code to its constant name, for logs and analytics. For example, -3
	 * gives "SERVICE_TIMEOUT", and any code not listed gives "Unknown".
	 */
	public String 				GetPurchaseError(BillingResult billingResult)
	{
		switch( billingResult.getResponseCode() )
		{
			case 5: return "DEVELOPER_ERROR";
			case 6: return "ERROR";
			case -2: return "FEATURE_NOT_SUPPORTED";
			case 7: return "ITEM_ALREADY_OWNED";	
			case 8: return "ITEM_NOT_OWNED";	
			case 4: return "ITEM_UNAVAILABLE";	
			case 0: return "Ok";	
			case -1: return "SERVICE_DISCONNECTED";	
			case -3: return "SERVICE_TIMEOUT";	
			case 2: return "SERVICE_UNAVAILABLE";	
			case 1: return "USER_CANCELED";
			case 3: return "BILLING_UNAVAILABLE";	
			default: break;
		}
		
		return "Unknown";
	}


	/**
	 * Fetches the token asynchronously. On failure it only logs, so NativeBindings.fcmRegId keeps
	 * whatever StaticInit set before the call.
	 */
	private void fetchFcmToken(){
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						if (!task.isSuccessful()) {
							Log.w("Horque", "Fetching FCM registration token failed",task.getException());
							return;
						}
						/* Get FCM token and log */
						NativeBindings.fcmRegId = task.getResult();
						Log.d("Horque", "<<< FIREBASE >>> TOKEN: " + NativeBindings.fcmRegId );
					}
				});
	}

	@Override
	protected void onCreate( android.os.Bundle b )
	{
		// Billing setup comes first so the connection starts as early as possible. googleApiClient
		// stays null until the end of this method.
		super.onCreate(b);

		/* Setup Google Play In App Billing */
		SetupBilling();
		
		/* Setup Google Game Services  */
        gameServices.OnCreate(this);

		Games.GamesOptions options = Games.GamesOptions.builder().build();
		googleApiClient = new GoogleApiClient.Builder(this)
				.addApi(Games.API, options)
				.addScope(Games.SCOPE_GAMES)
				.build();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Ends the connection and nulls the field, so that BillingReady returns false for any
		// later command.
		if( billingClient != null )
		{
			billingClient.endConnection();
			billingClient = null;
		}

        gameServices.OnDestroy();
	}

	protected  class SKUMessageHandler extends Handler
	{
		/**
		 * Returns true when the "what" command was recognised and false for a null or unknown
		 * command. Arguments arrive as "arg0", "arg1" and so on. Calls to PostMessage inside this
		 * class resolve to the handler's own PostMessage, not the activity's.
		 */
		protected boolean SKUProcessBundle(android.os.Bundle b) 
		{
			String w = b.getString("what");
			
			// Null message never done
			if (w == null)
				return false;
			
			// Verify Google Billing
			else if (w.equals("VERIFY_GOOGLE_BILLING"))
			{
				logMessage("Horque-GoogleBilling", "VERIFY_GOOGLE_BILLING");				
				// A disconnected client is rebuilt here, because the disconnect callback in
				// SetupBilling does nothing. A connected client goes straight to re-reading owned
				// purchases.
				if (!IsPaused())
				{
					if (!BillingReady())
					{
						SetupBilling();
					}
					else
					{
						queryPurchases();
					}
				}
				
				return true;
			}

			// Native command asking if billing is available
			else if (w.equals("COMMERCE_CHECK_AVAILABLE"))
			{
				NativeBindings.SendNativeMessage("COMMERCE_CHECK_AVAILABLE_COMPLETED", BillingReady());
				return true;
			}

			// Native command asking for product info
			else if (w.equals("COMMERCE_PRODUCT_INFO_REQUEST"))
			{
				logMessage("Horque-GoogleBilling", "COMMERCE_PRODUCT_INFO_REQUEST");				

				if (BillingReady())
				{
					// arg0 holds the count and arg1..argN the ids, with null ids skipped. For
					// example, arg0=2, arg1="a", arg2="b" gives ["a","b"].
					int n_skus = b.getInt("arg0");

					// Parse out the SKU's that blah wants, note first one is argc
					List<String> skus = new ArrayList<String>(n_skus);
					for (int i = 1; i <= n_skus; ++i)
					{
						String s = b.getString("arg" + i);
						if (s != null)
							skus.add(s);
					}

					// Flag the inventory as not ready and ask Google for SKU info
					inventoryReady = false;

					// Every id is queried as a one-time ("inapp") product. The response goes to
					// inventoryListener and then to UpdateIAPInventory.
					List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
					for(String sku : skus){
						QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
						productBuilder.setProductId(sku);
						productBuilder.setProductType("inapp");
						skuList.add(productBuilder.build());
					}

					QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
					paramsBuilder.setProductList(skuList);
					billingClient.queryProductDetailsAsync(paramsBuilder.build(), inventoryListener);
					return true;
				}
				else
				{
					// Asks for a billing check one second later so the client can reconnect. The
					// request itself still gets a true return, but no product info reply.
					PostMessage("VERIFY_GOOGLE_BILLING", 1000);
					logMessage("Horque-GoogleBilling", "In-app billing inteface in bad state.");
					NativeBindings.SendNativeMessage("ANALYTIC_EVENT", "iab_error", "type", "product_request_bad_state");
				}

	
				return true;
			}

			// Command tells java to start a billing UI flow
			else if (w.equals("COMMERCE_PURCHASE"))
			{
				// Grab the id from the command arguments
				String sku = b.getString("arg0");
				logMessage("Horque-GoogleBilling", "COMMERCE_PURCHASE: " + sku);

				// Handle the billing... launch the flow!
				if (BillingReady())
					Purchase(sku);
				else
				{
					logMessage("Horque-GoogleBilling", "can not purchase - billing not ready or callback failed");
					
					NativeBindings.SendNativeMessage("ANALYTIC_EVENT", "iab_error", "type", "purchase_bad_state");
					// The first flag is true here, as on the other error paths. The user-cancel
					// path in purchaseListener passes false.
					NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", true, false);
				}
				return true;
			}
			
			// Used to tell Google that a product-type was 'consumed'
			else if (w.equals("COMMERCE_CONSUME_PURCHASE"))
			{
				logMessage("Horque-GoogleBilling", "COMMERCE_CONSUME_PURCHASE");
				// arg0 is the purchase token to consume, not a product id. The result only reaches
				// consumeListener.
				String info = b.getString("arg0");

				logMessage("Horque-GoogleBilling", info);

				if (BillingReady() ) {

					ConsumeParams consumeParams =
							ConsumeParams.newBuilder()
									.setPurchaseToken(info)
									.build();

					billingClient.consumeAsync(consumeParams, consumeListener);
				}
				else
				{
					NativeBindings.SendNativeMessage("ANALYTIC_EVENT", "iab_error", "type", "consume_bad_state");
					logMessage("Horque-GoogleBilling", "can not consume - not connected");
				}
				return true;
			}

			else if (w.equals("COMMERCE_ACKNOWLEDGE_PURCHASE"))
			{
				logMessage("Horque-GoogleBilling", "COMMERCE_ACKNOWLEDGE_PURCHASE");

				// arg0 is the purchase token. The result is only logged, by acknowledgeListener.
				String info = b.getString("arg0");

				if (BillingReady() ) {
					AcknowledgePurchaseParams ackPurchase =
							AcknowledgePurchaseParams.newBuilder()
									.setPurchaseToken(info)
									.build();
					billingClient.acknowledgePurchase(ackPurchase, acknowledgeListener);
				}
				else
				{
					NativeBindings.SendNativeMessage("ANALYTIC_EVENT", "iab_error", "type", "acknowledge_bad_state");
					logMessage("Horque-GoogleBilling", "can not consume - not connected");
				}
				return true;
			}
			else if(w.equals("GOTO_SETTINGS")) {
                openAppSettings();
                return true;
            }
			return false;
		}
		
		public void PostMessage(String w, long delay, Object... extras)
		{
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty permissions array ends the handling, so nothing is logged for it.
        if (permissions.length > 0)
        {
            switch (requestCode)
            {
                case permissionRequestCode:
                {
                    // permissions and grantResults are parallel arrays: index i of grantResults is
                    // the result for permissions[i].
                    for (int i = 0; i < permissions.length; i++)
                    {
                        String strPermission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        {
                            LogKeyValue(strPermission + "_permission", "granted");
                            // Device id and IMEI are rebuilt only once READ_PHONE_STATE is
                            // granted, since the first build could not read phone state.
                            if (strPermission.equals(Manifest.permission.READ_PHONE_STATE))
                            {
                                // we now have permission we can run this now
                                NativeBindings.deviceId = BuildDeviceId();
                                NativeBindings.imei = GetIMEI();
                            }
                        }
                        else
                        {
                            LogError(1, "Horque", "User Denied permission: " + strPermission);
                            LogKeyValue(strPermission + "_permission", "denied");
                        }
                    }
                }
                break;

                default:
                    Log.e("Horque", "ERROR: Uncaught permission callback response code!");            break;
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // With the switch set to 1, each resume asks for VERIFY_GOOGLE_BILLING after 1000 ms. This
        // reconnects or re-reads purchases after the app returns to the foreground.
        if (HorqueSwitches.HORQUE_GOOGLE_BILLING == 1)
            PostMessage("VERIFY_GOOGLE_BILLING", 1000);
    }

	@Override
	protected void onStart()
	{
		super.onStart();
	}
    
    private void openAppSettings(){
        // Opens the system details screen for this app's package, so the user can change
        // permissions denied earlier.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 666);
    }
	
	public void UnregisterForMRBMessages( MRBInterface m )
	{
	}
	
	public void RegisterForMRBMessages( MRBInterface m )
	{
	}

	abstract class AbstractRunnable implements Runnable
	{
	}
	
	public boolean IsNetworkAvailable()
    {
        // True only when there is an active network and it is connected. inventoryListener uses it
        // to report query errors only while online.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


	public boolean IsPaused()
	{
		return false;
	}
	
	public void LogError( int level, String tag, String message )
	{
	}
	
	public void LogKeyValue( String key, String value )
	{
	}
	
	protected void PostMessage( String w, long delay, Object... extras )
	{
	}
	

	
	
	protected void StaticInit() 
	{
		if (HorqueSwitches.HORQUE_GCM == 1)
		{
			NativeBindings.fcmRegId = "";
			fetchFcmToken();
		}
	}
	
	public void getClientToken(final  String path, final AbstractRunnable cb)
	{
	}

	/**
	 * Passes every activity result on to the game services helper, then returns false.
	 */
	public boolean onSKUActivityResult(int requestCode, int resultCode, Intent data)
	{
	    gameServices.onActivityResult(requestCode, resultCode, data);
	    return false;
	}

	private void logMessage(String tag, String message)
	{
	}
	
	public String BuildDeviceId() 
	{
		return "";
	}

	public String GetIMEI() 
	{
		return "";
	}

    public boolean HasPermission( String permission )
    {
        return false;
    }

    /**
     * Starts a lookup when the ID is still empty and returns the current value at once. The first
     * call therefore returns the empty value, and a later call sees the result. Each call made
     * while the ID is empty starts another thread.
     */
    protected String GetAdvertisingId()
    {
        if( advertisingId.isEmpty() )
            QueryAdvertisingId();
        return advertisingId;
    }
    
    /**
     * Follows the same pattern as GetAdvertisingId, so it returns true until a lookup has
     * succeeded.
     */
    protected Boolean IsAdTrackingLimited()
    {
        if( advertisingId.isEmpty() )
            QueryAdvertisingId();
        return adTrackingLimited;
    }

    public void RequestPermissions( String[] permissions, int requestCode )
    {
    }

	// SKU Code ---------------------------------------------------------------
	@Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases)
    {
        // Receives the results of both the "inapp" and "subs" queries in queryPurchases. Failed
        // queries are dropped without a message.
        if (billingResult.getResponseCode()==0)
        {
            // true marks these purchases as restores, which lets already-acknowledged one-time
            // purchases be forwarded again.
            handlePurchases(purchases, true);
        }
    }

	/**
	 * Creates the details map only once, so cached products survive reconnects. It builds a new
	 * client on every call, with purchaseListener receiving purchase updates and pending purchases
	 * enabled.
	 */
	public void SetupBilling()
	{

		if (skuDetailsMap == null)
		{
			skuDetailsMap = new HashMap<String, ProductDetails>();
		}

		billingClient = BillingClient.newBuilder(this)
				.setListener(purchaseListener)
				.enablePendingPurchases()
				.build();

		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingServiceDisconnected() {

			}

			@Override
			public void onBillingSetupFinished(BillingResult billingResult)  {
				// Sent for every setup result, code 0 included, with the raw response code
				// attached.
				NativeBindings.SendNativeMessage("ANALYTIC_EVENT", "iab_error", "type", "billing_initialization_error", "code", Integer.toString(billingResult.getResponseCode()));
				String status = GetPurchaseError(billingResult);
				logMessage("Horque-GoogleBilling", "In-app billing initialization result: " + status);
			}
		});
	}

	/**
	 * True only when a client exists and the library reports it connected.
	 */
	public boolean BillingReady()
	{
		return billingClient != null && billingClient.isReady();
	}

	void queryPurchases()
	{
		// Does nothing until some product details are cached, so purchases are never queried
		// before an inventory reply has arrived.
		if (skuDetailsMap.size() == 0)
			return;

		logMessage("Horque-GoogleBilling", "Querying purchases");

        // Two independent async queries are made, one for one-time products and one for
        // subscriptions. Each calls onQueryPurchasesResponse separately.
        QueryPurchasesParams.Builder     params = QueryPurchasesParams.newBuilder();
        params.setProductType("inapp");
        billingClient.queryPurchasesAsync(params.build(), this);

        params = QueryPurchasesParams.newBuilder();
        params.setProductType("subs");
        billingClient.queryPurchasesAsync(params.build(), this);
	}

	/**
	 * isOnResume is true for purchase queries and false for live purchase updates. Each product in
	 * each purchase is handled separately.
	 */
	void handlePurchases(List<Purchase> purchases, boolean isOnResume)
    {
		for (Purchase p_item : purchases)
		{
			List<String> skus = p_item.getProducts();
			for( String sku : skus ) {
				logMessage("Horque-GoogleBilling", "Purchase: " + p_item + ", sku: " + sku + ", state: " + p_item.getPurchaseState());
				// 1 = purchased
				if (p_item.getPurchaseState() == 1) {
					logMessage("Horque-GoogleBilling", "PURCHASED");
					ProductDetails oldSku = skuDetailsMap.get(sku);
					// A restore applies only to one-time products read back by a purchase query.
					// The sku must already be in skuDetailsMap for this lookup.
					boolean restore = isOnResume && "inapp".equals(oldSku.getProductType());
					String token = p_item.getPurchaseToken();
					long purchaseTime = p_item.getPurchaseTime();
					boolean duplicateEvent = false;
					// The stored time is only replaced when the report is not a duplicate. For
					// example, if a token was first stored with time 5000, a second report with
					// purchase time 5000 gives 0 <= 2000 and is dropped, while a report with time
					// 8000 gives 3000 and is forwarded and stored.
					if(lastPurchaseTimes.containsKey(token) && purchaseTime - lastPurchaseTimes.get(token) <= 2000) {
						duplicateEvent = true;
					} else {
						lastPurchaseTimes.put(token, purchaseTime);
					}

					// Without a restore, the purchase is only forwarded when it is not acknowledged yet.
					// A repeat inside the 2000 ms window is never forwarded.
					if((!p_item.isAcknowledged() || restore) && !duplicateEvent) {
						// Passes the sku, token, original JSON and signature, so that native code
						// can verify the purchase and later consume or acknowledge it by token.
						NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_COMPLETED", sku, token, p_item.getOriginalJson(), p_item.getSignature());
					} else {
						logMessage("Horque-GoogleBilling", "ignoring");
					}
				// 2 = pending
				} else if (p_item.getPurchaseState() == 2) {
					logMessage("Horque-GoogleBilling", "PENDING");
				}
			}

		}
	}   

	/**
	 * wasReady is true when the inventory was not ready before this call. The product list is sent
	 * and purchases are queried only on the change from not ready to ready.
	 */
	public void UpdateIAPInventory(List<ProductDetails> list)
	{
		List<String> skuInfo = new ArrayList<String>();
		boolean wasReady = !inventoryReady;
		for( ProductDetails detail : list)
		{
			logMessage("Horque-GoogleBilling", "Sku Detail: "+detail.getProductId()+" price:"+detail.getOneTimePurchaseOfferDetails().getFormattedPrice());
			// Only a one-time product marks the inventory ready. A reply made up only of other
			// types is cached but sends nothing.
			if (detail.getProductType().equals("inapp"))
			{
				if (!inventoryReady)
					logMessage("Horque-GoogleBilling", "received purchase inventory");

				inventoryReady = true;
			}

			skuDetailsMap.put(detail.getProductId(), detail);
		}

		if( inventoryReady && wasReady )
		{
			// Flattens every cached product, not only this reply's, into id, title and price
			// triples. Two products give six strings. HashMap iteration order is not specified, so
			// the order of products varies.
			for( ProductDetails detail : skuDetailsMap.values() )
			{
				skuInfo.add(detail.getProductId());
				skuInfo.add(detail.getTitle());
				skuInfo.add(detail.getOneTimePurchaseOfferDetails().getFormattedPrice());
			}

			//Note: Skus are passed as a variable number of arguments, so we have to
			//turn our list into an array of strings.
			NativeBindings.SendNativeMessage("COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED", skuInfo.toArray(new String[skuInfo.size()]));

			// Purchases are queried only now, after the map is filled, because handlePurchases
			// looks products up in it.
			queryPurchases();
			logMessage("Horque-GoogleBilling", "Initial inventory query finished; enabling main UI.");
		}
	}

    /**
     * Re-fetches the details for this one product just before purchase, instead of relying on the
     * cache. It then caches them and launches the Play purchase screen. The result arrives in
     * purchaseListener.
     */
    public void Purchase(final String sku)
    {
        logMessage("Horque-GoogleBilling", "launching purchase flow");

		List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
		QueryProductDetailsParams.Product.Builder b = QueryProductDetailsParams.Product.newBuilder();
		b.setProductId(sku);
		b.setProductType("inapp");
		skuList.add(b.build());

		QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
		paramsBuilder.setProductList(skuList);

		billingClient.queryProductDetailsAsync(paramsBuilder.build(), new ProductDetailsResponseListener() {
			@Override
			public void onProductDetailsResponse(BillingResult result, List<ProductDetails> details){
				String gsIAPError = GetPurchaseError(result);
				logMessage("Horque-GoogleBilling", "pre purchase sky fetch status: " + gsIAPError);
				// A failed lookup and an empty list both report a cancel with the error flag set.
				// They send different analytic types so the two cases can be told apart.
				if (result.getResponseCode() != 0)
				{
					logMessage("Horque-GoogleBilling", "can not purchase - billing not ready or callback failed");
					NativeBindings.SendNativeMessage("ANALYTIC_EVENT", "iab_error", "type", "purchase_bad_state");
					NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", true, false);
				}
				else if (details.isEmpty()) {
					logMessage("Horque-GoogleBilling", "empty sku details list");
					NativeBindings.SendNativeMessage("ANALYTIC_EVENT", "iab_error", "type", "purchase_bad_state2");
					NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", true, false);
				}
				else {
					ProductDetails d = details.get(0);
					// Caching the fetched details here lets handlePurchases find the product even
					// if no inventory query included it.
					skuDetailsMap.put(d.getProductId(), d);
					List<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
					for(ProductDetails skuD : details){
						BillingFlowParams.ProductDetailsParams.Builder detailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
						detailsParamsBuilder.setProductDetails(skuD);
						productList.add(detailsParamsBuilder.build());
					}
					BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productList).build();
					logMessage("Horque-GoogleBilling", "Purchase: " + d.getProductId() + " price:"+d.getOneTimePurchaseOfferDetails().getFormattedPrice());

					billingClient.launchBillingFlow(HorqueSKUActivity.this, flowParams);
				}
			}
		});
    }

    ////////////// End Google IAB

    ////////////// Google Game Services

	@Override
    public void onSignInFailed()
    {

    }

    @Override
    public void onSignInSucceeded()
    {
        // Reads the player id and name from googleApiClient, so it expects a connected client.
        NativeBindings.GoogleGameServicesSignedIn(gmsGetPlayerId(), gmsGetPlayerName());
        NativeBindings.SendNativeMessage("GOOGLE_GAME_SERVICES_SIGNED_IN");
    }

	@Override
    public void onSignOutCompleted()
    {
        NativeBindings.GoogleGameServicesSignedOut();
        NativeBindings.SendNativeMessage("GOOGLE_GAME_SERVICES_SIGNED_OUT");
    }

	private GoogleApiClient googleApiClient;

	public GoogleApiClient gmsGetApiClient()
	{
		return googleApiClient;
	}

	public boolean gmsIsSignedIn()
	{
		// Safe to call before onCreate has built the client, because it returns false while
		// googleApiClient is null.
		return googleApiClient != null && googleApiClient.isConnected();
	}

	public void gmsSignIn()
	{
		// Success or failure is chosen from isConnected, read right after connect.
		googleApiClient.connect();
		if (gmsIsSignedIn())
			onSignInSucceeded();
		else
			onSignInFailed();
	}

	public void gmsSignOut()
	{
		// Does nothing when not connected, so onSignOutCompleted is only reported after a real
		// disconnect.
		if (gmsIsSignedIn())
			gmsOnUserSignedOut();
	}

	// The player left from the games screens (or asked to sign out): drop the connection.
	public void gmsOnUserSignedOut()
	{
		googleApiClient.disconnect();
		onSignOutCompleted();
	}

	public String gmsGetPlayerId()
	{
		return Games.Players.getCurrentPlayer(googleApiClient).getPlayerId();
	}

	public String gmsGetPlayerName()
	{
		return Games.Players.getCurrentPlayer(googleApiClient).getDisplayName();
	}

	public String gmsGetClientToken()
	{
		// Returns an empty string when not signed in, instead of asking the games API for a token.
		return gmsIsSignedIn() ? Games.getIdToken(googleApiClient) : "";
	}

    ////////////// Google Play Billing Listeners

    // to get product detaisl of all the products
    ProductDetailsResponseListener inventoryListener = new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> details) {

            // Any non-zero code leaves inventoryReady false, so later purchase handling and UI
            // wait for a successful reply.
            if(billingResult.getResponseCode() != 0){
                logMessage("Horque-GoogleBilling", "Query inventory failed");
                if(IsNetworkAvailable()) {
                    final String status = GetPurchaseError(billingResult);
                    logMessage("Horque-GoogleBilling", "In-app billing inventory query error: " + status);
                    NativeBindings.SendNativeMessage("ANALYTIC_EVENT", "iab_error", "type", "inventory_query_error", "code", status);
                }
            } else {
                logMessage("Horque-GoogleBilling", "Query inventory was successful.");
                UpdateIAPInventory(details);
            }
        }
    };

    // to make_purchase
    PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
        {
            String status = GetPurchaseError(billingResult);
            logMessage("Horque-GoogleBilling", "error:" + status);

            // Code 1 is a user cancel: the first flag is false and it gets its own analytic type.
            // Every other non-zero code reports an error cancel.
            if (billingResult.getResponseCode() == 1)
            {
                logMessage("Horque-GoogleBilling", status);
                NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", false, false);
                NativeBindings.SendNativeMessage("ANALYTIC_EVENT", "iab_error", "type", "purchasing_cancelled", "response", "nope"); // TODO: remove - purchasing cancelled is not a purchasing error
            }
            else if (billingResult.getResponseCode() != 0)
            {
                logMessage("Horque-GoogleBilling", status);
                NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", true, false);
                NativeBindings.SendNativeMessage("ANALYTIC_EVENT", "iab_error", "type", "billing_purchasing_error", "result", status);
            }
            else
            {
                // false marks these as live updates, so purchases that are already acknowledged
                // are not forwarded again.
                handlePurchases(purchases, false);
            }
        }
    };

    // to consume
    ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

            String status = GetPurchaseError(billingResult);
            logMessage("Horque-GoogleBilling", "Consumption finished. Purchase: " + purchaseToken + ", result: " + status);

            // Only failures are reported, with the raw response code. A successful consume sends
            // nothing to native code.
            if (billingResult.getResponseCode() != 0)
            {
                NativeBindings.SendNativeMessage("ANALYTIC_EVENT", "iab_error", "type", "billing_consuming_error", "code", Integer.toString(billingResult.getResponseCode()));
            }
        }
    };

    // to acknowledge
    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            String status = GetPurchaseError(billingResult);
            logMessage("Horque-GoogleBilling", "Acknowledged finished. result: " + status);

        }
    };

}
