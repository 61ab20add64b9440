package com.rensaza.service;

import com.duapps.antivirus.R;

/**
 * Colours of the caller-ID SDK.
 */
public final class ColorIds {
    public static final int head_icon_sweep_color = R.color.head_icon_sweep_color;

    private ColorIds() {
    }
}
