/*
 * Receives animateValue's fraction, 0 at the start and 1 at the end.
 */
package com.duapps.antivirus.security.antivirus.fragment;

interface AnimationProgressListener {
    void onProgress(float progress);
}
