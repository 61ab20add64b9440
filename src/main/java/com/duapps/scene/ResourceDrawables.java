package com.duapps.scene;

import com.duapps.antivirus.R;

/**
 * Drawables of the result page ad cards, by resource name.
 */
public final class ResourceDrawables {
    public static final int ds_ad_default_small_icon = R.drawable.ds_ad_default_small_icon;
}
