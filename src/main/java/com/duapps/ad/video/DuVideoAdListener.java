/*
 * Callbacks for a video ad's playable, start, end and error events.
 */
package com.duapps.ad.video;

import com.duapps.ad.AdError;

public interface DuVideoAdListener {
    void onAdEnd(AdResult adResult);

    void onAdError(AdError adError);

    void onAdPlayable();

    void onAdStart();
}
