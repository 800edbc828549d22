/*
 * Parses the purchase JSON once, in the constructor, and keeps the raw JSON and signature as
 * received alongside the fields read from them.
 */
package com.sp.payment.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: the signed purchase data and its signature.
 */
public class Purchase {
	private String mItemType;
	private String mOriginalJson;
	private String mSignature;
	private String mOrderId;
	private String mSku;
	private String mToken;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		mItemType = itemType;
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		// Malformed JSON throws JSONException; a field absent from valid JSON becomes an empty
		// string through optString, never null.
		JSONObject o = new JSONObject(mOriginalJson);
		mOrderId = o.optString("orderId");
		mSku = o.optString("productId");
		// Prefers "token", falls back to "purchaseToken", and yields an empty string when both are
		// absent; IabHelper's consumeAsync reports that case as a missing token.
		mToken = o.optString("token", o.optString("purchaseToken"));
	}

	public String getItemType() { return mItemType; }
	public String getOrderId() { return mOrderId; }
	public String getSku() { return mSku; }
	public String getToken() { return mToken; }
	public String getOriginalJson() { return mOriginalJson; }
	public String getSignature() { return mSignature; }
}
