/*
 * Stand-in for the Presage (Ogury) ad SDK's missing core, an ad service that is not rebuilt: the
 * ad request. There is no ad server here: every request fails, through the task's error handler.
 */
package io.presage.common.network;

import android.content.Context;

import io.presage.async.ValueTask;
import io.presage.common.AdConfig;
import io.presage.common.network.models.AdResponse;

public final class AdRequester {

    public AdRequester(Context context) {
    }

    public ValueTask<AdResponse> loadAds(String placement, AdConfig config, String sessionId) {
        return ValueTask.Companion.of(() -> {
            throw new IllegalStateException("no ad server in this build");
        });
    }
}
