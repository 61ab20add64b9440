package com.renrelix.fsdk;

import com.duapps.antivirus.R;

/**
 * Colours of the caller-ID SDK's cards.
 */
public final class ColorResources {
    public static final int transparent = R.color.transparent;

    private ColorResources() {
    }
}
