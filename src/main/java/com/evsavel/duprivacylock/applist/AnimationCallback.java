package com.evsavel.duprivacylock.applist;

/**
 * Progress of an AnimationHelper.scaleAndTranslate run: start, each frame's scale, end.
 */
public interface AnimationCallback {
    void onStart();

    void onProgress(float progress);

    void onEnd();
}
