/*
 * Fragment that fills the search page with a hotwords card and a pager of native ads, and requests
 * both when its view is created. The ad listener and the buzz listener each record their outcome
 * in shared volatile flags. When the later of the two to finish finds both failed and stopped
 * still false, it posts loadFailedTask to the main-thread handler, which shows a failure layout
 * with a reload button. Reload clears the flags and starts both requests again, or calls
 * HotwordCallback.onNetworkError when offline. A loading dialog covers the wait and is closed by
 * the first successful result or by the failure view.
 */
package com.duapps.search.ui.ads;

import com.duapps.search.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.search.internal.config.SearchBuzzController;
import com.duapps.search.internal.buzz.BuzzListener;
import com.duapps.search.internal.stats.SearchReporter;
import com.duapps.search.internal.util.CommonUtils;
import com.duapps.search.internal.util.SearchPrefs;
import com.duapps.search.ui.view.DuSearchView;
import com.duapps.search.ui.view.HotwordClickListener;
import com.duapps.search.ui.view.HotwordsCardView;
import com.duapps.search.ui.view.LoadingDialog;
import com.duapps.search.ui.view.NativeAdPagerAdapter;
import com.duapps.search.ui.view.SearchViewFixedViewPager;

import java.util.ArrayList;
import java.util.List;

public class SearchAdFragment extends Fragment {
    static final String TAG = SearchAdFragment.class.getSimpleName();
    /**
     * Set by showAds and onAdLoaded; while it is true, requestHotwords skips the loading dialog.
     */
    boolean adLoaded;
    /**
     * Written from the buzz callbacks and read from the ad callbacks, hence volatile; it becomes
     * true only in onFailure.
     */
    volatile boolean hotwordsLoaded;
    /**
     * True after an ad error, or from the start when adCountLimit is zero, so a hotwords failure
     * alone can then bring up the failure view.
     */
    volatile boolean adFailed;
    /**
     * Set once the failure view is shown. It blocks another failure post and the initial ad load
     * until reload clears it.
     */
    volatile boolean stopped;
    Activity activity;
    private String sourceTag;
    private int sid;
    /**
     * Ad count from SearchPrefs; zero or less skips ad loading entirely.
     */
    int adCountLimit;
    /**
     * Start times used to compute the request durations reported to SearchReporter.
     */
    long adRequestTime;
    long buzzRequestTime = 0;
    DuNativeAd nativeAd;
    List<NativeAd> adList = new ArrayList<NativeAd>();
    private SearchViewFixedViewPager adPager;
    private RelativeLayout adLayout;
    FrameLayout buzzContainer;
    HotwordCallback callback;
    private LoadingDialog loadingDialog;

    private TextView reloadButton;
    private RelativeLayout failedLayout;
    private NativeAdPagerAdapter adAdapter;
    private int cardMargin;
    /**
     * Bound to the main looper, so loadFailedTask runs on the UI thread even when a callback
     * arrives on another thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    View blackBg;

    public void setCallback(HotwordCallback callback) {
        this.callback = callback;
    }

    /**
     * Reports the click and passes the text to the callback, then writes finalSearchUrl, not the
     * text, into the activity's search edit field.
     */
    HotwordClickListener hotwordListener = new HotwordClickListener() {

        @Override
        public void onHotwordClick(String text, String finalSearchUrl, String searchTerm) {
            SearchReporter.getInstance(activity.getApplicationContext()).reportHotwordClick(searchTerm);
            callback.onHotwordSelected(text);
            EditText editText = (EditText) activity.findViewById(R.id.search_edit_text);
            editText.setText(finalSearchUrl);
        }
    };

