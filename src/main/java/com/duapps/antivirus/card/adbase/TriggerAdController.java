/*
 * Trigger ad controller with no cache: loadAds runs an AdLoadTask on the thread pool for the
 * requested count and listener.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;

import com.daldato.library.thread.ThreadPool;
import com.duapps.ad.DuAdListener;

public class TriggerAdController extends BaseAdController {
    public TriggerAdController(Context context, int adSlot) {
        super(context, adSlot);
    }

    @Override
    public void loadAds(int size, DuAdListener listener) {
        ThreadPool.execute(new AdLoadTask(appContext, adSlot, size, listener));
    }
}
