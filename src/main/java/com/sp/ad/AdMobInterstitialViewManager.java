/*
 * Keeps a priority-ordered list of interstitial items, each pairing a controller with a cached
 * flag and a callback-called flag. getController picks the first loaded controller for display.
 * Each ad event first updates those flags and then goes to the currently selected cache strategy.
 * The strategy reacts by calling back into the visit methods, which hand items to its visitor to
 * start loads. The async-once-as-whole strategy is active until setStrategy picks another.
 */
package com.sp.ad;

import android.util.Log;

import com.jaldetra.ad.AdmobInterstitialViewController;

import java.util.ArrayList;

public class AdMobInterstitialViewManager {

	/**
	 * Callback the strategies pass into the visit methods, so they can act on each selected item.
	 */
	public interface DataItemVisitor {
		public void visitDataItem(AdmobInterstitialViewItem dataItem);
	}
	
	public enum ADMOB_CACHE_STRATEGY {
		ADMOB_CACHE_STRATEGY_SYNC,				//synchronously sends cache command;
		ADMOB_CACHE_STRATEGY_ASYNC,				//asynchronously sends cache command;
		ADMOB_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE,	//synchronously sends cache command, it will send the cache command on the ads not be cached synchronously so that all ads will be cached;
		ADMOB_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE	//it will send the cache command to all the ads that are not yet cached once all of the callbacks are called;
	}
	
	private static final String TAG = "adchannel_admob";
	
	/**
	 * Sorted by descending priority, so index 0 holds the highest priority; items of equal
	 * priority stay in insertion order.
	 */
	private ArrayList<AdmobInterstitialViewItem> m_data = new ArrayList<AdmobInterstitialViewItem>();
	
	private String m_adFlag;
	
	/**
	 * Only set, cleared and read through the public accessors; nothing else in this manager
	 * consults it.
	 */
	private boolean m_hasAdShownWhenReady = false;

	/**
	 * One instance of each strategy is built up front, and each shares this manager; setStrategy
	 * only swaps which one m_strategy points at.
	 */
	private AdmobCacheSynchronouslyStrategy m_syncStrategy = new AdmobCacheSynchronouslyStrategy(this);
	private AdmobCacheAsynchronouslyStrategy m_asyncStrategy = new AdmobCacheAsynchronouslyStrategy(this);
	private AdmobCacheSyncUntilAllDoneStrategy m_syncUntilAllDoneStrategy = new AdmobCacheSyncUntilAllDoneStrategy(this);
	private AdmobCacheAsyncOnceAsWholeStrategy m_asyncOnceAsWholeStrategy = new AdmobCacheAsyncOnceAsWholeStrategy(this);
	private AdmobCacheStrategy m_strategy = m_asyncOnceAsWholeStrategy;
	
	/**
	 * Scans for the first item with a strictly lower priority and inserts before it. For example,
	 * with priorities [5,3,1], inserting 3 stops at index 2 and gives [5,3,3,1].
	 */
	void insertItem(AdmobInterstitialViewController controller, int priority) {
		AdmobInterstitialViewItem item = new AdmobInterstitialViewItem(controller, priority);
		int index = 0;
		for (; index<m_data.size(); ++index) {
			if (m_data.get(index).getPriority() < item.getPriority()) {
				break;
			}
		}
		m_data.add(index, item);
	}
	
	/**
	 * Returns the first loaded controller in priority order. When none is loaded it reports a
	 * display failure, so the strategy can re-request loads, and returns null.
	 */
	public AdmobInterstitialViewController getController() {
		AdmobInterstitialViewController ret = null;
		
		int arrayLength = m_data.size();
		for(int index=0; index<arrayLength; ++index) {
			if (m_data.get(index).getController().isLoaded()) {
				Log.d(TAG, "the controller with the priority (" + m_data.get(index).getPriority() + ") is chosen.");
				ret = m_data.get(index).getController();
				break;
			}
		}
		
		if (null == ret) {
			Log.d(TAG, "no appropriate controller is chosen.");
			onAdFailedToDisplay();
		}
		
		return ret;
	}
	
	public void setHasAdShownWhenReady() {
		m_hasAdShownWhenReady = true;
	}
	
	public void unsetHasAdShownWhenReady() {
		m_hasAdShownWhenReady = false;
	}
	
	public boolean getHasAdShownWhenReady() {
		return m_hasAdShownWhenReady;
	}
	
	/**
	 * One entry per item in priority order, 1 if its controller is loaded and 0 otherwise. For
	 * example, it gives [1,0,1] when only the middle item is not loaded.
	 */
	public int[] getUnitIdsLoaded() {
		int[] ret = new int[m_data.size()];
		
		int lengthOfData = m_data.size();
		for (int index=0; index<lengthOfData; ++index) {
			ret[index] = m_data.get(index).getController().isLoaded() ? 1 : 0;
		}
		
		return ret;
	}
	
