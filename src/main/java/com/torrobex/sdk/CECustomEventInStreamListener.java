/*
 * Adds an in-stream load callback that carries the ad's view and info.
 */
package com.torrobex.sdk;

import android.view.View;

import org.json.JSONObject;

public interface CECustomEventInStreamListener extends CECustomEventListener {

    public void onAdLoaded(View view, JSONObject adInfo);
}
