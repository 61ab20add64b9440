/*
 * Adapts one MPData record to the NativeAd interface. Most getters read a field of that record, or
 * return null when no record is held; the rest return fixed values. Registration attaches one
 * MoPubEventHandler as click and touch listener to each clickable view, records the ad view in a
 * static map shared by all instances, reports a show through ToolStatsHelper and queues an
 * ImpressionReportTask on the thread pool. When a view is registered again, whether by this
 * wrapper or by another one, the earlier wrapper is unregistered first. unregisterView and destroy
 * both detach the listeners and remove the map entry.
 */
package com.duapps.ad.mopub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.ToolboxThreadPool;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.entity.video.DuVideoController;
import com.duapps.ad.mopub.model.MPData;
import com.duapps.ad.mopub.task.ImpressionReportTask;
import com.duapps.ad.stats.ToolClickHandler;
import com.duapps.ad.stats.ToolDataWrapper;
import com.duapps.ad.stats.ToolStatsHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class NativeAdMoPubWrapper implements NativeAd {
    final static String TAG = NativeAdMoPubWrapper.class.getSimpleName();
    /**
     * Maps each registered ad view to the wrapper that owns it. Keys are weak, so a view that is
     * discarded does not stay in the map, and the values are weak references, so the map does not
     * keep a wrapper alive.
     */
    private static WeakHashMap<View, WeakReference<NativeAdMoPubWrapper>> viewMapping = new WeakHashMap<View, WeakReference<NativeAdMoPubWrapper>>();
    MPData mMoPubData;
    Context mContext;
    DuAdDataCallBack mDataCallBack;
    /**
     * Holds every view that received mEventHandler, so detachListeners can remove exactly those
     * listeners later.
     */
    private List<View> mClickListeners;
    private MoPubEventHandler mEventHandler;
    View mAdView;
    ToolClickHandler mClickHandler;
    View.OnTouchListener mTouchListener;

    public NativeAdMoPubWrapper(Context context, MPData moPubData) {
        mMoPubData = moPubData;
        mContext = context;
        mClickListeners = new ArrayList<View>();
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack callBack) {
        mDataCallBack = callBack;
    }

    public void setOnTouchListener(View.OnTouchListener l) {
        mTouchListener = l;
    }

    /**
     * Loaded means only that a data record is present; the getters below fall back to null, or to
     * a default, when it is absent.
     */
    final boolean isAdLoaded() {
        return mMoPubData != null;
    }

    /**
     * Removes both listeners from every recorded view and then empties the list, so a second call
     * finds nothing to do.
     */
    private void detachListeners() {
        for (View view : mClickListeners) {
            view.setOnClickListener(null);
            view.setOnTouchListener(null);
        }
        mClickListeners.clear();
    }

    private void addListener(final View view) {
        mClickListeners.add(view);
        view.setOnClickListener(mEventHandler);
        view.setOnTouchListener(mEventHandler);
    }

    /**
     * Depth-first and pre-order, root first. For example, a FrameLayout holding a TextView and a
     * LinearLayout that holds an ImageView yields [FrameLayout, TextView, LinearLayout,
     * ImageView].
     */
    private void collectAllSubViews(List<View> allSubViews, View view) {
        allSubViews.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();

            for (int i = 0; i < childCount; i++) {
                collectAllSubViews(allSubViews, vg.getChildAt(i));
            }
        }
    }

    @Override
    public void registerViewForInteraction(View adView) {
        List<View> allSubViews = new ArrayList<View>();
        collectAllSubViews(allSubViews, adView);
        // The list always contains at least adView, so the empty-list check in the overload never
        // throws when called from here.
        registerViewForInteraction(adView, allSubViews);
    }

    @Override
    public View getCardView() {
        return null;
    }

    @Override
    public void registerViewForInteraction(View adView, List<View> clickableViews) {
        if (adView == null) {
            throw new IllegalArgumentException("Must provide a view");
        }

        if (clickableViews == null || clickableViews.size() == 0) {
            throw new IllegalArgumentException("Invalid set of clickable views");
        }

        // Only logged: registration continues, and the show is still reported with whatever
        // mMoPubData holds.
        if (!isAdLoaded()) {
            LogHelper.e(TAG, "Ad not loaded");
        }

        // unregisterView throws IllegalArgumentException here if another wrapper has since taken
        // over mAdView in viewMapping.
        if (mAdView != null) {
            LogHelper.w(TAG, "Native Ad was already registered with a View, Auto unregistering and proceeding");
            unregisterView();
        }

        // Another live wrapper that still owns this view is unregistered, which removes its
        // listeners and clears its mAdView before this wrapper claims the view.
        if (viewMapping.containsKey(adView) && viewMapping.get(adView).get() != null) {
            viewMapping.get(adView).get().unregisterView();
        }

        // A new handler is created for each registration; the old one was already detached above.
        mEventHandler = new MoPubEventHandler(this);

        mAdView = adView;

        // Set our listener to each view that we can
        for (View clickableView : clickableViews) {
            addListener(clickableView);
        }

        // Replaces any entry for this view, so later unregister checks find this wrapper.
        viewMapping.put(adView, new WeakReference<NativeAdMoPubWrapper>(this));

        if (LogHelper.isLogEnabled()) {
            LogHelper.d(TAG, "Mopub 上报展示数据");
        }

        // Runs on every registration, so registering the same view twice reports two shows.
        ToolStatsHelper.reportShow(mContext, new ToolDataWrapper(mMoPubData));
        ToolboxThreadPool.getInstance().execute(new ImpressionReportTask(mContext, mMoPubData));
    }

    /**
     * Throws if the view's mapping was taken over by another wrapper. mAdView is cleared here,
     * so a later register call does not unregister again.
     */
    @Override
    public void unregisterView() {

        // When nothing is registered the method returns early, and listeners are not detached on
        // that path.
        if (mAdView != null) {
            // Throws if the entry is missing or points to another wrapper, leaving mAdView and the
            // listeners untouched.
            if (!viewMapping.containsKey(mAdView) || viewMapping.get(mAdView).get() != this) {
                throw new IllegalArgumentException("View not regitered with this NativeAd");
            }

            viewMapping.remove(mAdView);
            mAdView = null;

        } else {
            return;
        }

        detachListeners();
    }

    /**
     * Unlike unregisterView, never throws, so calling it repeatedly is
     * harmless.
     */
    @Override
    public void destroy() {
        // Listeners are detached first, even when no view is registered, because the list may
        // still hold views.
        detachListeners();
        if (mAdView != null) {
            viewMapping.remove(mAdView);
            mAdView = null;
        }
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getAdCoverImageUrl() {
        return isAdLoaded() ? mMoPubData.imageUrl : null;
    }

    @Override
    public String getAdIconUrl() {
        return isAdLoaded() ? mMoPubData.iconUrl : null;
    }

    @Override
    public String getAdSocialContext() {
        return null;
    }

    @Override
    public String getAdCallToAction() {
        return isAdLoaded() ? mMoPubData.buttonDes : null;
    }

    @Override
    public String getAdBody() {
        return isAdLoaded() ? mMoPubData.shortDesc : null;
    }

    @Override
    public String getAdTitle() {
        return isAdLoaded() ? mMoPubData.name : null;
    }

    @Override
    public float getAdStarRating() {
        // Falls back to 4.5 when no record is held; otherwise returns the record's pts.
        return !isAdLoaded() ? 4.5f : mMoPubData.pts;
    }

    @Override
    public String getSourceType() {
        return "mopub";
    }

    @Override
    public int getAdChannelType() {
        return 5;
    }

    @Override
    public String getGifUrl() {
        return null;
    }

    @Override
    public String getPkgName() {
        return null;
    }

    @Override
    public int getAdmobAdType() {
        return 0;
    }

    @Override
    public String getAdSource() {
        return "mopub";
    }

    @Override
    public Object getRealData() {
        return mMoPubData;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public DuVideoController getVideoController() {
        return null;
    }
}
