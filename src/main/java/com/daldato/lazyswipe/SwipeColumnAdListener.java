/*
 * Receives events for the column ad. A loaded ad view is added to adColumnContainer and shown only
 * while the swipe window is still showing. An error reports its code and hides the container, and
 * a click reports the ad's source type and whether the ad came from cache.
 */
package com.daldato.lazyswipe;

import android.view.View;

import com.daldato.lazyswipe.ad.ColumnAdListener;
import com.daldato.lazyswipe.utils.StatsReporter;
import com.duapps.ad.DuNativeAd;

import org.json.JSONException;
import org.json.JSONObject;

class SwipeColumnAdListener implements ColumnAdListener {
    final SwipeWindowManager manager;

    SwipeColumnAdListener(SwipeWindowManager manager) {
        this.manager = manager;
    }

    public void onLoaded(final View adView) {
        // UI changes are posted to the container so they run on the UI thread.
        this.manager.adColumnContainer.post(new Runnable() {
            public void run() {
                // A load that finishes after the window closed is dropped instead of being added.
                if (SwipeColumnAdListener.this.manager.windowShowing) {
                    SwipeColumnAdListener.this.manager.adColumnContainer.addView(adView);
                    SwipeColumnAdListener.this.manager.showAdColumn();
                }

            }
        });
    }

    public void onClick(DuNativeAd ad) {
        JSONObject params = new JSONObject();

        try {
            params.put("ds_cacchk", String.valueOf(ad.getDuAdData().getSourceType()));
            // A cache hit is reported as 1 and a miss as 2.
            params.put("ds_cacszk", this.manager.adManager.isCacheHit() ? 1 : 2);
            StatsReporter.reportEventJson(this.manager.context.getApplicationContext(), "ds_cacck", params);
        } catch (JSONException e) {
        }

    }

    /**
     * The error code is reported as a string before the container is hidden.
     */
    public void onError(int errorCode) {
        StatsReporter.reportEvent(this.manager.context, "ds_cacsfsk", String.valueOf(errorCode));
        this.manager.adColumnContainer.post(new Runnable() {
            public void run() {
                SwipeColumnAdListener.this.manager.adColumnContainer.setVisibility(View.GONE);
            }
        });
    }
}
