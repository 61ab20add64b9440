package com.duapps.search.internal.stats;

import android.content.Context;

import com.duapps.antivirus.base.EventReporter;

/**
 * The search module's analytics: each event is counted under the "search" category of the app's reporter.
 */
public class SearchReporter {
    private static final String CATEGORY = "search";
    private static SearchReporter instance;
    private final EventReporter reporter;

    private SearchReporter(Context context) {
        reporter = EventReporter.getInstance(context.getApplicationContext());
    }

    public static synchronized SearchReporter getInstance(Context context) {
        if (instance == null) {
            instance = new SearchReporter(context);
        }
        return instance;
    }

    public static SearchReporter getReporter(Context context) {
        return getInstance(context);
    }

    private void count(String key) {
        reporter.reportCount(CATEGORY, key, 1);
    }

    public void reportFloatShow() {
        count("float_show");
    }

    public void reportExpand() {
        count("float_expand");
    }

    public void reportSourceTag(String sourceTag) {
        count("source_" + sourceTag);
    }

    public void reportSearchWindowCreated() {
        count("window_created");
    }

    public void reportBuzzCardClick() {
        count("buzz_card_click");
    }

    public void reportBuzzItemClick() {
        count("buzz_item_click");
    }

    /** One hot-words request: its HTTP status (-1 when it failed) under the provider's label, and its duration. */
    public void reportBuzzRequest(int statusCode, long cost, String label) {
        reporter.reportCount(CATEGORY, "buzz_" + label + "_" + statusCode, 1);
        reporter.reportCount(CATEGORY, "buzz_" + label + "_cost", cost);
    }

    public void reportRefreshClick() {
        count("refresh_click");
    }

    public void reportSettingsClick() {
        count("settings_click");
    }

    public void onNoNetViewShown() {
        count("no_net_show");
    }

    public void onNetworkCheckClicked() {
        count("network_check_click");
    }

    public void reportSuggestionCount(int n) {
        reporter.reportCount(CATEGORY, "suggestions", n);
    }

    public void reportEngineUsed(String engine) {
        count("engine_" + engine);
    }

    public void reportSearchBoxFocus() {
        count("box_focus");
    }

    public void reportAllRecordsCleared() {
        count("records_cleared");
    }

    public void reportHistoryClick() {
        count("history_click");
    }

    public void reportRecordDeleted() {
        count("record_deleted");
    }

    public void reportHistoryShown() {
        count("history_show");
    }

    public void reportHotwordClick(String keyword) {
        count("hotword_click_" + keyword);
    }

    public void reportSuggestionClick() {
        count("suggestion_click");
    }
    public void reportSearchStart() {
        count("search_start");
    }

    public void reportNetworkCheckClick() {
        count("network_check_click");
    }

    public void reportNoNetShown() {
        count("no_net_show");
    }

    public void reportAdRequest() {
        count("ad_request");
    }

    public void reportAdImpression() {
        count("ad_impression");
    }

    public void reportAdClick() {
        count("ad_click");
    }

    public void reportLoadFailed() {
        count("load_failed");
    }

    public void reportReloadClick() {
        count("reload_click");
    }

    public void reportHotwordsShow(String source) {
        count("hotwords_show_" + source);
    }

    /** The answer to a request of the start page (native ad or hot words): its result code and its duration. */
    public void reportRequestResult(String request, String result, long cost) {
        reporter.reportCount(CATEGORY, request + "_" + result, 1);
        reporter.reportCount(CATEGORY, request + "_cost", cost);
    }
}
