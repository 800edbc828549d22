package com.sp.ad;

/**
 * Loads from the top priority downward and stops at the first success; a failure moves on to the
 * next item.
 */
class AdmobCacheSynchronouslyStrategy extends AdmobCacheStrategy {

	public AdmobCacheSynchronouslyStrategy(
			AdMobInterstitialViewManager adMobInterstitialViewManager) {
		super(adMobInterstitialViewManager);
	}

	@Override
	public void cache() {
		//the first time request a cache action to the first item;
		m_admobInterstitialViewManager.visitDataItem(0, m_dataItemVisitor);
	}

	@Override
	public void onAdFailedToDisplay(boolean allItemsCallbackCalled) {
		//nothing to do;
	}

	@Override
	public void onAdDisplayed(String admobUnitId, boolean allItemsCached, boolean allItemsCallbackCalled) {
		//if one of the items is displayed, then the first item will be requested to cache;
		cache();
	}

	@Override
	public void onCacheSucceeded(String admobUnitId, boolean allItemsCached) {
		//nothing to do;
	}

	@Override
	public void onCacheFailed(String admobUnitId) {
		//if cache a item failed, request cache next item;
		m_admobInterstitialViewManager.visitNextDataItem(admobUnitId, m_dataItemVisitor);
	}
	
}