	public void setAdFlag(String adFlag) {
		m_adFlag = adFlag;
	}
	
	public String getAdFlag() {
		return m_adFlag;
	}
	
	/**
	 * Switching strategy keeps all item flags as they are, so the new strategy starts from
	 * whatever cached and callback state already exists.
	 */
	public void setStrategy(ADMOB_CACHE_STRATEGY strategy) {
		switch (strategy) {
		case ADMOB_CACHE_STRATEGY_SYNC:
			m_strategy = m_syncStrategy;
			break;
		case ADMOB_CACHE_STRATEGY_ASYNC:
			m_strategy = m_asyncStrategy;
			break;
		case ADMOB_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE:
			m_strategy = m_syncUntilAllDoneStrategy;
			break;
		case ADMOB_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE:
			m_strategy = m_asyncOnceAsWholeStrategy;
			break;
		default:
			Log.e(TAG, "incorrect strategy");
			break;
		}
	}
	
	public void cache() {
		m_strategy.cache();
	}
	
	/**
	 * Once every item has reported a load result, the callback flags of uncached items are cleared
	 * so a new round begins, and the strategy is told the round was complete.
	 */
	public void onAdFailedToDisplay() {
		if (allItemsCallbackCalled()) {
			unsetAllItemsCallbackCalled();
			m_strategy.onAdFailedToDisplay(true);
		} else {
			m_strategy.onAdFailedToDisplay(false);
		}
	}
	
	/**
	 * allItemsCached is read before the displayed unit's cached flag is cleared, so strategies
	 * learn whether everything was cached just before this ad was shown.
	 */
	public void onAdDisplayed(String admobUnitId) {
		boolean bAllItemsCached = allItemsCached();
		unsetItemCached(admobUnitId);
		
		boolean bAllItemsCallbackCalled = allItemsCallbackCalled();
		if (bAllItemsCallbackCalled) {
			unsetAllItemsCallbackCalled();
		}
		
		m_strategy.onAdDisplayed(admobUnitId, bAllItemsCached, bAllItemsCallbackCalled);
	}
	
	/**
	 * Both flags are set before the check. For example, with three items of which two are already
	 * cached, this success makes allItemsCached true.
	 */
	public void onCacheSucceeded(String admobUnitId) {
		setItemCached(admobUnitId);
		setItemCallbackCalled(admobUnitId);
		
		boolean bAllItemsCached = allItemsCached();
		
		m_strategy.onCacheSucceeded(admobUnitId, bAllItemsCached);
	}
	
	/**
	 * A failed load counts as a finished callback but leaves the cached flag unchanged.
	 */
	public void onCacheFailed(String admobUnitId) {
		setItemCallbackCalled(admobUnitId);
		
		m_strategy.onCacheFailed(admobUnitId);
	}
	
	public void visitData(DataItemVisitor dataItemVisitor) {
		if (null != dataItemVisitor) {
			for (AdmobInterstitialViewItem itemData : m_data) {
				dataItemVisitor.visitDataItem(itemData);
			}
		}
	}
	
	/**
	 * Selection uses the manager's cached flag, not the controller's isLoaded.
	 */
	public void visitUncachedData(DataItemVisitor dataItemVisitor) {
		if (null != dataItemVisitor) {
			for (AdmobInterstitialViewItem itemData : m_data) {
				if (!itemData.getCached()) {
					dataItemVisitor.visitDataItem(itemData);
				}
			}
		}
	}
	
	/**
	 * Visits only the first item whose unit id matches; an unknown id visits nothing. admobUnitId
	 * must be non-null because equals is called on it.
	 */
	public void visitDataItem(String admobUnitId, DataItemVisitor dataItemVisitor) {
		if(null != dataItemVisitor) {
			for (AdmobInterstitialViewItem itemData : m_data) {
				if (admobUnitId.equals(itemData.getController().getAdmobUnitId())) {
					dataItemVisitor.visitDataItem(itemData);
					break;
				}
			}
		}
	}
	
	public void visitDataItem(int index, DataItemVisitor dataItemVisitor) {
		if(null != dataItemVisitor) {
			// With an empty list, even index 0 falls into the error branch.
			if (index >=0 && index < m_data.size()) {
				dataItemVisitor.visitDataItem(m_data.get(index));
			} else {
				Log.e(TAG, "the index is incorrect, check it out.");
			}
		}
	}
	
