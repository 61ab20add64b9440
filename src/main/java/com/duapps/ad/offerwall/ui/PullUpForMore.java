/*
 * Footer row that shows a tip text and a rotating progress image according to an integer option
 * code: 0 shows the pull prompt, 1 and 2 show loading, 3 shows the end message and 4 changes
 * nothing. Child views are looked up in onFinishInflate, so the view must be inflated from a
 * layout containing both ids before setFooterViewOptions is called. The code is stored either way,
 * so getFooterViewOptions returns the last one passed, even one outside 0 to 4 that changed
 * nothing.
 */
package com.duapps.ad.offerwall.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.common.toolbox.R;

public class PullUpForMore extends RelativeLayout {
    private Resources resources;
    private TextView tipView;
    private ImageView progressView;
    /**
     * Starts at 0, but the views are not set up for it until setFooterViewOptions is called.
     */
    private int footerViewOptions = 0;

    public PullUpForMore(Context context) {
        this(context, null);
    }

    public PullUpForMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        tipView = (TextView) findViewById(R.id.ad_offer_wall_more_footer_tip);
        progressView = (ImageView)findViewById(R.id.ad_offer_wall_more_footer_pb);
        resources = getContext().getResources();
    }

    public void setFooterViewOptions(int options) {
        footerViewOptions = options;
        switch (footerViewOptions) {
            case 0:
                showPullRefresh();
                break;
            case 1:
            case 2:
                showLoading();
                break;
            case 3:
                showFooterEnd();
                break;
            case 4:
                showNoFooter();
                break;

        }
    }

    public int getFooterViewOptions() {
        return footerViewOptions;
    }

    private void showPullRefresh() {
        // Clearing the animation before hiding stops the rotation started by showLoading.
        progressView.clearAnimation();
        tipView.setText(resources.getString(R.string.ad_pull_refresh));
        progressView.setVisibility(View.GONE);
    }

    private void showLoading() {
        // A new animation is loaded on each call and replaces any running one on the image.
        Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.duapps_ad_offer_wall_indeterminate_rotate);
        progressView.setVisibility(View.VISIBLE);
        progressView.startAnimation(mAnimation);
        tipView.setText(resources.getString(R.string.ad_loading));
    }

    private void showFooterEnd() {
        progressView.clearAnimation();
        progressView.setVisibility(View.GONE);
        tipView.setText(resources.getString(R.string.ad_footer_end));
    }

    /**
     * Code 4 leaves the text, the visibility and any running rotation as they were.
     */
    private void showNoFooter() {
    }

}
