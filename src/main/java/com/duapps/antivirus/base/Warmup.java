package com.duapps.antivirus.base;

import android.content.Context;

/**
 * Start step that sets up the shared image loader before the first ad or card needs it.
 */
final class Warmup {

    private Warmup() {
    }

    static void init(Context context) {
        ImageLoaderInit.getImageLoader(context);
    }
}
