package com.duapps.scene;

import com.duapps.antivirus.R;

/**
 * Dimensions of the result pages, by resource name.
 */
public final class DimenResources {
    public static final int inner_result_title_margin = R.dimen.inner_result_title_margin;
    public static final int inner_result_title_margin_left = R.dimen.inner_result_title_margin_left;
    public static final int inner_result_title_margin_top = R.dimen.inner_result_title_margin_top;
    public static final int small_card_right_width = R.dimen.small_card_right_width;
}
