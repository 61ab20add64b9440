/*
 * Receives the outcome of an asynchronous ad view load: an error or the built view.
 */
package com.duapps.antivirus.card.adbase;

import android.view.View;

import com.duapps.ad.AdError;

public interface AdViewCallback {
    void onError(AdError error);

    void onCreated(View view);
}
