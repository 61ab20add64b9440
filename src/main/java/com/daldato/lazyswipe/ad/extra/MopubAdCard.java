/*
 * Hosts a MoPubView, taken from the ad's raw data, inside a scroll view, with an animated arrow
 * that shows more content lies below. The constructor stores the context and runs bindData.
 * bindData calls initViews once to inflate the layout and shrink the scroll view by the navigation
 * bar height, then attaches the MoPubView and starts the arrow animation. It also adds a touch
 * listener that hides the arrow at the bottom of the scroll. release empties the scroll view, so
 * the MoPubView no longer has this card as its parent.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.utils.DeviceUtils;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.ScreenUtils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.mopub.mobileads.MoPubView;

/**
 * 主要显示mopub的广告,他与给布局与众不同。并且是有容器自己添加的
 */

public class MopubAdCard extends BaseCardView {

    private MoPubView mopubView;
    /**
     * This field is assigned after super returns. bindData is called only after that assignment,
     * so initViews sees the context.
     */
    private Context context;
    private View contentView;
    ScrollView scrollView;
    ImageView arrowView;

    public MopubAdCard(Context context, NativeAd nativeAd) {
        this(context, nativeAd, false);
    }

    public MopubAdCard(Context context, NativeAd nativeAd, boolean fromGallery) {
        super(context, nativeAd, fromGallery);
        this.context = context;
        bindData();
    }

    @Override
    protected void initViews() {
        if (viewInflated) {
            return;
        }
        contentView = inflate(context, LayoutResources.swipe_mpb_ad_card, this);
        scrollView = (ScrollView) contentView.findViewById(IdResources.ad_card_mpb_container);
        // adjustHeight needs scrollView to be found first.
        adjustHeight();
        arrowView = (ImageView) contentView.findViewById(IdResources.ad_card_mpb_arrow);
        viewInflated = true;
    }

    @Override
    protected void bindData() {
        initViews();
        //bindData的时候MoPubView可能没有父容器。所以如果有父容器，应该抛出异常
        mopubView = (MoPubView) nativeAd.getRealData();
        // A view can have only one parent, so a MoPubView that is already attached is never added.
        // Debug builds throw; other builds leave the card without the ad.
        if (mopubView.getParent() != null) {
            if (Logger.DEBUG) {
                throw new IllegalArgumentException("MoPubView cant`t has parent");
            }
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // With auto refresh off, MoPub does not load a new ad into this view on its own timer.
        mopubView.setAutorefreshEnabled(false);
        scrollView.addView(mopubView, params);
        // Blocking descendant focus keeps the ad's child views from taking focus.
        scrollView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // An AnimationDrawable does nothing until start is called. The cast throws if the resource
        // is of another drawable type.
        AnimationDrawable ad = (AnimationDrawable) getResources().getDrawable(DrawableIds.du_swipe_mpb_ad_card_arrow_anim);
        arrowView.setImageDrawable(ad);
        ad.start();
        // On large and extra-large screens, the scroll view wraps its content and the arrow is
        // hidden. This replaces the navigation-bar adjustment made in initViews.
        if (ScreenUtils.isLargeScreen(context) || ScreenUtils.isXLargeScreen(context)) {
            FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            parentParams.height = LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(parentParams);
            arrowView.setVisibility(View.GONE);
        }
        scrollView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The view is at the bottom when the child's height minus the viewport height
                // equals scrollY. For example, a 1400 px child in a 900 px viewport at scrollY 500
                // hides the arrow, and any other scrollY shows it. Returning false lets the scroll
                // view still handle the touch.
                if (scrollView.getChildCount() > 0) {
                    if (scrollView.getChildAt(0).getHeight() - scrollView.getHeight() == scrollView.getScrollY()) {
                        arrowView.setVisibility(View.GONE);
                    } else {
                        arrowView.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

    }

    public MoPubView getMopubView() {
        return mopubView;
    }

    @Override
    protected void onViewClicked(View view) {
        Logger.debug("View", "onView Clicked , View Title :" + nativeAd.getAdTitle());
    }

    @Override
    public void release() {
        super.release();
        // Removing the children detaches the MoPubView, so it can be added to another parent.
        if (scrollView != null) {
            scrollView.removeAllViews();
        }
    }

    /**
     * Subtracts the navigation bar height from the scroll view's layout height; for example, a
     * height of 1600 px with a 144 px bar gives 1456 px. This expects a fixed pixel height:
     * MATCH_PARENT (-1) or WRAP_CONTENT (-2) would become a larger negative value.
     */
    private void adjustHeight() {
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        Point p = DeviceUtils.getNavigationBarSize(context);
        parentParams.height -= p.y;
        scrollView.setLayoutParams(parentParams);
    }

}
