/*
 * Adapts an existing BuzzCardBase to the BaseCardView type by adding it as a child and forwarding
 * clicks, show reports, click listeners and the source type to it. No NativeAd is involved,
 * because the base constructor receives null.
 */
package com.lemon.sweetcandy.ad.extra;

import android.content.Context;
import android.view.View;

import com.lemon.sweetcandy.ad.buzz.BuzzCardBase;

/**
 * 包装已有卡片的视图
 */
public class WrappedAdCardView extends BaseCardView {
    BuzzCardBase adView;

    public WrappedAdCardView(Context context, BuzzCardBase adView) {
        super(context, null, false);
        // Must be assigned before bindData runs, since initView adds adView to this view.
        this.adView = adView;
        bindData();

    }



    /**
     * 初始化视图: 添加被包装的卡片, 并把点击转发给它
     */
    @Override
    protected void initView() {
        if (inflated) {
            return;
        }
        addView(adView);
        // Clicks on the wrapper are replayed on the wrapped card.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                adView.performClick();
            }
        });
        inflated = true;
    }

    @Override
    protected void bindData() {
        initView();

    }

    @Override
    protected void onCardClicked(View v) {
    }

    @Override
    public void showCard() {
        // The show is reported by the wrapped card instead of the base implementation.
        adView.reportShow();
    }

    @Override
    public void setDXClickListener(CardClickListener clickListener) {
        adView.setDXClickListener(clickListener);
    }

    @Override
    @Deprecated
    protected void registerListener() {
    }

    @Override
    public String getSourceType() {
        return adView.getSourceType();
    }

    @Override
    public void destroy() {

    }
}
