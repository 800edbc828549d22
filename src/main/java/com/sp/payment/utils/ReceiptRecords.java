package com.sp.payment.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Receipts of one payment channel, kept in the preferences file of the given name.
 */
public class ReceiptRecords {
	private SharedPreferences mPrefs;

	public ReceiptRecords(Context context, String name) {
		// MODE_PRIVATE keeps the preferences file readable by this app only.
		mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
