package com.duapps.scene;

import com.duapps.antivirus.R;

/**
 * Backgrounds of the result page cards, by resource name.
 */
public final class BackgroundIds {
    public static final int list_item_background_normal = R.drawable.list_item_background_normal;
}
