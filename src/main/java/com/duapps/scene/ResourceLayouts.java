package com.duapps.scene;

import com.duapps.antivirus.R;

/**
 * Layouts of the result page ad cards, by resource name.
 */
public final class ResourceLayouts {
    public static final int ds_ad_admob_content_layout = R.layout.ds_ad_admob_content_layout;
    public static final int ds_ad_admob_install_layout = R.layout.ds_ad_admob_install_layout;
    public static final int ds_ad_large_card = R.layout.ds_ad_large_card;
    public static final int ds_ad_small_card = R.layout.ds_ad_small_card;
}
