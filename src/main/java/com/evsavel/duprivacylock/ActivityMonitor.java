/*
 * Keeps a list of the activities that are between their started and stopped lifecycle callbacks,
 * held in one shared instance. onActivityStarted adds the activity and onActivityStopped removes
 * it. Callers can then ask whether any activity is started, or take a copy of that list.
 */
package com.evsavel.duprivacylock;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {	
	private static ActivityMonitor instance;
	
	/**
	 * Creates the single instance on first use; the second null check inside the class lock stops
	 * two threads that both saw null from each building one.
	 */
	public static ActivityMonitor getInstance() {
		if(instance == null) {
			synchronized(ActivityMonitor.class) {
				if(instance == null) {
					instance = new ActivityMonitor();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * Holds each activity from onActivityStarted until onActivityStopped; remove drops one
	 * matching entry, so a start followed by a stop leaves the list as it was before.
	 */
	private List<Object> startedActivities = new ArrayList<Object>();	
	private ActivityMonitor() {}

	public boolean hasStartedActivities() {
		return !startedActivities.isEmpty();
	}

	public List<Object> getStartedActivities() {
		// Returns a copy, so callers can iterate or change it without touching the tracked list.
		return new ArrayList<Object>(startedActivities);
	}
	
	@Override
	public void onActivityCreated(Activity a, Bundle b) {
	}

	@Override
	public void onActivityDestroyed(Activity a) {
	}

	@Override
	public void onActivityPaused(Activity a) {
	}

	@Override
	public void onActivityResumed(Activity a) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity a, Bundle s) {
	}

	@Override
	public void onActivityStarted(Activity a) {
		startedActivities.add(a);
		
		Log.d("ActivityLifeMonitor", "activity: " + a.getComponentName().getShortClassName() + " started");
	}

	@Override
	public void onActivityStopped(Activity a) {
		startedActivities.remove(a);

		Log.d("ActivityLifeMonitor", "activity: " + a.getComponentName().getShortClassName() + " stopped");
	}
}
