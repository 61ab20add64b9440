/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the preloader of ads into web views. There is no MRAID engine here: every preload
 * fails.
 */
package io.presage.mraid.loader;

import android.content.Context;

import java.util.List;

import io.presage.common.network.models.Ad;

public final class MraidAdLoader {

    public void loadAds(AdLifecycleListener listener, List<Ad> ads, MraidLoadCallback callback) {
        callback.onError();
    }

    /** The preloader's holder. */
    public static final class Companion {

        private static final MraidAdLoader loader = new MraidAdLoader();

        private Companion() {
        }

        public static MraidAdLoader getInstance(Context context) {
            return loader;
        }
    }
}
