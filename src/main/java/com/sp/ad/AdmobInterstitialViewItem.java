/*
 * Pairs a fixed controller and priority with two mutable flags, cached and callbackCalled, which
 * the manager uses to track load rounds. The item delegates to two inner holders, one for the
 * fixed data and one for the flags, and adds no logic of its own.
 */
package com.sp.ad;

import com.jaldetra.ad.AdmobInterstitialViewController;

class AdmobInterstitialViewItem {
	
	/**
	 * Controller and priority are set once in the constructor and never change, so the manager's
	 * sort order stays valid.
	 */
	private final AdmobInterstitialViewItemData m_data;
	private AdmobInterstitialViewItemState m_state = null;

	public AdmobInterstitialViewItem(AdmobInterstitialViewController controller, int priority) {
		m_data = new AdmobInterstitialViewItemData(controller, priority);
		// Both flags start false, so a new item counts as uncached and still awaiting a load
		// result.
		m_state = new AdmobInterstitialViewItemState();
	}
	
	
	
	public AdmobInterstitialViewController getController() {
		return m_data.getController();
	}

	public int getPriority() {
		return m_data.getPriority();
	}
	
	public void setCached() {
		m_state.setCached();
	}
	
	public void unsetCached() {
		m_state.unsetCached();
	}
	
	public boolean getCached() {
		return m_state.getCached();
	}
	
	public void setCallbackCalled() {
		m_state.setCallbackCalled();
	}
	
	public void unsetCallbackCalled() {
		m_state.unsetCallbackCalled();
	}
	
	public boolean getCallbackCalled() {
		return m_state.getCallbackCalled();
	}

	
	private class AdmobInterstitialViewItemData {
		private AdmobInterstitialViewController m_controller;
		private int m_priority;
		
		public AdmobInterstitialViewItemData(AdmobInterstitialViewController controller, int priority){
			m_controller = controller;
			m_priority = priority;
		}
		
		public AdmobInterstitialViewController getController() {
			return m_controller;
		}

		public int getPriority() {
			return m_priority;
		}
	}
	
	private class AdmobInterstitialViewItemState {
		/**
		 * Set by the manager when a load succeeds and cleared when the unit's ad is displayed.
		 */
		private boolean m_cached = false;
		/**
		 * Set after any load result, success or failure, and cleared for uncached items when the
		 * manager starts a new round.
		 */
		private boolean m_callbackCalled = false;
		
		public void setCached() {
			m_cached = true;
		}
		
		public void unsetCached() {
			m_cached = false;
		}
		
		public boolean getCached() {
			return m_cached;
		}
		
		public void setCallbackCalled() {
			m_callbackCalled = true;
		}
		
		public void unsetCallbackCalled() {
			m_callbackCalled = false;
		}
		
		boolean getCallbackCalled() {
			return m_callbackCalled;
		}

	}
}
