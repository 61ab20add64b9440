/*
 * Callback contract for column ad loads: error code, loaded view, or ad click.
 */
package com.daldato.lazyswipe.ad;

import android.view.View;

import com.duapps.ad.DuNativeAd;

public interface ColumnAdListener {
    void onError(int err);
    void onLoaded(View view);
    void onClick(DuNativeAd duNativeAd);
}
