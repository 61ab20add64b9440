package com.duapps.ad.stats;

import android.view.View;

/**
 * A click handler that a host sets on an ad wrapper to take over its clicks.
 */
public interface ToolClickHandler {
    void onClick(View view);
}
