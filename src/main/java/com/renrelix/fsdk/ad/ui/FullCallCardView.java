/*
 * Builds the full-size call card. createView initializes the SDK and inflates a layout holding an
 * icon, a name tag, a number-and-carrier line, a location, a call button and an ad container.
 * bindData fills these views and the shared header from numberInfo. Dialling goes through
 * CallButtonListener, which reads numberInfo and closeListener from this card.
 */
package com.renrelix.fsdk.ad.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.init.SdkInitializer;
import app.util.CallerHelper;
import app.util.TimeFormatter;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

public final class FullCallCardView extends BaseAdCard {
    private Button callButton;
    private View rootView;
    private ImageView iconView;
    private TextView tagView;
    private TextView serverNumberView;
    private TextView locationView;
    private LinearLayout adContainer;

    public FullCallCardView(PhoneNumberInfo phoneNumberInfo, int scene, int callType, boolean canCall, long callDuration, boolean isIncoming) {
        super(phoneNumberInfo, scene, callType, canCall, callDuration, isIncoming);
    }

    @Override
    public final void createView() {
        if (this.contextRef != null) {
            // contextRef.get() is passed to both this call and the inflation, so it must still
            // hold the context.
            SdkInitializer.init(this.contextRef.get());
            this.rootView = View.inflate(this.contextRef.get(), LayoutResources.renrelix_callinfo_full_layout, null);
            this.iconView = (ImageView) this.rootView.findViewById(ViewIdentifiers.renrelix_icon);
            this.tagView = (TextView) this.rootView.findViewById(ViewIdentifiers.renrelix_tag);
            this.serverNumberView = (TextView) this.rootView.findViewById(ViewIdentifiers.renrelix_numb_server);
            this.locationView = (TextView) this.rootView.findViewById(ViewIdentifiers.renrelix_loc);
            this.callButton = (Button) this.rootView.findViewById(ViewIdentifiers.renrelix_btn);
            this.adContainer = (LinearLayout) this.rootView.findViewById(ViewIdentifiers.renrelix_ad_container);
            CallerHelper.setCornerIcon((ImageView) this.rootView.findViewById(ViewIdentifiers.call_state_iv), this.canCall, this.isIncoming);
        }
    }

    @Override
    public final void bindData() {
        if (this.contextRef != null && this.numberInfo != null) {
            // The header info text is the formatted duration when that is positive and an empty
            // string otherwise, which setupHeader turns into a hidden info view.
            final StringBuilder stringBuilder = new StringBuilder();
            if (this.callDuration > 0) {
                stringBuilder.append(TimeFormatter.formatTimestamp(this.callDuration));
            }
            setupHeader(this.rootView, stringBuilder.toString());
            this.iconView.setImageResource(ResourceIds.dc_icon_contact);
            // Two spaces separate the parts, so number 5550100 with carrier X shows as "5550100
            // X".
            String numberAndCarrier = this.numberInfo.number + "  " + this.numberInfo.carrier;
            // The tag shows the contact name when there is one and falls back to the raw number.
            if (TextUtils.isEmpty(this.numberInfo.name)) {
                this.tagView.setText(this.numberInfo.number);
            } else {
                this.tagView.setText(this.numberInfo.name);
            }
            this.serverNumberView.setText(numberAndCarrier);
            if (TextUtils.isEmpty(this.numberInfo.location)) {
                this.locationView.setVisibility(View.GONE);
            } else {
                this.locationView.setText(this.numberInfo.location);
            }
            // Call type 8, or a card that cannot call, hides the button and skips wiring its
            // listener; otherwise the button gets its label and a CallButtonListener.
            if (this.callType == 8 || !this.canCall) {
                this.callButton.setVisibility(View.GONE);
                return;
            }
            this.callButton.setText(StringResources.du_caller_call);
            this.callButton.setOnClickListener(new CallButtonListener(this));
        }
    }

    @Override
    public final void setBackground(int resId) {
        // Unlike ContactAdCardView, this applies resId to the whole root view with no positive
        // check.
        if (this.rootView != null) {
            this.rootView.setBackgroundResource(resId);
        }
    }

    @Override
    public final LinearLayout getAdContainer() {
        return this.adContainer;
    }

    @Override
    public final View getView() {
        return this.rootView;
    }
}
