package com.sp.ad;

/**
 * Loads one item at a time, moving on to the next uncached item after every reply until all items
 * are cached.
 */
class AdmobCacheSyncUntilAllDoneStrategy extends AdmobCacheStrategy {

	public AdmobCacheSyncUntilAllDoneStrategy(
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
	}

	@Override
	public void onAdDisplayed(String admobUnitId, boolean allItemsCached, boolean allItemsCallbackCalled) {
		//if all items were cached before the display, request a cache action to the displayed item;
		if (allItemsCached) {
			m_admobInterstitialViewManager.visitDataItem(admobUnitId, m_dataItemVisitor);
		}
	}

	@Override
	public void onCacheSucceeded(String admobUnitId, boolean allItemsCached) {
		//if not all items are cached, then request a cache action to the next not-being-cached item after current item;
		if (!allItemsCached) {
			m_admobInterstitialViewManager.visitNextUncachedDataItem(admobUnitId, m_dataItemVisitor);
		}
	}

	@Override
	public void onCacheFailed(String admobUnitId) {
		m_admobInterstitialViewManager.visitNextUncachedDataItem(admobUnitId, m_dataItemVisitor);
	}

}
