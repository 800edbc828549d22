/*
 * Stand-in for the Play Store's billing service (a store server is not in this repository): it
 * keeps the products it is given, the purchases owned and their signatures, signed with its own
 * RSA key pair (the app's Google public key is its public key). The buy flow it starts ends
 * unpaid, so the app sees it cancelled, unless a test's own call sets the user paid.
 */
package com.zalrovo.wordlink.host;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInStore extends IInAppBillingService.Stub {
    static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    private final Context mContext;
    private final KeyPair mKeys;
    private final Map<String, JSONObject> mProducts = new LinkedHashMap<String, JSONObject>();
    private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();
    private boolean mPaid = false;
    private String mBuySku = null;
    private String mBuyPayload = null;

    public StandInStore(Context context) throws Exception {
        mContext = context;
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        mKeys = gen.generateKeyPair();
    }

    /** The store's public key, base64 X.509, as the app's Google public key. */
    public String publicKeyBase64() {
        return Base64.encodeToString(mKeys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    public synchronized void addProduct(String sku, String title, String price, String description) throws JSONException {
        mProducts.put(sku, new JSONObject().put("productId", sku).put("type", "inapp")
                .put("price", price).put("title", title).put("description", description));
    }

    /** Only a test's own call sets the stand-in user to pay. */
    public synchronized void setPaid(boolean paid) {
        mPaid = paid;
    }

    public synchronized boolean owns(String sku) {
        return mOwned.containsKey(sku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle out = new Bundle();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus == null) {
            out.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
            return out;
        }
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skus) {
            if (mProducts.containsKey(sku)) details.add(mProducts.get(sku).toString());
        }
        out.putInt("RESPONSE_CODE", OK);
        out.putStringArrayList("DETAILS_LIST", details);
        return out;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle out = new Bundle();
        int response = !mProducts.containsKey(sku) ? ITEM_UNAVAILABLE : mOwned.containsKey(sku) ? ITEM_ALREADY_OWNED : OK;
        out.putInt("RESPONSE_CODE", response);
        if (response == OK) {
            mBuySku = sku;
            mBuyPayload = developerPayload;
            Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
            out.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buy, PendingIntent.FLAG_IMMUTABLE));
        }
        return out;
    }

    /**
     * The store's purchase page closes: its result code, and its data when the user paid, for the
     * activity that started the buy flow.
     */
    public synchronized Object[] answerBuyFlow() throws Exception {
        if (mBuySku == null) return null;
        String sku = mBuySku;
        mBuySku = null;
        Intent data = new Intent();
        if (!mPaid) {
            data.putExtra("RESPONSE_CODE", USER_CANCELED);
            return new Object[] {Activity.RESULT_CANCELED, data};
        }
        String purchaseData = new JSONObject()
                .put("orderId", "GPA." + UUID.randomUUID())
                .put("packageName", mContext.getPackageName())
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", mBuyPayload)
                .put("purchaseToken", UUID.randomUUID().toString())
                .toString();
        String signature = sign(purchaseData);
        mOwned.put(sku, new String[] {purchaseData, signature});
        data.putExtra("RESPONSE_CODE", OK);
        data.putExtra("INAPP_PURCHASE_DATA", purchaseData);
        data.putExtra("INAPP_DATA_SIGNATURE", signature);
        return new Object[] {Activity.RESULT_OK, data};
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
        for (Map.Entry<String, String[]> e : mOwned.entrySet()) {
            skus.add(e.getKey());
            data.add(e.getValue()[0]);
            signatures.add(e.getValue()[1]);
        }
        Bundle out = new Bundle();
        out.putInt("RESPONSE_CODE", OK);
        out.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return out;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String[]> e : mOwned.entrySet()) {
            try {
                if (new JSONObject(e.getValue()[0]).getString("purchaseToken").equals(purchaseToken)) {
                    mOwned.remove(e.getKey());
                    return OK;
                }
            } catch (JSONException ex) {
                return DEVELOPER_ERROR;
            }
        }
        return ITEM_NOT_OWNED;
    }

    private String sign(String data) throws Exception {
        Signature sig = Signature.getInstance("SHA1withRSA");
        sig.initSign(mKeys.getPrivate());
        sig.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(sig.sign(), Base64.NO_WRAP);
    }
}
