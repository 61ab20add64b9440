/*
 * Wraps one AdData record as a NativeAd. Every getter except getBrand, getRealData and the
 * fixed-value ones reads a field of the record, and returns null (or 0 for the rating) when no
 * record is held. registerViewForInteraction makes one EventHandler the click and touch listener
 * of a view tree, then sends impression reports. A static weak map from ad view to wrapper lets a
 * view belong to only one wrapper: registering takes the view from any earlier owner. Expected
 * order is register, then unregisterView or destroy, which remove the listeners and the map entry.
 */
package com.duapps.ad.taboola;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.AdData;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.entity.video.DuVideoController;
import com.duapps.ad.stats.ToolClickHandler;
import com.duapps.ad.stats.ToolDataWrapper;
import com.duapps.ad.stats.ToolStatsHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class TaboolaAdDLWrapper implements NativeAd {
    /**
     * Shared by every wrapper. Weak keys drop the entry once a view is garbage-collected, and weak
     * values keep the map from holding wrappers alive. It is read and written by register,
     * unregisterView and destroy.
     */
    private static WeakHashMap<View,WeakReference<TaboolaAdDLWrapper>> viewMapping=new WeakHashMap<>();
    static final String TAG=DuNativeAd.class.getSimpleName();
    /**
     * Record behind the getters; when it is null, isAdLoaded returns false.
     */
    AdData mAdaData;
    Context mContext;
    DuAdDataCallBack mDataCallBack;
    /**
     * When non-null, this handler takes over click handling from the default report-and-open path
     * in EventHandler.onClick.
     */
    ToolClickHandler mClickHandler;
    View mAdView;
    /**
     * Every view that received the listeners, kept so detachListeners can clear exactly those
     * views later.
     */
    private List<View> mClickListeners;
    private EventHandler mEventHandler;

    /**
     * Optional listener that EventHandler hands each touch event to.
     */
    View.OnTouchListener mTouchListener;
    /**
     * Only stores the arguments; no view is touched until registerViewForInteraction.
     */
    public TaboolaAdDLWrapper(Context context,AdData adaData,DuAdDataCallBack dataCallBack){
        this.mAdaData=adaData;
        this.mContext=context;
        this.mDataCallBack=dataCallBack;
        mClickListeners = new ArrayList<>();
    }
    @Override
    public void setMobulaAdListener(DuAdDataCallBack duNativeAdListener) {
        mDataCallBack=duNativeAdListener;
    }

    public void setOnTouchListener(View.OnTouchListener touchListener){
        mTouchListener=touchListener;
    }

    @Override
    public void registerViewForInteraction(View ad_view) {
        // Collect all the children of the Ad's tree
        ArrayList<View> clickableViews = new ArrayList<>();
        // The root goes in first and then every descendant, so the whole tree becomes clickable. A
        // plain View gives a one-element list, which still passes the non-empty check in the
        // two-argument overload.
        collectAllSubViews(clickableViews, ad_view);
        registerViewForInteraction(ad_view,clickableViews);
    }

    @Override
    public void registerViewForInteraction(View adView, List<View> views) {
        if(adView == null){
            throw new IllegalArgumentException("Must provide a view");
        }
        // A null or empty list is rejected before any state changes, so a failed call leaves an
        // earlier registration in place.
        if(views == null || views.size() == 0) {
            throw new IllegalArgumentException("Invalid set of clickable views");
        }
        // A missing record is only logged; registration still goes on.
        if(!isAdLoaded()){
            LogHelper.e(TAG, "Ad not loaded");
        }

        // If the ad was already previously registered then unregister it first
        if(mAdView != null){
            LogHelper.w(TAG, "Native Ad was already registered with a View, Auto unregistering and proceeding");
            unregisterView();
        }

        // If another wrapper still owns this view, it is detached first so its map entry and
        // listeners are cleared before this wrapper's listeners go on.
        if(viewMapping.containsKey(adView) && viewMapping.get(adView).get()!=null){
            TaboolaAdDLWrapper other = viewMapping.get(adView).get();
            other.unregisterView();
        }
        // A fresh handler per registration; the same instance is both the click listener and the
        // touch listener on each clickable view.
        mEventHandler = new EventHandler(this);
        mAdView = adView;
        for (View clickable : views) {
            addListener(clickable);
        }

        // Recording ownership lets a later registration of this view by another wrapper find and
        // unregister this one.
        viewMapping.put(adView,new WeakReference<>(this));
        //曝光
        ToolStatsHelper.reportShow(mContext,new ToolDataWrapper(mAdaData));
        // The local show report above is always sent. The online impression report also needs a
        // non-empty impUrls array and an available network.
        if (mAdaData.impUrls!= null && mAdaData.impUrls.length > 0) {
            if (Utils.checkNetWork(mContext)) {
                ToolStatsHelper.reportOnlineShow(mContext, mAdaData);
            }
        }

    }



    /**
     * "Loaded" means only that a record is held; none of its fields are checked.
     */
    final boolean isAdLoaded() {
        if(mAdaData != null){
            return true;
        }
        return false;
    }

    @Override
    public void unregisterView() {
        if(mAdView != null){
            // Only the wrapper the map currently names may detach the view. Otherwise
            // IllegalArgumentException is thrown before mAdView is cleared, so the field keeps its
            // value.
            if(viewMapping.containsKey(mAdView) && viewMapping.get(mAdView).get()==this){
                // Safety mechanism so views are not modified if this view was not registered
                // to an ad
                viewMapping.remove(mAdView);
                detachListeners();
            } else{
                throw new IllegalArgumentException("View not regitered with this NativeAd");
            }
            mAdView = null;
        }
    }

    /**
     * Clears both listeners on each recorded view and empties the list, so a second call does
     * nothing more.
     */
    private void detachListeners() {
        for (View clickable : mClickListeners) {
            clickable.setOnClickListener(null);
            clickable.setOnTouchListener(null);
        }
        mClickListeners.clear();
    }

    private void addListener(View view) {
        mClickListeners.add(view);
        view.setOnClickListener(mEventHandler);
        view.setOnTouchListener(mEventHandler);

    }

    /**
     * Depth-first, pre-order: the view, then each child subtree in index order. For example, a
     * layout with children A and B, where A holds C, gives [layout, A, C, B].
     */
    private void collectAllSubViews(List<View> clickableViews, View view) {
        clickableViews.add(view);
        // Recursively handle children :
        if(view instanceof ViewGroup){
            ViewGroup root = (ViewGroup) view;
            int childCount = root.getChildCount();
            for(int i=0; i<childCount; i++){
                collectAllSubViews(clickableViews, root.getChildAt(i));
            }
        }
    }

    @Override
    public String getAdCoverImageUrl() {
        if(!isAdLoaded()){
            return null;
        }
        return mAdaData.imageUrl;
    }

    @Override
    public String getAdIconUrl() {
        if(!isAdLoaded()){
            return null;
        }
        return mAdaData.iconUrl;
    }

    @Override
    public String getAdSocialContext() {
        if(!isAdLoaded()){
            return null;
        }
        return mAdaData.desc;
    }

    @Override
    public String getAdCallToAction() {
        if(!isAdLoaded()){
            return null;
        }
        return mAdaData.buttonDes;
    }

    @Override
    public String getAdBody() {
        if(!isAdLoaded()){
            return null;
        }
        return mAdaData.shortDesc;
    }

    @Override
    public String getAdTitle() {
        if(!isAdLoaded()){
            return null;
        }
        return mAdaData.name;
    }

    @Override
    public float getAdStarRating() {
        if(!isAdLoaded()){
            return 0;
        }
        return mAdaData.pts;
    }

    @Override
    public void destroy() {
        // Unlike unregisterView, this never throws. It removes the map entry for its view without
        // checking ownership, and drops the data callback so no further onAdClick is delivered.
        mDataCallBack=null;
        detachListeners();
        if (mAdView != null) {
            viewMapping.remove(mAdView);
            mAdView=null;
        }
    }

    @Override
    public String getId() {
        if(!isAdLoaded()){
            return null;
        }

        // Appending "" turns the id into its string form.
        return mAdaData.id+"";
    }

    @Override
    public String getGifUrl() {
        if(!isAdLoaded()){
            return null;
        }

        return mAdaData.gifUrl;
    }

    @Override
    public String getPkgName() {
        if(!isAdLoaded()){
            return null;
        }

        return mAdaData.pkgName;
    }

    @Override
    public int getAdChannelType() {
        return 7;
    }

    @Override
    public String getSourceType() {
        if(!isAdLoaded()){
            return null;
        }
        // Joins the two fields with an underscore; for example, sType "x" and urlSource "y" give
        // "x_y".
        return mAdaData.sType+"_"+mAdaData.urlSource;
    }

    @Override
    public String getAdSource() {
        if(!isAdLoaded()){
            return null;
        }
        return mAdaData.sType;
    }

    @Override
    public int getAdmobAdType() {
        return -1;
    }

    @Override
    public String getBrand() {
        return mAdaData.brand;
    }

    @Override
    public DuVideoController getVideoController() {
        return null;
    }

    @Override
    public Object getRealData() {
        return mAdaData;
    }

    @Override
    public View getCardView() {
        return null;
    }

    /**
     * Static, so it holds the wrapper only through this explicit field. Because the views hold the
     * handler, a registered view keeps its wrapper reachable until the listeners are detached.
     */
    private static class EventHandler implements View.OnClickListener,View.OnTouchListener {
        TaboolaAdDLWrapper mTaboolaAdDLWrapper;

        public EventHandler(TaboolaAdDLWrapper taboolaAdDLWrapper) {
            mTaboolaAdDLWrapper = taboolaAdDLWrapper;
        }

        @Override
        public void onClick(View view) {
            // The data callback hears about every click before either handling path runs.
            if (mTaboolaAdDLWrapper.mDataCallBack != null) {
                mTaboolaAdDLWrapper.mDataCallBack.onAdClick();
            }

            // A set click handler takes the click entirely: no click report and no click-manager
            // call follow.
            if (mTaboolaAdDLWrapper.mClickHandler != null) {
                mTaboolaAdDLWrapper.mClickHandler.onClick(view);
                return;
            }
            Context context = mTaboolaAdDLWrapper.mContext;
            if (context != null && mTaboolaAdDLWrapper.mAdaData != null) {
                ToolStatsHelper.reportClick(context,new ToolDataWrapper(mTaboolaAdDLWrapper.mAdaData));
            }
            // Default path: after the click report, the record goes to the click-manager
            // singleton, built from the application context, only if checkValid passes.
            if (mTaboolaAdDLWrapper.mAdaData.checkValid()) {
                TaboolaClickManager.getInstance(view.getContext().getApplicationContext()).onClick(mTaboolaAdDLWrapper.mAdaData);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false when no listener is set, so the touch is not consumed and the view's
            // normal click handling, and with it onClick, still runs.
            return mTaboolaAdDLWrapper.mTouchListener != null && mTaboolaAdDLWrapper.mTouchListener.onTouch(v, event);
        }
    }
}
