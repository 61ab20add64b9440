/*
 * Privacy tips dialog card with a title, content, policy link, confirm and cancel. The constructor
 * loads the texts, createView inflates the layout and fills it, and onClick handles the three
 * controls. Confirm accepts the policy, calls RenreLixSdk.isAdReady, fires confirm action 2 and
 * releases the card. Cancel goes through dismiss(2), which adds dismiss action 1, and the link
 * fires action 24. Display, confirm and visibility changes are tracked as tips_dis, tips_click and
 * tips_out events.
 */
package com.renrelix.fsdk.ad.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.util.BlockSettings;
import app.util.CallTypeHelper;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.global.GlobalActions;

public final class PolicyTipsView extends BaseAdCard implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView policyView;
    private TextView confirmView;
    private TextView cancelView;
    private View rootView;
    private String tipsTitle;
    private String tipsContent;
    private String confirmText;
    private String cancelText;

    public PolicyTipsView() {
        // The texts are loaded only if a context is already available when the constructor runs;
        // otherwise all four strings stay null.
        if (this.contextRef != null) {
            Context context = this.contextRef.get();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    this.tipsTitle = resources.getString(StringResources.du_caller_policy_tips);
                    // The three content parts are joined with a blank line between each pair.
                    this.tipsContent = resources.getString(StringResources.du_caller_policy_content01) + "\n\n" + resources.getString(StringResources.du_caller_policy_content02) + "\n\n" + resources.getString(StringResources.du_caller_policy_content03);
                    this.confirmText = resources.getString(StringResources.du_caller_policy_confirm);
                    this.cancelText = resources.getString(StringResources.du_caller_global_cancel_uppercase);
                }
            }
        }
    }

    @Override
    public void createView() {
        if (this.contextRef != null) {
            // tips_dis is tracked before inflation whenever a context reference exists.
            CallTypeHelper.trackEvent("tips_dis");
            this.rootView = View.inflate(this.contextRef.get(), LayoutResources.renrelix_policy_layout_new, null);
            setupKeyListener(this.rootView);
            this.titleView = (TextView) this.rootView.findViewById(ViewIdentifiers.title);
            this.contentView = (TextView) this.rootView.findViewById(ViewIdentifiers.content);
            this.policyView = (TextView) this.rootView.findViewById(ViewIdentifiers.privacy_policy);
            this.confirmView = (TextView) this.rootView.findViewById(ViewIdentifiers.confirm);
            this.cancelView = (TextView) this.rootView.findViewById(ViewIdentifiers.cancel);
            this.titleView.setText(this.tipsTitle);
            new StringBuilder("mContent:").append(this.tipsContent);
            this.contentView.setText(this.tipsContent);
            this.policyView.setText(Html.fromHtml("<u>" + this.contextRef.get().getString(StringResources.du_caller_policy_url) + "</u>"));
            this.confirmView.setText(this.confirmText);
            this.cancelView.setText(this.cancelText);
            this.policyView.setOnClickListener(this);
            this.confirmView.setOnClickListener(this);
            this.cancelView.setOnClickListener(this);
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
    public void dismiss(int i) {
        // The base dismissal always runs first. Only reason 2, which the cancel control passes,
        // also fires global dismiss action 1.
        super.dismiss(i);
        if (i == 2) {
            GlobalActions.performDismissAction(1);
        }
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        super.onVisibilityChanged(visibility);
        // tips_out is tracked on every visibility change, whatever the new visibility is.
        CallTypeHelper.trackEvent("tips_out");
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == ViewIdentifiers.confirm) {
            // Policy acceptance precedes the ad readiness call and the confirm action, and release
            // comes last.
            CallTypeHelper.trackEvent("tips_click");
            BlockSettings.getSettings().acceptPolicy();
            RenreLixSdk.isAdReady();
            GlobalActions.performConfirmAction(2);
            release();
        } else if (view.getId() == ViewIdentifiers.privacy_policy) {
            GlobalActions.performAction(24);
        } else if (view.getId() == ViewIdentifiers.cancel) {
            dismiss(2);
        }
    }
}