	/**
	 * Visits the item after the matching one, wrapping from the last item to index 0. With a
	 * single item, that same item is visited again.
	 */
	public void visitNextDataItem(String admobUnitId, DataItemVisitor dataItemVisitor) {
		if(null != dataItemVisitor) {
			for (int index=0; index<m_data.size(); ++index) {
				AdmobInterstitialViewItem item = m_data.get(index);
				if (admobUnitId.equals(item.getController().getAdmobUnitId())) {
					++index;
					if (index == m_data.size()) {
						index = 0;
					}
					item = m_data.get(index);
					dataItemVisitor.visitDataItem(item);
					break;
				}
			}
		}
	}
	
	//for AdmobCacheSyncUntilAllDoneStrategy class
	public void visitNextUncachedDataItem(String admobUnitId, DataItemVisitor dataItemVisitor) {
		// Moves one item forward per call, wrapping past the end, until it reaches an item whose
		// cached flag is clear. For example, with A cached, B cached and C uncached, starting from
		// A it recurses from B and visits C.
		if(null != dataItemVisitor) {
			for (int index=0; index<m_data.size(); ++index) {
				AdmobInterstitialViewItem item = m_data.get(index);
				if (admobUnitId.equals(item.getController().getAdmobUnitId())) {
					++index;
					if (index == m_data.size()) {
						index = 0;
					}
					item = m_data.get(index);
					
					if (item.getCached()) {
						String admobUnitIdNext = item.getController().getAdmobUnitId();
						visitNextUncachedDataItem(admobUnitIdNext, dataItemVisitor);
					} else {
						dataItemVisitor.visitDataItem(item);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * These two callbacks let a single lookup loop and a single scan loop serve both the cached
	 * flag and the callback flag.
	 */
	private interface OperateItemBoolAttributeMethod {
		public void method(AdmobInterstitialViewItem item);
	}
	
	private interface GetItemBoolAttributeMethod {
		public boolean method(AdmobInterstitialViewItem item);
	}
	
	private void setItemCached(String admobUnitId) {
		operateItemBoolAttribute(admobUnitId, new OperateItemBoolAttributeMethod() {

			@Override
			public void method(AdmobInterstitialViewItem item) {
				item.setCached();
			}
			
		});
	}
	
	private void unsetItemCached(String admobUnitId) {
		operateItemBoolAttribute(admobUnitId, new OperateItemBoolAttributeMethod() {
			
			@Override
			public void method(AdmobInterstitialViewItem item) {
				item.unsetCached();
			}
		});
	}
	
	private boolean allItemsCached() {
		boolean bRet = allItemsBoolAttributeSet(new GetItemBoolAttributeMethod() {
			
			@Override
			public boolean method(AdmobInterstitialViewItem item) {
				return item.getCached();
			}
		});
		
		return bRet;
	}
	
	private void setItemCallbackCalled(String admobUnitId) {
		operateItemBoolAttribute(admobUnitId, new OperateItemBoolAttributeMethod() {

			@Override
			public void method(AdmobInterstitialViewItem item) {
				item.setCallbackCalled();
			}
			
		});
	}
	
	/**
	 * Cached items keep their flag set, so the next allItemsCallbackCalled check waits only for
	 * outstanding load requests.
	 */
	private void unsetAllItemsCallbackCalled() {
		for (AdmobInterstitialViewItem item : m_data) {
			if (!item.getCached()) {	//only requested callbacks will be unset;
				item.unsetCallbackCalled();
			}
		}
	}
	
	private boolean allItemsCallbackCalled() {
		boolean bRet = allItemsBoolAttributeSet(new GetItemBoolAttributeMethod() {
			
			@Override
			public boolean method(AdmobInterstitialViewItem item) {
				return item.getCallbackCalled();
			}
		});
		
		return bRet;
	}
	
	/**
	 * Returns true for an empty list, since no item can fail the check. A null getter throws.
	 */
	private boolean allItemsBoolAttributeSet(GetItemBoolAttributeMethod getItemBoolAttributeMethod) {
		boolean bRet = true;
		
		if (null == getItemBoolAttributeMethod) {
			throw new NullPointerException();
		} else {
			for (AdmobInterstitialViewItem item : m_data) {
				if (!getItemBoolAttributeMethod.method(item)) {
					bRet = false;
					break;
				}
			}
		}
		
		return bRet;
	}
	
	/**
	 * Applies the operation to the first matching item only; when no unit id matches, nothing
	 * changes.
	 */
	private void operateItemBoolAttribute(String admobUnitId, OperateItemBoolAttributeMethod operateItemBoolAttributeMethod) {
		if (null != operateItemBoolAttributeMethod) {
			for (AdmobInterstitialViewItem itemData : m_data) {
				if (admobUnitId.equals(itemData.getController().getAdmobUnitId())) {
					operateItemBoolAttributeMethod.method(itemData);
					break;
				}
			}
		}
	}

	
}
