/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the preloader of ads into web views. There is no MRAID engine here: every preload
 * fails.
 */
package io.presage.mraid.loader;

import java.util.List;

import io.presage.common.network.models.Ad;

public final class MraidAdLoader {

    public void loadAds(AdLifecycleListener listener, List<Ad> ads, MraidLoadCallback callback) {
        callback.onError();
    }
}
