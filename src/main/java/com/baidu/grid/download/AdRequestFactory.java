/*
 * Keeps one AdRequestManager per sid in a lazily created process-wide instance; get() uses
 * double-checked locking on the volatile field so concurrent first calls still build only one
 * factory.
 */
package com.baidu.grid.download;

import android.util.SparseArray;

public class AdRequestFactory {
	private SparseArray<AdRequestManager> mRequestArray = new SparseArray<AdRequestManager>();
	
	private AdRequestFactory(){}
	
	private static volatile AdRequestFactory mAdRequestFactory;
	
	public static AdRequestFactory get() {
		if (mAdRequestFactory == null) {
			synchronized (AdRequestFactory.class) {
				if (mAdRequestFactory == null) {
					mAdRequestFactory = new AdRequestFactory();
				}
			}
		}
		
		return mAdRequestFactory;
	}
	
	/**
	 * Synchronized so two threads asking for a new sid together cannot each create and store a
	 * separate manager; later calls return the stored one.
	 */
	public synchronized AdRequestManager getAdRequestManager(int sid) {
		AdRequestManager requestManager = mRequestArray.get(sid);
		if (requestManager == null) {
			requestManager = new AdRequestManager(sid);
			mRequestArray.put(sid, requestManager);
		}
		return requestManager;
	}
}
