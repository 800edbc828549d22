package com.sp.ad;

/**
 * Loads all uncached items at once, and starts another round only after every outstanding item has
 * answered.
 */
class AdmobCacheAsyncOnceAsWholeStrategy extends AdmobCacheStrategy {

	public AdmobCacheAsyncOnceAsWholeStrategy(
			AdMobInterstitialViewManager adMobInterstitialViewManager) {
		super(adMobInterstitialViewManager);
	}

	@Override
	public void cache() {
		//cache all items that are not yet cached;
		m_admobInterstitialViewManager.visitUncachedData(m_dataItemVisitor);
	}

	/**
	 * Re-requests only after a full round of callbacks so loads for one round never overlap.
	 */
	@Override
	public void onAdFailedToDisplay(boolean allItemsCallbackCalled) {
		//asynchronously sends cache command to all items if all items callbacks are called;
		if (allItemsCallbackCalled) {
			cache();
		}
	}

	@Override
	public void onAdDisplayed(String admobUnitId, boolean allItemsCached, boolean allItemsCallbackCalled) {
		//asynchronously sends cache command to all items if all items callbacks are called;
		if (allItemsCallbackCalled) {
			cache();
		}
	}

	@Override
	public void onCacheSucceeded(String admobUnitId, boolean allItemsCached) {
	}

	@Override
	public void onCacheFailed(String admobUnitId) {
	}

}
