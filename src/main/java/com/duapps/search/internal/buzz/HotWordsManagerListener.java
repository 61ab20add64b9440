/*
 * Receives HotWordsFetchTask results for one HotWordsManager, clears its loading flag and either
 * stores at least seven distinct words or reports failure to the manager's BuzzListener.
 */
package com.duapps.search.internal.buzz;

import com.duapps.search.internal.util.SearchPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to deal with callback from {@link HotWordsFetchTask}.
 */
class HotWordsManagerListener implements HotWordsListener {

    final HotWordsManager manager;

    HotWordsManagerListener(HotWordsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<String> data) {
        manager.loading = false;
        data = dedupe(data);

        // Nine words with three repeats leave six distinct ones, so 1001 is reported and the
        // previously stored list and pull time stay unchanged.
        if (data.size() < 7) {
            manager.listener.onFailure(1001);// require at least 7 distinct hot words
        } else {
            SearchPrefs.markMyselfPulled(manager.context);
            SearchPrefs.setHotwordMyself(manager.context, data);
            manager.listener.onSuccess(manager.getViews());
        }
    }

    @Override
    public void onFailure(int errorCode) {
        manager.loading = false;
        manager.listener.onFailure(errorCode);
    }

    /**
     * Keeps the first occurrence of each word, in the original order.
     */
    private List<String> dedupe(List<String> data) {
        List<String> result = new ArrayList<>();
        for (String str : data) {
            if (!result.contains(str)) {
                result.add(str);
            }
        }
        return result;
    }

}
