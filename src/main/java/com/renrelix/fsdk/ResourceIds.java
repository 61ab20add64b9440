package com.renrelix.fsdk;

import com.duapps.antivirus.R;

/**
 * Drawables of the caller-ID SDK's overlay, cards and block-list pages.
 */
public final class ResourceIds {
    public static final int dc_ad_icon = R.drawable.dc_ad_icon;
    public static final int dc_ad_img = R.drawable.dc_ad_img;
    public static final int dc_black_add_icon_small = R.drawable.dc_black_add_icon_small;
    public static final int dc_close_blue = R.drawable.dc_close_blue;
    public static final int dc_global_arrow_down = R.drawable.dc_global_arrow_down;
    public static final int dc_global_arrow_up = R.drawable.dc_global_arrow_up;
    public static final int dc_ic_square_checked = R.drawable.dc_ic_square_checked;
    public static final int dc_ic_square_unchecked = R.drawable.dc_ic_square_unchecked;
    public static final int dc_icon_contact = R.drawable.dc_icon_contact;
    public static final int dc_icon_idenfied = R.drawable.dc_icon_idenfied;
    public static final int dc_icon_unknow = R.drawable.dc_icon_unknow;
    public static final int du_caller_ad_corner_bg = R.drawable.du_caller_ad_corner_bg;
    public static final int du_caller_blue_header_bg = R.drawable.du_caller_blue_header_bg;
    public static final int du_caller_bluefloatview_bg = R.drawable.du_caller_bluefloatview_bg;
    public static final int du_caller_redfloatview_bg = R.drawable.du_caller_redfloatview_bg;
    public static final int renrelix_ad_education_selector = R.drawable.renrelix_ad_education_selector;
    public static final int renrelix_ad_express_selector = R.drawable.renrelix_ad_express_selector;
    public static final int renrelix_ad_hotel_selector = R.drawable.renrelix_ad_hotel_selector;
    public static final int renrelix_ad_other_selector = R.drawable.renrelix_ad_other_selector;
    public static final int renrelix_ad_scam_selector = R.drawable.renrelix_ad_scam_selector;
    public static final int renrelix_ad_spam_selector = R.drawable.renrelix_ad_spam_selector;
    public static final int renrelix_ad_travel_selector = R.drawable.renrelix_ad_travel_selector;
    public static final int renrelix_spam_ad_bg2 = R.drawable.renrelix_spam_ad_bg2;
    public static final int renrelix_spam_ad_bg3 = R.drawable.renrelix_spam_ad_bg3;

    private ResourceIds() {
    }
}
