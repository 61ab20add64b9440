package com.renrelix.fsdk;

import com.duapps.antivirus.R;

/**
 * Dimensions of the caller-ID SDK's cards and pages.
 */
public final class DimenResources {
    public static final int dp_24 = R.dimen.renrelix_dp_24;
    public static final int reminder_setting_title_height = R.dimen.renrelix_reminder_setting_title_height;

    private DimenResources() {
    }
}
