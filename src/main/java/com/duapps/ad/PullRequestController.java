/*
 * Keeps one process-wide registry that maps placement ids to ad request controllers, so every
 * caller asking for the same id shares one controller. The singleton holds the application context
 * and creates an ADRequestController or DLAdRequestController when an id is first requested.
 * clearCache destroys and drops every controller, and updatePriorityChange passes a new source
 * order to an existing one.
 */
package com.duapps.ad;

import android.content.Context;

import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;

import java.util.HashMap;
import java.util.Map;

public class PullRequestController {
	private static PullRequestController mRequestController;
	private Context mContext;
	private HashMap<Integer, IDuAdController> mCacheMap = new HashMap<Integer, IDuAdController>();
	
	private PullRequestController(Context context){
		mContext = context;
	}
	
	public static PullRequestController getInstance(Context context){
		synchronized (PullRequestController.class) {
			if(mRequestController == null){
				// Only the application context is stored, so the singleton does not hold on to an
				// activity that was passed in.
				mRequestController = new PullRequestController(context.getApplicationContext());
			}
		}
		return mRequestController;
	}
	
	public IDuAdController getPullController(int pid){
		// Returns null for an unknown id instead of creating a controller.
		return mCacheMap.containsKey(pid) ? mCacheMap.get(pid) : null;
	}

	/**
	 * The cache size applies only when a controller for this id is first created; later calls
	 * return the existing one unchanged.
	 */
	public IDuAdController getPullController(int pid,int cache){
		if(mCacheMap.containsKey(pid)){
			return mCacheMap.get(pid);
		}else{
			IDuAdController controller = null;
			controller = new ADRequestController(mContext,pid,cache);
			mCacheMap.put(pid, controller);
			return controller;
		}
	}

	/**
	 * Uses the same map as getPullController, so an id that is already registered returns
	 * whichever controller type was stored first.
	 */
	public IDuAdController getDLPullController(int pid){
		if (mCacheMap.containsKey(pid)){
			return mCacheMap.get(pid);
		}else {
			IDuAdController controller = null;
			controller = new DLAdRequestController(mContext,pid);
			mCacheMap.put(pid, controller);
			return controller;
		}
	}

	public void clearCache(){
		for (Map.Entry<Integer, IDuAdController> m : mCacheMap.entrySet()) {
			// Each controller is destroyed before the map is emptied, so later lookups create
			// fresh ones.
			m.getValue().destroy();
		}
		mCacheMap.clear();
	}
	
	/**
	 * 更新一组广告源的优先级,然后刷新当前的优先级
	 * @param sid 广告位id
	 * @param priority 广告源id优先级
	 */
	public  void updatePriorityChange(int sid,String[] priority) {
		LogHelper.d("PullRequest","newPriority:"+Utils.arrayToString(priority)+" sid:"+sid);
		if(mCacheMap == null ) return ;
		if(priority == null ) return ;
		// Ids without a registered controller are ignored rather than getting a new one.
		IDuAdController controller = mCacheMap.get(sid);
		if(controller == null ) return ;
		controller.setPriority(priority);
	}

}
