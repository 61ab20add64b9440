/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the preloader's holder.
 */
package io.presage.mraid.loader;

import android.content.Context;

public final class MraidAdLoader$Companion {

    private static final MraidAdLoader loader = new MraidAdLoader();

    private MraidAdLoader$Companion() {
    }

    public static MraidAdLoader getInstance(Context context) {
        return loader;
    }
}
