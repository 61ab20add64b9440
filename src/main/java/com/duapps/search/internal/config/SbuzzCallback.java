package com.duapps.search.internal.config;

import java.util.List;

/**
 * Hot words as plain text, for hosts that draw their own hints (the swipe panel).
 */
public interface SbuzzCallback {
    void onSuccess(List<String> words);

    void onFail();
}
