/*
 * Privacy policy card with a link and an OK button. createView inflates the layout, makes the link
 * clickable, fills the content text and routes clicks on the link, the OK button and the content
 * area to onClick. OK accepts the policy, calls RenreLixSdk.isAdReady and releases the card, while
 * the link fires global action 24. Each display while the policy is still unaccepted increments
 * the policy_count counter.
 */
package com.renrelix.fsdk.ad.ui;

import android.graphics.Paint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.util.BlockSettings;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.global.GlobalActions;

public final class PolicyLayoutView extends BaseAdCard implements View.OnClickListener {
    private View rootView;
    private TextView urlView;
    private TextView contentView;
    private View okButton;

    @Override
    public void createView() {
        if (this.contextRef != null) {
            this.rootView = View.inflate(this.contextRef.get(), LayoutResources.renrelix_policy_layout, null);
            this.urlView = (TextView) this.rootView.findViewById(ViewIdentifiers.policy_url);
            this.urlView.setMovementMethod(LinkMovementMethod.getInstance());
            // Underlines the link text.
            this.urlView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            this.okButton = this.rootView.findViewById(ViewIdentifiers.ok_btn);
            this.contentView = (TextView) this.rootView.findViewById(ViewIdentifiers.primary_content);
            this.contentView.setText(this.contextRef.get().getResources().getString(StringResources.du_caller_policy_content));
            this.urlView.setOnClickListener(this);
            this.okButton.setOnClickListener(this);
            setupKeyListener(this.rootView);
            // The content area also gets this listener, but onClick matches neither of its ids, so
            // a tap there triggers no action.
            this.rootView.findViewById(ViewIdentifiers.policy_content).setOnClickListener(this);
            // A display is counted only when settings exist and the policy has not yet been
            // accepted.
            if (BlockSettings.getSettings() != null && !BlockSettings.isPolicyAccepted()) {
                BlockSettings.incrementCounter("policy_count");
            }
        }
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

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == ViewIdentifiers.ok_btn) {
            // The order matters: the policy is accepted before RenreLixSdk.isAdReady and before
            // the card is released.
            BlockSettings.getSettings().acceptPolicy();
            RenreLixSdk.isAdReady();
            release();
        } else if (view.getId() == ViewIdentifiers.policy_url) {
            GlobalActions.performAction(24);
        }
    }
}
