/*
 * Reads the product id, title, price and description from one JSON listing when constructed; each
 * getter then returns the stored value.
 */
package com.sp.payment.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store listing of one product, read from the billing service's JSON.
 */
public class SkuDetails {
	private String mSku;
	private String mTitle;
	private String mPrice;
	private String mDescription;

	public SkuDetails(String json) throws JSONException {
		// Malformed JSON throws JSONException; a missing field is stored as an empty string.
		JSONObject o = new JSONObject(json);
		mSku = o.optString("productId");
		mTitle = o.optString("title");
		mPrice = o.optString("price");
		mDescription = o.optString("description");
	}

	public String getSku() { return mSku; }
	public String getTitle() { return mTitle; }
	public String getPrice() { return mPrice; }
	public String getDescription() { return mDescription; }
}
