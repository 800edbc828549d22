/*
 * Integer result codes shared by channels, listeners and the manager's native dispatch.
 */
package com.sp.payment;

public class SPPaymentResult {
	public static final int E_PAYMENT_SUCCESS = 0;
	public static final int E_PAYMENT_FAILED = 1;
	public static final int E_PAYMENT_CANCELLED = 2;
}
