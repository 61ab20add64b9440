/*
 * Turns a trigger ad load into a view for an AdViewCallback. The context and callback are held
 * weakly, so a listener that outlives its screen doesn't keep it in memory. If either has been
 * collected, the result is dropped. AdMob-channel ads get AdmobTriggerCardView and all others get
 * TriggerCardView.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;

import com.duapps.ad.AdError;
import com.duapps.ad.DuNativeAd;
import com.duapps.antivirus.card.adview.AdmobTriggerCardView;
import com.duapps.antivirus.card.adview.TriggerCardView;

import java.lang.ref.WeakReference;

class TriggerAdListener extends AdListenerAdapter {
    private WeakReference<Context> contextRef;
    private WeakReference<AdViewCallback> callbackRef;

    TriggerAdListener(Context context, AdViewCallback callback) {
        contextRef = new WeakReference<>(context);
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onError(DuNativeAd duNativeAd, AdError adError) {
        AdViewCallback callback = callbackRef.get();
        if (null != callback) {
            callback.onError(adError);
        }
    }

    @Override
    public void onAdLoaded(DuNativeAd duNativeAd) {
        AdViewCallback callback = callbackRef.get();
        if (null != callback) {
            // Both references must still be live. If the context was collected, the view is
            // dropped without calling onError.
            Context context = contextRef.get();
            if (null != context) {
                callback.onCreated(duNativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM
                        ? new AdmobTriggerCardView(context, duNativeAd.getDuAdData())
                        : new TriggerCardView(context, duNativeAd.getDuAdData()));
            }
        }
    }
}
