package com.duapps.search.internal.buzz;

import java.util.List;

/**
 * When network request hotwords succeed, loads data, cache and moves data into
 * views, which will be consumed by
 * {@link BuzzManager#getViews()}
 */
public interface HotWordsListener {

    /**
     * When network request for hot words succeeded, this callback is invoked.
     *
     * @param data
     *      the data extracted from http request
     */
    void onSuccess(List<String> data);

    /**
     * When network request for hot words fails, this callback is invoked.
     */
    void onFailure(int errorCode);
}
