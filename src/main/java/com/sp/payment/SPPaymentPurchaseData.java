/*
 * Minimal purchase view, holding order id and SKU, passed to listeners and native code.
 */
package com.sp.payment;

public interface SPPaymentPurchaseData {

	public String getOrderId();
	public String getSku();
	
}
