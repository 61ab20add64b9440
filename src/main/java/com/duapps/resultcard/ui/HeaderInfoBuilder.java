package com.duapps.resultcard.ui;

import android.os.Bundle;

/**
 * Builds the header of a result page: a title line and a sub-title line. The result is the
 * Bundle that ResultPage.setHeader takes (keys {@link #KEY_TITLE}, {@link #KEY_SUBTITLE}).
 */
public class HeaderInfoBuilder {
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUBTITLE = "subtitle";

    private final Bundle bundle = new Bundle();

    public HeaderInfoBuilder setTitle(CharSequence title) {
        bundle.putCharSequence(KEY_TITLE, title);
        return this;
    }

    public HeaderInfoBuilder setSubTitle(CharSequence subTitle) {
        bundle.putCharSequence(KEY_SUBTITLE, subTitle);
        return this;
    }

    public Bundle build() {
        return new Bundle(bundle);
    }
}
