/*
 * Privacy policy page with a top-margined title, a back control that releases the view, and key
 * handling. It has no data to bind.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ViewIdentifiers;

public final class PrivacyPolicyView extends BaseAdCard {
    private View rootView;

    @Override
    public void createView() {
        // Unlike the other cards, there is no contextRef null check here, so contextRef must be
        // set before createView.
        this.rootView = View.inflate(this.contextRef.get(), LayoutResources.dc_privacy_policy, null);
        applyTopMargin(this.rootView.findViewById(ViewIdentifiers.title));
        this.rootView.findViewById(ViewIdentifiers.title_back).setOnClickListener(new BackClickListener(this));
        setupKeyListener(this.rootView);
    }

    @Override
    public void bindData() {
    }

    @Override
    public void setBackground(int resId) {
    }

    @Override
    public View getView() {
        return this.rootView;
    }
}
