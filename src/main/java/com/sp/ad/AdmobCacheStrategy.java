/*
 * Base for the cache strategies. Each one receives the manager's events and reacts by routing
 * chosen items through one shared visitor, which starts a load on any controller that is not yet
 * loaded.
 */
package com.sp.ad;

import android.util.Log;

import com.jaldetra.ad.AdmobInterstitialViewController;

abstract class AdmobCacheStrategy {

	protected static String TAG = "adchannel_admob";
	
	public abstract void cache();
	
	public abstract void onAdFailedToDisplay(boolean allItemsCallbackCalled);
	
	public abstract void onAdDisplayed(String admobUnitId, boolean allItemsCached, boolean allItemsCallbackCalled);
	
	public abstract void onCacheSucceeded(String admobUnitId, boolean allItemsCached);
	
	public abstract void onCacheFailed(String admobUnitId);
	
	protected AdMobInterstitialViewManager m_admobInterstitialViewManager = null;
	
	protected AdmobCacheStrategy(AdMobInterstitialViewManager adMobInterstitialViewManager) {
		m_admobInterstitialViewManager = adMobInterstitialViewManager;
	}
	
	/**
	 * Checks the controller's isLoaded rather than the manager's cached flag, so no strategy asks
	 * an already loaded controller to load again.
	 */
	protected AdMobInterstitialViewManager.DataItemVisitor m_dataItemVisitor = new AdMobInterstitialViewManager.DataItemVisitor() {

		@Override
		public void visitDataItem(AdmobInterstitialViewItem dataItem) {
			AdmobInterstitialViewController controller = dataItem.getController();
			if (!controller.isLoaded()) {
				Log.d(TAG, "admob unit (unit id: " + controller.getAdmobUnitId() + ", priority: " + dataItem.getPriority() + ") " + "will be loaded.");
				controller.loadAd();
			}
		}
	};
}
