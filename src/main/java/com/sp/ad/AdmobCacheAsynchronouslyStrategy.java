/*
 * Asks every item to load at once, then re-requests a single unit after that unit is displayed or
 * its load fails. Successful loads and display failures trigger nothing.
 */
package com.sp.ad;

class AdmobCacheAsynchronouslyStrategy extends AdmobCacheStrategy {

	public AdmobCacheAsynchronouslyStrategy(
			AdMobInterstitialViewManager adMobInterstitialViewManager) {
		super(adMobInterstitialViewManager);
	}

	@Override
	public void cache() {
		// Passes all items, not just uncached ones; the shared visitor skips any controller that
		// is already loaded.
		m_admobInterstitialViewManager.visitData(m_dataItemVisitor);
	}

	@Override
	public void onAdFailedToDisplay(boolean allItemsCallbackCalled) {
	}

	@Override
	public void onAdDisplayed(String admobUnitId, boolean allItemsCached,
			boolean allItemsCallbackCalled) {
		//request cache asynchronously again;
		m_admobInterstitialViewManager.visitDataItem(admobUnitId, m_dataItemVisitor);
	}

	@Override
	public void onCacheSucceeded(String admobUnitId, boolean allItemsCached) {
	}

	@Override
	public void onCacheFailed(String admobUnitId) {
		//request to cache again;
		m_admobInterstitialViewManager.visitDataItem(admobUnitId, m_dataItemVisitor);
	}

}
