package com.sp.payment.utils;

/**
 * Outcome of an in-app billing operation: a billing response code (0 is success) or one of the
 * helper's own negative codes, with a message.
 */
public class IabResult {
	private int mResponse;
	private String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() { return mResponse; }
	public String getMessage() { return mMessage; }
	/**
	 * Only response 0 is success; billing errors and the helper's negative codes are both
	 * failures.
	 */
	public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
	public boolean isFailure() { return !isSuccess(); }

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
