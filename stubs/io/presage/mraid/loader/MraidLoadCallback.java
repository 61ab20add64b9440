/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the end of a preload.
 */
package io.presage.mraid.loader;

public interface MraidLoadCallback {

    void onLoaded();

    void onError();
}
