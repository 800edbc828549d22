/*
 * Sends each lifecycle callback and tracking event to every registered provider, in the order they
 * were registered. The manager is itself a provider and is reached through a lazily created
 * singleton. Providers are registered first, then calls are forwarded here. onDestroy clears the
 * singleton, so the next getInstance starts with an empty provider list.
 */
package com.sp.tracking;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SPTrackingManager  implements ITrackingProvider{
	/**
	 * Providers in registration order; duplicates are kept, so a provider registered twice
	 * receives each call twice.
	 */
	private List<ITrackingProvider> mTrackingInstances = new ArrayList<ITrackingProvider>();
	private static SPTrackingManager mInstance = null;
	
	private SPTrackingManager() {}
	
	public static SPTrackingManager getInstance() {
		// Creates a manager on first use, or again after onDestroy has cleared it.
		if(mInstance == null) {
			mInstance = new SPTrackingManager();
		}
		return mInstance;
	}
	
	public void RegisterTrackingProvider(ITrackingProvider trackingInst) {
		mTrackingInstances.add(trackingInst);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		for(int i=0; i<mTrackingInstances.size(); i++) {
			mTrackingInstances.get(i).onCreate(savedInstanceState);
		}
	}

	@Override
	public void onDestroy() {
		for(int i=0; i<mTrackingInstances.size(); i++) {
			mTrackingInstances.get(i).onDestroy();
		}
		// Runs after the loop, so every provider still gets onDestroy; code still holding the old
		// reference keeps the old provider list.
		mInstance = null;
	}

	@Override
	public void onPause() {
		for(int i=0; i<mTrackingInstances.size(); i++) {
			mTrackingInstances.get(i).onPause();
		}		
	}

	@Override
	public void onResume() {
		for(int i=0; i<mTrackingInstances.size(); i++) {
			mTrackingInstances.get(i).onResume();
		}		
	}

	@Override
	public void setExistingUser(boolean exist) {
		for(int i=0; i<mTrackingInstances.size(); i++) {
			mTrackingInstances.get(i).setExistingUser(exist);
		}		
	}	
	
	@Override
	public void onEventSocialLogin(String socialUserId, String androidId) {
		for(int i=0; i<mTrackingInstances.size(); i++) {
			mTrackingInstances.get(i).onEventSocialLogin(socialUserId, androidId);
		}	
	}

	@Override
	public void onEventPurchase(String productId, String receiptId, float revenue,
			String currencyCode, String socialUserId, String androidId) {
		for(int i=0; i<mTrackingInstances.size(); i++) {
			// Passes all six arguments through in the same order, with no validation here.
			mTrackingInstances.get(i).onEventPurchase(productId, receiptId, revenue, currencyCode, socialUserId, androidId);
		}	
	}
	

	@Override
	public void onEventLevelRecord(String levelId, String socialUserId,
			String androidId) {
		for(int i=0; i<mTrackingInstances.size(); i++) {
			mTrackingInstances.get(i).onEventLevelRecord(levelId, socialUserId, androidId);
		}	
	}

	@Override
	public void onEventCommon(String eventId, HashMap<String, String> info) {
		for(int i=0; i<mTrackingInstances.size(); i++) {
			// The same info map object is handed to every provider, so a provider that changes it
			// affects the providers after it.
			mTrackingInstances.get(i).onEventCommon(eventId, info);
		}	
	}

	@Override
	public void onStart() {
		for(int i=0; i<mTrackingInstances.size(); i++) {
			mTrackingInstances.get(i).onStart();
		}	
	}

	@Override
	public void onStop() {
		for(int i=0; i<mTrackingInstances.size(); i++) {
			mTrackingInstances.get(i).onStop();
		}	
	}

}
