/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: what the MRAID loader tells the controller about its preloaded ads.
 */
package io.presage.mraid.loader;

import io.presage.common.network.models.Ad;

public interface AdLifecycleListener {

    void notifyAdError();

    void onAdRemoved(Ad ad);
}