    /**
     * Keeps the host activity, through which every later step reads context, views and prefs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "onCreate");
        // getArguments() must not be null; sid is 0 when sidKey is absent.
        Bundle bundle = getArguments();
        sourceTag = bundle.getString("sourceTagKey");
        sid = bundle.getInt("sidKey");
        // The ad placement id comes from SearchPrefs.getSid, not from the sid argument read above.
        nativeAd = new DuNativeAd(activity.getApplicationContext(), SearchPrefs.getSid(activity));
        adAdapter = new NativeAdPagerAdapter(activity);
        adCountLimit = SearchPrefs.getSearchAdNum(activity.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.d(TAG, "onCreateView");
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.du_search_ad_fragment_layout, container, false);
        adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        // With no callback and no network, the fragment returns no view and starts no requests.
        if (callback == null && !Utils.checkNetWork(activity.getApplicationContext())) {
            //接口回调为空且没有网络 不展现界面
            return null;
        }

        // Hotwords are requested before ads, so the loading dialog appears unless an ad has
        // already loaded.
        adRequestTime = SystemClock.elapsedRealtime();
        buzzContainer = (FrameLayout) view.findViewById(R.id.search_buzz_card);
        //开始请求热词
        requestHotwords();
        if (adCountLimit > 0) {
            adPager = (SearchViewFixedViewPager) view.findViewById(R.id.ad_view_pager);
            cardMargin = activity.getResources().getDimensionPixelSize(R.dimen.yahoo_ad_card_margin);

            // Ads already held in adList from an earlier load are shown at once, without a new
            // request.
            if (adList.size() > 0) {
                //有缓存
                showAds();
            } else {
                SearchPrefs.getSearchAdNum(activity.getApplicationContext());
                if (adList.size() > 0) {
                    //有缓存
                    showAds();
                } else {
                    // The listener is set before load(), so both callbacks are in place when
                    // results arrive.
                    nativeAd.setMobulaAdListener(new DuAdListener() {

                        @Override
                        public void onError(DuNativeAd adData, AdError error) {
                            long adEnd = SystemClock.elapsedRealtime();
                            SearchReporter.getInstance(activity.getApplicationContext()).reportRequestResult("nativeAd", "" + error
                                    .getErrorCode(), adEnd - adRequestTime);

                            adLoaded = false;
                            adFailed = true;
                            LogHelper.d(TAG, "Ad onError : " + error.getErrorCode());

                            // Only the side that finishes second sees the other's failure flag, so
                            // the failure view is posted once; removeCallbacksAndMessages first
                            // drops any pending post.
                            if (hotwordsLoaded && !stopped) {
                                //both finished
                                handler.removeCallbacksAndMessages(null);
                                handler.post(loadFailedTask);
                            }
                        }

                        @Override
                        public void onClick(DuNativeAd ad) {
                            //未使用
                        }

                        @Override
                        public void onAdLoaded(DuNativeAd ad) {
                            long adEnd = SystemClock.elapsedRealtime();
                            SearchReporter.getInstance(activity.getApplicationContext()).reportRequestResult("nativeAd", "200", adEnd - adRequestTime);
                            adLoaded = true;
                            adFailed = false;
                            LogHelper.d(TAG, "onAdLoaded");
                            // Each loaded ad is appended, and the whole list is shown again so the
                            // padding matches the new size.
                            adList.add(ad.getDuAdData());
                            showAds();
                        }
                    });
                    //load ads data
                    if (!stopped) {
                        nativeAd.load();
                        // adRequestTime is reset right after load() is called, so the reported ad
                        // duration starts at the actual request.
                        adRequestTime = SystemClock.elapsedRealtime();
                        SearchReporter.getInstance(activity.getApplicationContext()).reportAdRequest();
                    }
                }
            }
        } else {
            //广告数量为0
            adFailed = true;
        }

        // Tapping the dark backdrop hides it and clears search focus; focus is also cleared once
        // while the view is created.
        blackBg = view.findViewById(R.id.black_bg);
        blackBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "mAdBg onClick");
                blackBg.setVisibility(View.GONE);
                DuSearchView searchView = (DuSearchView) activity.findViewById(R.id
                        .du_search_bar);
                searchView.clearSearchFocus();
            }
        });
        DuSearchView searchView = (DuSearchView) activity.findViewById(R.id
                .du_search_bar);
        searchView.clearSearchFocus();

        return view;
    }


    /**
     * Shows the loading dialog unless ads are already loaded and hides any failure view from an
     * earlier attempt. It then records the source tag and starts the buzz request, whose result
     * arrives in buzzListener.
     */
    final void requestHotwords() {
        if (!adLoaded) {
            showLoading(R.string.search_loading_message);
        }
        if (failedLayout != null) {
            failedLayout.setVisibility(View.GONE);
        }
        SearchBuzzController.getInstance(activity).recordKeyword(sourceTag);
        buzzRequestTime = SystemClock.elapsedRealtime();
        SearchBuzzController.getInstance(activity).requestHotwords(buzzListener);

    }

