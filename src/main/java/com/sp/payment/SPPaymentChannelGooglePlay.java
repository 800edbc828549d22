/*
 * Implements the Google Play billing channel: it sets up an in-app billing helper, queries
 * products and owned purchases, launches purchases, and reports each outcome to the listener given
 * in init. A completed purchase, and each purchase found by an inventory query, is encrypted and
 * posted to a verify server on a background thread. A "succ" verdict leads to consumption, and the
 * consumption result is reported as the verify outcome. init must run before onCreate, because
 * onCreate builds the helper from the key and activity that init stores. requestProducts reports
 * failure, and verifyReceipts does nothing, until setup has set mSetupDone.
 */
package com.sp.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.sp.payment.utils.IabHelper;
import com.sp.payment.utils.IabResult;
import com.sp.payment.utils.Inventory;
import com.sp.payment.utils.Purchase;
import com.sp.payment.utils.ReceiptRecords;
import com.sp.payment.utils.ServerVerifySecurity;
import com.sp.payment.utils.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SPPaymentChannelGooglePlay extends SPPaymentChannelBase {

	/**
	 * Request code for the purchase flow started in purchase; the activity result for that flow
	 * later reaches the helper through onActivityResult.
	 */
	static final int RC_REQUEST = 999;
	public static String TAG="SPPaymentChannelGP";
	protected SPPaymentChannelConfigGooglePlay m_config;
	
	protected Activity m_activity;
	protected SPPaymentListener m_listener;
	
	protected String m_strPublicKey;
    protected String m_strAndroidId;
	protected Handler m_handler = new Handler();
	protected ReceiptRecords m_receipts = null;
	protected IabHelper mHelper = null;
	/**
	 * Set only when helper setup succeeds; requestProducts and verifyReceipts check it before
	 * querying.
	 */
	protected boolean mSetupDone = false;
	/**
	 * Set by the first successful inventory query. It gates purchase and stops setup from querying
	 * again.
	 */
	protected boolean mReceivedProducts = false;
	
	public SPPaymentChannelGooglePlay() {
		this.SetPaymentChannel(ZenPaymentChannelGooglePlay);
	}
	
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		   // Shared by setup, requestProducts and verifyReceipts. On failure or a null inventory
		   // it reports E_PAYMENT_FAILED with no map. Otherwise it converts every SkuDetails into
		   // SPPaymentSkuData keyed by SKU, reports them, then sends each owned purchase for
		   // server verification. Exceptions are only logged, so a failure after the product
		   // report produces no further callback.
		   public void onQueryInventoryFinished(IabResult result, Inventory inv) {
	           try {
	               Log.d(TAG, "onQueryInventoryFinished");
	               if (result.isFailure() || inv == null) {
	                   Log.e(TAG, result.toString());
	                   m_listener.onReceiveProducts(SPPaymentResult.E_PAYMENT_FAILED, null, result.toString());
	               } else {
	            	   Log.d(TAG, "onQueryInventoryFinished: mReceivedProducts = true ");
	            	   // Set before the map is built, so purchases are allowed from here on even
	            	   // if the inventory held no SKU details.
	            	   mReceivedProducts = true;
	            	   Map<String, SkuDetails> map = inv.getAllSkuDetails();
	            	   Map<String, SPPaymentSkuData> map_data = new HashMap<String, SPPaymentSkuData>();
	            	   
	            	   for (Map.Entry<String, SkuDetails> entry : map.entrySet()) {
	            		   Log.d(TAG, "onQueryInventoryFinished: sku:"+entry.getKey());
	            		   SkuDetails skuDetails = entry.getValue();
	            		   // SPPaymentSkuData takes title before price, which matches the argument
	            		   // order used here.
	            		   map_data.put(entry.getKey(), 
	            				   new SPPaymentSkuData(skuDetails.getSku(), skuDetails.getTitle(), skuDetails.getPrice(), skuDetails.getDescription()));
	            	   }
	            	   
                	   m_listener.onReceiveProducts(SPPaymentResult.E_PAYMENT_SUCCESS, map_data, "");
                	                	
	            	   /*
	            	   query owned items, if there are consumable items, just send out to server to verify
	            	   if server dispatched, then we might consume the item which leaves inventory a valid one
	            	   */
                	   List<Purchase> ownedItems = inv.getAllPurchases();
                	   // A purchase stays in the inventory until it is consumed, so it is sent
                	   // again on every query. An earlier verification that ended in "retry" or a
                	   // network error therefore gets another attempt here.
                	   for( Purchase purchase : ownedItems ) { // from google play
           					VerifyAsync(purchase, m_config.verify_url, m_config.verify_key, mServerVerifyFinishedListener);
	            	   } // for
	            	   Log.d(TAG, "Query inventory finished, inventory has "+ownedItems.size()+" purchases");
	               }
	           } catch (Exception e) {
	                   	Log.e(TAG, String.valueOf(e.getMessage()));
	                   	e.printStackTrace();
	   			}
	       }
	};
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	   // Reports the purchase result to the listener first, then starts server verification only
	   // on success. Verification and consumption report separately through onVerifyFinished.
	   // Response -1005 maps to E_PAYMENT_CANCELLED, and any other failure maps to
	   // E_PAYMENT_FAILED.
	   public void onIabPurchaseFinished(IabResult result, Purchase info) {
	       Log.d(TAG, "purchase finished response "+result.getResponse()+" string "+result.toString());
	       try {
		       	if (result.isFailure()) {
		       		// Handle error
		       		// -1005 (IABHELPER_USER_CANCELLED)
		       		m_listener.onPurchaseFinished((result.getResponse() == -1005) ? SPPaymentResult.E_PAYMENT_CANCELLED : SPPaymentResult.E_PAYMENT_FAILED, 
		       				CreatePurchase(info), result.getMessage());
		       	    return;
		       	} else {
					m_listener.onPurchaseFinished(SPPaymentResult.E_PAYMENT_SUCCESS, CreatePurchase(info),result.getMessage());
					VerifyAsync(info, m_config.verify_url, m_config.verify_key, mServerVerifyFinishedListener);
		       	}
	       } catch (Exception e) {
	    	   Log.e(TAG, String.valueOf(e.getMessage()));
	    	   // An exception here produces a failed report whose wrapper holds null. This
	    	   // includes an exception thrown by the listener after a success report, so such a
	    	   // purchase is reported twice.
	    	   m_listener.onPurchaseFinished(SPPaymentResult.E_PAYMENT_FAILED, CreatePurchase(null), e.getMessage());
	       }
	    }
	};
	
	ServerVerifyFinishedListener mServerVerifyFinishedListener = new ServerVerifyFinishedListener() {
		// Only a true verdict consumes the purchase. A false verdict is reported at once as a
		// failed verification, and the purchase stays owned, so the next inventory query sends it
		// again.
		public void onServerVerifyFinished(boolean result, Purchase purchase) {
			try {
				Log.d(TAG, "ServerVerifyFinished: "+purchase.getSku());
				if (result) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else {
					m_listener.onVerifyFinished(SPPaymentResult.E_PAYMENT_FAILED, CreatePurchase(purchase), "server verification failed");
				}
			} catch (Exception e) { Log.e(TAG, String.valueOf(e.getMessage())); }
		}
	};

   // Called when consumption is complete
   IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
       // Final step of the verify path. Consumption success becomes E_PAYMENT_SUCCESS and failure
       // becomes E_PAYMENT_FAILED, so a purchase that was verified but not consumed is reported as
       // failed.
       public void onConsumeFinished(Purchase purchase, IabResult result) {
       	   try {
	           if (result.isSuccess()) {
		           m_listener.onVerifyFinished(SPPaymentResult.E_PAYMENT_SUCCESS, CreatePurchase(purchase), result.getMessage());
	           } else {
		           m_listener.onVerifyFinished(SPPaymentResult.E_PAYMENT_FAILED, CreatePurchase(purchase), result.getMessage());
	           }
       	   } catch (Exception e) { Log.e(TAG, String.valueOf(e.getMessage())); }
       }
   };
	
	@Override
	public void init(SPPaymentChannelConfig config, Activity context,
			SPPaymentListener listener) {
		// The cast throws ClassCastException if another channel's config is passed; the manager
		// catches it and skips this channel.
		this.m_config = (SPPaymentChannelConfigGooglePlay)config;
		this.m_strPublicKey = m_config.google_public_key;
		this.m_strAndroidId = m_config.device_id;
		this.m_activity = context;
        this.m_listener = listener;
        
        m_receipts = new ReceiptRecords(context, "googleplay_receipts");
	}

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		Log.d(TAG, "Google Play IAP plugin onCreate");
		try {

			// The helper is created here rather than in init, so onCreate must follow init and
			// must come before any purchase or query.
			mHelper = new IabHelper(this.m_activity, this.m_strPublicKey);
			mHelper.enableDebugLogging(true);

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "onIabSetupFinished: " + result);
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						Log.e(TAG, "Problem setting up in-app billing: "
								+ result);
						return;
					} else {
						mSetupDone = true;
						Log.d(TAG, "Setup successful. Querying inventory.");
						
						// Skips the automatic query when a requestProducts result has already
						// arrived, which avoids a second product report.
						if( !mReceivedProducts )
							mHelper.queryInventoryAsync(true, null, mGotInventoryListener);
					}
				}
			});
		} catch (Exception e) {
			if (e != null) {
				Log.e(TAG, "Error in setup Google InApp Billing: "
						+ e.getMessage());
				e.printStackTrace();
			}
		}
    }
	
	@Override
    public void onDestroy() {
		
		if (mHelper != null) {
			// mHelper is null afterwards, so the channel needs another onCreate before it can be
			// used again.
			mHelper.dispose();
		}
		mHelper = null;
		
    }

	@Override
    public void onStart() {
		
    }

	@Override
    public void onStop() {
		
    }
    
	@Override
    public void onPause() {
		
    }
    
	@Override
    public void onResume() {
		
    }
    
	@Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns the helper's answer; the manager stops at the first channel that returns true.
		return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

	@Override
    public void onNewIntent(Intent intent) 
	{
    }

	@Override
	public void requestProducts(final String[] skuArray) {

		Log.i(TAG, "RequestProducts skus " + Arrays.toString(skuArray));

		// Both early returns report failure synchronously on the calling thread; the manager still
		// moves the callback to the GL thread.
		if( mSetupDone == false ) {
			m_listener.onReceiveProducts(SPPaymentResult.E_PAYMENT_FAILED, null, "google play payment is not yet setup done!");
			return;
		}
		else if (skuArray == null || skuArray.length == 0) {
			m_listener.onReceiveProducts(SPPaymentResult.E_PAYMENT_FAILED, null, "can't get product info");
			return;
		}
		
		// The query is posted to the looper of the thread that constructed this channel, since the
		// handler was created there. Its result arrives in mGotInventoryListener.
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					
					// Copies the array into the list the query expects; an empty or null array
					// returns before reaching here.
					List<String> additianalSkuList = new ArrayList<String>();
				    for (int i = 0; i < skuArray.length; i++)
				    	additianalSkuList.add(skuArray[i]);
				    
				    mHelper.queryInventoryAsync(true, additianalSkuList, mGotInventoryListener);
				    
				} catch (Exception e) {
					Log.e(TAG, "Error:" + e.getMessage());
				}
			}
		});
	}
	
	/**
	 * Re-runs the owned-items query, which sends every unconsumed purchase to the verify server
	 * again. Before setup it does nothing and reports nothing.
	 */
	public void verifyReceipts() {
		try {
			if( mSetupDone ) {
				mHelper.queryInventoryAsync(true, null, mGotInventoryListener);
			}
		} catch (Exception e) {
			Log.e(TAG, "Error:" + e.getMessage());
		}
	}
	
	public void purchase(String strSku) 
	{
		// Purchases are refused until an inventory query has succeeded, and the refusal is
		// reported as E_PAYMENT_FAILED.
		if( mReceivedProducts == false ) {
			Log.e(TAG, "Not received products");
			m_listener.onPurchaseFinished(SPPaymentResult.E_PAYMENT_FAILED, CreatePurchase(null), "no available SKU");
		} else {
		    String payload = "simple_payload";

		    Log.i(TAG, "Purchase: " +  strSku);
		    try { 
		    	mHelper.launchPurchaseFlow(m_activity, strSku, RC_REQUEST, mPurchaseFinishedListener, payload);
		    } 
		    catch (IllegalStateException e) {
		    	// When the helper throws IllegalStateException, a retry toast is shown and no
		    	// purchase callback is sent.
		    	Toast.makeText(m_activity, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
		    }
		}
	}
	
	public List getOwnedProducts() {
		return mHelper.getOwnedSkus(); 
	}
	
	/**
	 * Builds a Purchase from raw data received from the ad controller and sends it through the
	 * normal purchase-finished path with response 0. It is therefore reported as a success and
	 * sent for verification. Exceptions are dropped without any report.
	 */
	public void iapAdSuccess(String itemType, String purchaseData, String dataSignature) {
		try {
			Purchase purchase = new Purchase(itemType, purchaseData, dataSignature);
			IabResult iabResult = new IabResult(0, "Success");
			mPurchaseFinishedListener.onIabPurchaseFinished(iabResult, purchase);
		} catch (Exception ex) {
			
		}
	}
	
	public SPPaymentChannelConfig getConfig() {
		return m_config;
	}
	
	public String getPaymentChannelName() {
		return "GooglePlay";
	}
	
    /**
     * Maps a Boolean verdict onto onVerifyFinished with an empty message on success; a null result
     * cannot be unboxed and throws.
     */
    public void onServerVerifyFinished(Boolean result, PurchaseDataGooglePlay purchase, String error_msg) {
    	if( result ) m_listener.onVerifyFinished(SPPaymentResult.E_PAYMENT_SUCCESS, purchase, "");
    	else m_listener.onVerifyFinished(SPPaymentResult.E_PAYMENT_FAILED, purchase, error_msg);
    }
	
	/**
	 * Wraps the helper's Purchase, which may be null, in the purchase-data type handed to the
	 * listener.
	 */
	private SPPaymentPurchaseData CreatePurchase(Purchase info) {
		return new PurchaseDataGooglePlay(info);
	}
	
	/**
	 * Receives the verdict from VerifyAsync. The result is true only when the server answered
	 * "succ" for the same transaction id.
	 */
	public interface ServerVerifyFinishedListener {
        abstract void onServerVerifyFinished(boolean result, Purchase purchase);
    }
	
	/*
		sends the encrypted receipt to the verify server on a background thread,
		and reports the server's verdict on the calling thread
	*/
	void VerifyAsync(final Purchase purchase, final String verifyUrl, final String verifyKey, final ServerVerifyFinishedListener listener) 
	{
		// Bound to the caller's looper, so the listener runs on the thread that called VerifyAsync
		// rather than on the worker thread.
		final Handler handler = new Handler();
		
		Thread t1 = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The body is {platform, uuid, productId, transactionId,
					// receipt:{purchaseData, dataSignature}}. It is serialized, encrypted with the
					// verify key and posted as plain text.
					JSONObject obj_receipt = new JSONObject();
					obj_receipt.put("purchaseData",purchase.getOriginalJson());
					obj_receipt.put("dataSignature", purchase.getSignature());
					
					JSONObject obj_verify = new JSONObject();
					obj_verify.put("platform", "GooglePlay");
					obj_verify.put("uuid", m_strAndroidId);
					obj_verify.put("productId", purchase.getSku());
					obj_verify.put("transactionId", purchase.getOrderId());
					obj_verify.put("receipt", obj_receipt);
					
					// The key is set once before both the encryption of the request and the later
					// decryption of the reply.
					ServerVerifySecurity.setKey(verifyKey);
					String json_str = obj_verify.toString();
					String encrypt_str = ServerVerifySecurity.encrypt(json_str);	
					StringEntity entity = new StringEntity(encrypt_str);
					HttpPost httpPostRequest = new HttpPost(verifyUrl);
					httpPostRequest.setEntity(entity);
					httpPostRequest.setHeader("Content-Type", "text/plain; charset=UTF-8");
	                HttpClient httpClient = new DefaultHttpClient();
	                HttpResponse response = httpClient.execute(httpPostRequest);
	                // Non-200 responses and any exception are only logged and the listener is not
	                // called, so the purchase stays owned until the next inventory query.
	                if (response.getStatusLine().getStatusCode() == 200) {
	                	String strResult = EntityUtils.toString(response.getEntity());
	                	String strDecryptResult = ServerVerifySecurity.decrypt(strResult);
	                	JSONTokener jsonParser = new JSONTokener(strDecryptResult);
	                	JSONObject jsonResult = (JSONObject) jsonParser.nextValue();
	                	String result = jsonResult.getString("result");
	                	String tid = jsonResult.getString("transactionId");
	                	
	                	// A reply for a different transaction id counts as a failure whatever its
	                	// result field says; for example, "succ" with another order id gives
	                	// isSucc false.
	                	if( !tid.equals(purchase.getOrderId()) ) {
	                		result = "fail";
	                	}
	                	
	                	// No callback is posted for "retry", so the purchase remains owned and is
	                	// resent on the next inventory query.
	                	if( result.equals("retry") ) {
	                		// backend server is asking to retry later
	                	} else {	                		
							// Any value other than "succ" and "retry", including "fail", becomes
							// false.
							final boolean isSucc = result.equals("succ");
							
							if (listener != null) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										listener.onServerVerifyFinished(isSucc, purchase);
									}
								});
							}
	                	}
	                } else {
	                	Log.w(TAG, "verify to server's http response is not ok");
	                }
				} catch (Exception e) {
					Log.w(TAG, String.valueOf(e.getMessage()));
				}
			}
		});
		t1.start();
	}
	
}
