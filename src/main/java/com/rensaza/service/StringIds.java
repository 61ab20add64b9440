package com.rensaza.service;

import com.duapps.antivirus.R;

/**
 * Strings of the caller-ID SDK's float window.
 */
public final class StringIds {
    public static final int whost_last_call_info = R.string.whost_last_call_info;

    private StringIds() {
    }
}
