/*
 * Setup binds the billing service and sets mSetupDone only when the service reports billing API 3
 * support for in-app items; every later operation throws IllegalStateException until then.
 * launchPurchaseFlow opens the buy screen and stays pending until the host activity passes its
 * onActivityResult arguments to handleActivityResult. Inventory queries and consumes run on new
 * threads and post their listener calls through mHandler. mInventory is shared: a successful query
 * replaces it, a verified purchase adds to it, a successful consume removes from it, and
 * getOwnedSkus reads it.
 */
package com.sp.payment.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * In-app billing (API 3) over the Play billing service: binds the service, queries products and
 * owned purchases, runs the buy flow and consumes purchases. Every purchase is checked against the
 * app's public key (SHA1withRSA) before it is reported. Listeners are called on the main thread;
 * one inventory query or buy flow runs at a time.
 */
public class IabHelper {
	private static final String TAG = "IabHelper";

	/**
	 * 0 and 3 are codes returned by the billing service; the negative codes are produced only by
	 * this helper, for local failures such as a RemoteException or a failed signature check.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_MISSING_TOKEN = -1007;

	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/**
	 * Unlike the other listeners, this one takes the purchase before the result.
	 */
	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private Context mContext;
	private String mPublicKey;
	private boolean mDebugLog = false;
	/**
	 * Becomes true only in onServiceConnected when billing is supported; dispose clears it.
	 */
	private boolean mSetupDone = false;
	/**
	 * Read and written only inside the synchronized flagStartAsync and flagEndAsync, because
	 * worker threads clear it while the main thread may be starting the next operation.
	 */
	private boolean mAsyncInProgress = false;
	/**
	 * Null until the service connects, and null again after a disconnect or dispose.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Bound to the main looper, so runnables posted from worker threads deliver listener calls on
	 * the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Inventory mInventory = new Inventory();

	/**
	 * Set by launchPurchaseFlow just before the buy screen starts, and cleared by
	 * handleActivityResult or dispose.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mPublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		// A helper is set up once; dispose clears the flag, which allows startSetup to run again.
		if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					// Asks for billing API version 3 with in-app items for this package; any
					// nonzero response leaves mSetupDone false.
					int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
					if (response == BILLING_RESPONSE_RESULT_OK) {
						mSetupDone = true;
						result = new IabResult(response, "Setup successful.");
					} else {
						result = new IabResult(response, "Error checking for billing v3 support.");
					}
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				logDebug("Setup finished: " + result);
				// The listener hears every outcome here, failures included, so callers must check
				// the result before starting other operations.
				listener.onIabSetupFinished(result);
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Setting the package makes the intent explicit and restricts the bind to the package
		// named here.
		serviceIntent.setPackage("com.android.vending");
		// When binding cannot start, the listener is told at once with code 3; otherwise the
		// outcome arrives later through onServiceConnected.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public void dispose() {
		if (mServiceConn != null && mService != null) {
			mContext.unbindService(mServiceConn);
		}
		mSetupDone = false;
		mService = null;
		mServiceConn = null;
		mPurchaseListener = null;
	}

	/**
	 * Throws IllegalStateException through flagStartAsync when setup has not succeeded or another
	 * operation is running. On success it returns with the async flag still set, and
	 * handleActivityResult clears it. The failure paths handled here clear the flag first and then
	 * report to the listener with a null purchase.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		flagStartAsync("launchPurchaseFlow");
		IabResult result;
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			// Bundle.getInt returns 0 for a missing key, so a bundle with no response code counts
			// as success.
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// Stored before the buy screen starts so that handleActivityResult can match the
			// returning request code to this listener.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The requestCode given here comes back to the activity's onActivityResult, which must
			// forward it to handleActivityResult.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
			return;
		} catch (IntentSender.SendIntentException e) {
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
		}
		flagEndAsync();
		listener.onIabPurchaseFinished(result, null);
	}

	/**
	 * Answers the buy flow started by launchPurchaseFlow; false when the request code is not its
	 * own.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// An unrelated request code, or a call with no listener stored (none started, already
		// answered, or disposed), returns false and changes nothing.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		// The flag is cleared before any outcome is reported, so the listener may start a new
		// operation.
		flagEndAsync();

		// A cancelled result is reported as a user cancel even when data is null, because this
		// check runs first.
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return true;
		}
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// An absent RESPONSE_CODE extra defaults to OK, so only an explicit nonzero code fails
		// below.
		int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		if (resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
			return true;
		}
		if (responseCode != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
			return true;
		}
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		Purchase purchase = null;
		try {
			// A missing string, or JSON that fails to parse, leaves purchase null and is reported
			// as a bad response.
			if (purchaseData != null && dataSignature != null) {
				purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
			}
		} catch (JSONException e) {
			purchase = null;
		}
		if (purchase == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature"), null);
		} else if (!verifyPurchase(purchaseData, dataSignature)) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
		} else {
			// Added to the shared inventory so that getOwnedSkus includes it before the next
			// query.
			mInventory.mPurchaseMap.put(purchase.getSku(), purchase);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		}
		return true;
	}

	/**
	 * Reads the owned purchases and, when asked, the details of the owned skus and of moreSkus,
	 * on a background thread.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		// Throws here, on the calling thread, if the helper is not set up or is busy; the flag is
		// held until the worker thread finishes.
		flagStartAsync("refresh inventory");
		new Thread(new Runnable() {
			public void run() {
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				// A fresh Inventory is filled, so a failed query leaves the previous mInventory
				// untouched.
				Inventory inv = new Inventory();
				try {
					int response = queryPurchases(inv);
					// Sku details are fetched only when requested, and only after the purchase
					// query succeeds.
					if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
						response = querySkuDetails(inv, moreSkus);
					}
					if (response != BILLING_RESPONSE_RESULT_OK) {
						result = new IabResult(response, "Error refreshing inventory.");
						inv = null;
					} else {
						// Published only when both steps returned OK; on every failure the
						// listener gets a null inventory.
						mInventory = inv;
					}
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
					inv = null;
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
					inv = null;
				}
				// Cleared on the worker thread before the post, so the operation counts as
				// finished even before the listener runs.
				flagEndAsync();
				final IabResult result_f = result;
				final Inventory inv_f = inv;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(result_f, inv_f);
					}
				});
			}
		}).start();
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// Requires setup but does not take the async flag, so a consume can run alongside a query
		// or a buy flow.
		if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't consume.");
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				String token = purchase.getToken();
				try {
					// A null or empty token is reported as missing without calling the service;
					// Purchase yields an empty token when its JSON has none.
					if (token == null || token.equals("")) {
						result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
					} else {
						int response = mService.consumePurchase(3, mContext.getPackageName(), token);
						if (response == BILLING_RESPONSE_RESULT_OK) {
							// Removed from the shared inventory on this worker thread, before the
							// listener is told.
							mInventory.mPurchaseMap.remove(purchase.getSku());
							result = new IabResult(response, "Successful consume of sku " + purchase.getSku());
						} else {
							result = new IabResult(response, "Error consuming sku " + purchase.getSku());
						}
					}
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
				}
				final IabResult result_f = result;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result_f);
					}
				});
			}
		}).start();
	}

	/**
	 * Skus owned as of the last inventory query or purchase, less those consumed since.
	 */
	public ArrayList<String> getOwnedSkus() {
		// Returns a new list that callers may change; its order follows the map's key set and is
		// unspecified.
		return new ArrayList<String>(mInventory.mPurchaseMap.keySet());
	}

