/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the frame that holds an ad's web views and the close button.
 */
package io.presage.mraid;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdFrameLayout extends FrameLayout {

    public AdFrameLayout(Context context) {
        super(context);
    }
}
