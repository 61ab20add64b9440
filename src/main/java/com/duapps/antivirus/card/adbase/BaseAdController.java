/*
 * Shared base for the content and trigger controllers. It stores the application context and ad
 * slot, and it meets IDuAdController with methods that only log. Subclasses override what they
 * need and must implement loadAds.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;

import com.duapps.ad.DuAdListener;
import com.duapps.ad.IDuAdController;
import com.duapps.ad.base.LogHelper;

public abstract class BaseAdController implements IDuAdController {
    // Application context
    final Context         appContext;
    final int                          adSlot;

    public BaseAdController(Context context, int adSlot) {
        // Keeping the application context rather than the caller's stops this cached controller
        // from holding an activity alive.
        this.appContext = context.getApplicationContext();
        this.adSlot = adSlot;
    }

    @Override
    public void fill() {
        LogHelper.d("DuAdController", "fill() called");
    }

    @Override
    public void load() {
        LogHelper.d("DuAdController", "load() called");
    }

    @Override
    public void destroy() {
        LogHelper.d("DuAdController", "destroy() called");
    }

    @Override
    public void clearCache() {
        LogHelper.d("DuAdController", "clearCache() called");
    }

    @Override
    public void setPriority(String[] priority) {
        LogHelper.d("DuAdController", "setPriority() called");
    }

    /**
     * Starts loading size ads and reports each result to listener.
     */
    public abstract void loadAds(int size, DuAdListener listener);
}