    /**
     * The dialog is created once and reused, and cancelling it finishes the activity. The message
     * is always set, but the dialog is shown only while the activity is neither destroyed nor
     * finishing.
     */
    protected void showLoading(int action) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    activity.finish();
                }
            });
        }
        loadingDialog.setMessage(action);
        if (activity != null && !CommonUtils.isActivityDestroyed(activity) && !activity
                .isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Destroys the native ad and removes a pending failure post so it cannot run after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        nativeAd.destroy();
        handler.removeCallbacks(loadFailedTask);
        dismissLoading();
    }

    Runnable loadFailedTask = new Runnable() {

        @Override
        public void run() {
            showLoadFailed();
        }
    };

    /**
     * Sets stopped so neither callback posts the failure again. It then inflates a failure layout
     * into adLayout with its own backdrop and reload button, replacing the failedLayout and
     * blackBg fields.
     */
    final void showLoadFailed() {
        stopped = true;
        dismissLoading();
        SearchReporter.getInstance(activity.getApplicationContext()).reportLoadFailed();
        failedLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.search_loading_failed_layout, null);
        reloadButton = (TextView) failedLayout.findViewById(R.id.search_reload);
        blackBg = failedLayout.findViewById(R.id.black_bg);
        blackBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (LogHelper.isLogEnabled()) {
                    LogHelper.d(TAG, "mAdBg onClick");
                }
                blackBg.setVisibility(View.GONE);
                DuSearchView searchView = (DuSearchView) activity.findViewById(R.id
                        .du_search_bar);
                searchView.clearSearchFocus();
            }
        });
        adLayout.addView(failedLayout);
        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchReporter.getInstance(activity.getApplicationContext()).reportReloadClick();
                // Reload resets all four flags and restarts both requests. With adCountLimit zero
                // it marks ads as failed again, so a hotwords failure alone still shows the
                // failure view; requestHotwords hides this layout.
                if (Utils.checkNetWork(activity.getApplicationContext())) {
                    adLoaded = false;
                    hotwordsLoaded = false;
                    adFailed = false;
                    stopped = false;
                    if (adCountLimit > 0) {
                        nativeAd.load();
                    } else {
                        adFailed = true;
                    }
                    requestHotwords();
                } else {
                    //无网络时通知回调
                    if (callback != null) {
                        callback.onNetworkError();
                    }
                }
            }
        });
    }

    /**
     * Marks ads as loaded, closes the dialog and rebinds the adapter with the whole list. It needs
     * adPager, which onCreateView sets only when adCountLimit is above zero. One ad gets
     * cardMargin padding on both sides; with 2 ads the padding is (cardMargin, 0, 0, 0).
     */
    final void showAds() {
        adLoaded = true;
        dismissLoading();

        adAdapter.setAds(adList);

        if (adList.size() == 1) {
            adPager.setPadding(cardMargin, 0, cardMargin, 0);
        } else {
            adPager.setPadding(cardMargin, 0, 0, 0);
        }

        adPager.setAdapter(adAdapter);
        adPager.setCurrentPage(0, false);
    }

    private BuzzListener buzzListener = new BuzzListener() {

        @Override
        public void onSuccess(List<TextView> views) {
            // Shown hotwords leave the flag clear, so the failure view follows only when both
            // sides fail.
            hotwordsLoaded = false;
            long adEnd = SystemClock.elapsedRealtime();
            SearchReporter.getInstance(activity.getApplicationContext()).reportRequestResult("searchBuzz", "200", adEnd - buzzRequestTime);
            LogHelper.d(TAG, "hotwordsLoaded");

            // The card is built on the callback's thread but attached on the UI thread through
            // runOnUiThread; the show report is sent without waiting for that.
            final HotwordsCardView hotwordsCard = new HotwordsCardView(activity, hotwordListener, views);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    buzzContainer.removeAllViews();
                    buzzContainer.addView(hotwordsCard);
                    buzzContainer.setVisibility(View.VISIBLE);
                    dismissLoading();
                }
            });
            String from = SearchBuzzController.getInstance(activity.getApplicationContext()).getSourceName();
            SearchReporter.getInstance(activity.getApplicationContext()).reportHotwordsShow(from);
        }

        @Override
        public void onFailure(int errorCode) {
            long adEnd = SystemClock.elapsedRealtime();
            SearchReporter.getInstance(activity.getApplicationContext()).reportRequestResult("searchBuzz", "" + errorCode, adEnd - buzzRequestTime);
            // Marking the hotwords side as failed lets a later ad error show the failure view; if
            // ads have already failed, the failure view is posted now.
            hotwordsLoaded = true;
            if (adFailed && !stopped) {
                //both finished
                handler.removeCallbacksAndMessages(null);
                handler.post(loadFailedTask);
            }
        }
    };


}
