/*
 * Runnable posted by SingleCardResultFragment that asks it to hide its layout with animation. It
 * holds the fragment weakly so the pending post does not keep it alive, and does nothing once the
 * fragment is collected or its activity is gone or finishing.
 */
package com.duapps.resultcard.ui;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The type Delayed show task.
 */
class DelayedShowTask implements Runnable {

    private WeakReference<SingleCardResultFragment> fragmentRef;


    /**
     * Instantiates a new Delayed show task.
     *
     * @param fragment the fragment
     */
    public DelayedShowTask(SingleCardResultFragment fragment) {
        this.fragmentRef = new WeakReference<SingleCardResultFragment>(fragment);
    }

    @Override
    public void run() {
        final SingleCardResultFragment fragment = fragmentRef.get();
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                fragment.hideLayout();
            }
        }
    }


}
