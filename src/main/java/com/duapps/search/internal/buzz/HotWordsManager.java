/*
 * Loads the hot-word list in the background and serves it from SearchPrefs: load starts a
 * HotWordsFetchTask only while no request is pending, HotWordsManagerListener stores the result
 * and clears loading, and getViews, getCount and isFresh read only the stored words and the stored
 * pull time. The request URL comes from the hotwords_url preference, falling back to the static
 * default chosen by setServerEnv.
 */
package com.duapps.search.internal.buzz;

import android.content.Context;
import android.widget.TextView;

import com.duapps.ad.base.ToolboxThreadPool;
import com.duapps.ad.base.Utils;
import com.duapps.search.internal.util.SearchPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Download hotwords
 */
public class HotWordsManager extends BuzzManager {

    private static String hotWordsUrl = "http://api.hotwords.example/adunion/rtb/getHotWord?type=myself";

    /* Listener to receive callback of HotWordsFetchTask */
    private HotWordsListener callback;

    /* Mark this request has started, even if it's not accepted by server yet */
    boolean loading = false;

    /* Record last time of hotword pulling */
    public static long lastRequestTime = 0;

    /**
     * Construct of HotWordsManger.
     *
     * @param context
     *            context
     * @param keyword
     *            current keyword
     */
    public HotWordsManager(Context context, String keyword) {
        super(context, keyword);
        callback = new HotWordsManagerListener(this);
    }

    /**
     * Values other than the three handled ones leave the current default URL as it is.
     */
    public static void setServerEnv(String env) {
        if ("prod".equals(env)) {
            hotWordsUrl = "http://api.hotwords.example/adunion/rtb/getHotWord?type=myself";
        } else if ("dev".equals(env) || "test".equals(env)) {
            hotWordsUrl = "http://sandbox.hotwords.example:8124/adunion/rtb/getHotWord?type=myself";
        }
    }

    @Override
    public void load() {
        // loading stays true until HotWordsManagerListener receives a result, so overlapping calls
        // start no second request.
        if (!Utils.checkNetWork(context) || loading) {
            return;
        }

        loading = true;

        HotWordsFetchTask fetchTask = new HotWordsFetchTask(context, "Myself_"+keyword,
                SearchPrefs.getString(context, "hotwords_url", hotWordsUrl), callback);
        ToolboxThreadPool.getInstance().execute(fetchTask);
    }

    @Override
    public List<TextView> getViews() {
        // Views are rebuilt from the stored list on each call; null means no list has been stored
        // yet.
        List<String> data = SearchPrefs.getHotwordMyself(context);
        List<TextView> views = new ArrayList<>();
        if (data == null) {
            return null;
        }

        for (String str : data) {
            TextView text = new TextView(context);
            text.setText(str);
            views.add(text);
        }
        return views;
    }

    @Override
    public int getCount() {
        return SearchPrefs.getHotwordMyself(context) != null ? SearchPrefs.getHotwordMyself(context).size() : 0;
    }

    @Override
    public boolean isFresh() {
        long passedTime = System.currentTimeMillis() - SearchPrefs.getMyselfLastPull(context);
        // 24 * 3600 * 1000 is 86,400,000 ms; a pull marked 25 hours ago gives false, one marked 23
        // hours ago gives true.
        return passedTime < 24 * 3600 * 1000;
    }

    @Override
    public void reset() {
        clearCache();
    }
}
