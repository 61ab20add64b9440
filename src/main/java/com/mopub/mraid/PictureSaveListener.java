/*
 * Callback pair that PictureSaveTask notifies once a save attempt finishes.
 */
package com.mopub.mraid;

interface PictureSaveListener {
    void onSuccess();
    void onFailure();
}