	/**
	 * Pages through owned purchases, passing each page's continuation token to the next call and
	 * starting with null. For example, if page one returns token t and page two returns no token,
	 * two calls are made. A non-OK code on any page is returned at once, and the caller then
	 * discards the partly filled inv.
	 */
	private int queryPurchases(Inventory inv) throws RemoteException, JSONException {
		String continueToken = null;
		do {
			Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
			int response = ownedItems.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) return response;
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
			// The two lists are parallel: signature i belongs to purchase data i.
			for (int i = 0; i < purchaseDataList.size(); ++i) {
				String purchaseData = purchaseDataList.get(i);
				String signature = signatureList.get(i);
				// A purchase that fails verification is logged and skipped, and the rest of the
				// query continues.
				if (verifyPurchase(purchaseData, signature)) {
					Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
					inv.mPurchaseMap.put(purchase.getSku(), purchase);
				} else {
					Log.w(TAG, "Purchase signature verification FAILED, not adding item: " + purchaseData);
				}
			}
			continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
		} while (continueToken != null && continueToken.length() > 0);
		return BILLING_RESPONSE_RESULT_OK;
	}

	/**
	 * Asks for the details of every owned sku plus moreSkus, each sku once. For example, owned [a]
	 * and moreSkus [a, b] give [a, b]. With nothing owned and moreSkus null, the list is empty and
	 * OK returns without a service call.
	 */
	private int querySkuDetails(Inventory inv, List<String> moreSkus) throws RemoteException, JSONException {
		ArrayList<String> skuList = new ArrayList<String>(inv.mPurchaseMap.keySet());
		if (moreSkus != null) {
			for (String sku : moreSkus) {
				if (!skuList.contains(sku)) skuList.add(sku);
			}
		}
		if (skuList.isEmpty()) return BILLING_RESPONSE_RESULT_OK;
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);
		Bundle skuDetails = mService.getSkuDetails(3, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
		int response = skuDetails.getInt(RESPONSE_CODE);
		if (response != BILLING_RESPONSE_RESULT_OK) return response;
		// Each JSON entry becomes a SkuDetails keyed by its productId; a later entry with the same
		// id replaces the earlier one.
		for (String json : skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
			SkuDetails d = new SkuDetails(json);
			inv.mSkuMap.put(d.getSku(), d);
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	/**
	 * True when signature is the base64 SHA1withRSA signature of signedData under the app's key.
	 */
	private boolean verifyPurchase(String signedData, String signature) {
		// A missing key makes every check false, so without a key no purchase is ever accepted.
		if (signedData == null || signature == null || mPublicKey == null || mPublicKey.length() == 0) return false;
		try {
			byte[] keyBytes = Base64.decode(mPublicKey, Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// Verifies the UTF-8 bytes of the JSON exactly as received; any change to the text,
			// even whitespace, makes verification fail.
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Signature check failed: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Synchronized so the check and the set happen as one step relative to a worker thread
	 * clearing the flag; a second operation throws instead of waiting.
	 */
	private synchronized void flagStartAsync(String operation) {
		if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		if (mAsyncInProgress) throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation is in progress.");
		mAsyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	private synchronized void flagEndAsync() {
		mAsyncInProgress = false;
	}

	private void logDebug(String msg) {
		if (mDebugLog) Log.d(TAG, msg);
	}
}
