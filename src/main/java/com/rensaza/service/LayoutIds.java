package com.rensaza.service;

import com.duapps.antivirus.R;

/**
 * Layouts of the caller-ID SDK.
 */
public final class LayoutIds {
    public static final int add_contacts = R.layout.whosdk_add_contacts;
    public static final int ds_completemark_star_layout = R.layout.ds_completemark_star_layout;
    public static final int phone_float_view = R.layout.whosdk_phone_float_view;

    private LayoutIds() {
    }
}
