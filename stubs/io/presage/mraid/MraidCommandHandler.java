/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the handler of the ad script's "mraid://" commands. There is no MRAID script here,
 * so no command comes.
 */
package io.presage.mraid;

import android.app.Activity;

public final class MraidCommandHandler implements MraidUrlHandler {

    public MraidCommandHandler(Activity activity, MraidBridge bridge) {
    }
}
