/*
 * Gives providers a default onCreate that logs the class name under the shared tag.
 */
package com.sp.tracking;

import android.os.Bundle;
import android.util.Log;

public abstract class SPTrackingProviderBase implements ITrackingProvider {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(ITrackingProvider.TAG, this.getClass().getName() + "created");
	}
}
