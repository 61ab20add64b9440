/*
 * Contract for a video ad: manage listeners, load it, check it is playable, and play it in an
 * Activity.
 */
package com.duapps.ad.video;

import android.app.Activity;

public interface DuVideoAd {
    void addListener(DuVideoAdListener duVideoAdListener);

    void clearListener();

    boolean isAdPlayable();

    void load();

    void playAd(Activity activity);

    void removeListener(DuVideoAdListener duVideoAdListener);

    void setListener(DuVideoAdListener duVideoAdListener);
}
