/*
 * Callback contract that channels use to report product queries, purchase results and server
 * verification, each carrying an SPPaymentResult code.
 */
package com.sp.payment;

import java.util.Map;

public interface SPPaymentListener {

	public void onPurchaseFinished(int result, SPPaymentPurchaseData purchase_data, String error_msg);
	public void onVerifyFinished(int result, SPPaymentPurchaseData purchase_data, String error_msg);
	public void onReceiveProducts(int result, Map<String, SPPaymentSkuData> sku_data, String error_msg);
	
}
