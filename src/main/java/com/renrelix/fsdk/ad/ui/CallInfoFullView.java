/*
 * Full-size call information card. createView inflates the layout and caches its icon, tag,
 * number, location, button and ad container views, and bindData then fills them from the
 * PhoneNumberInfo held by BaseAdCard. createView must run before bindData, because bindData writes
 * to the cached views without null checks. The header joins an optional formatted call duration
 * with either an identity tip or a missed-call tip. The call button dials through
 * CallInfoClickListener.
 */
package com.renrelix.fsdk.ad.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.init.SdkInitializer;
import app.util.CallTypeHelper;
import app.util.CallerHelper;
import app.util.TimeFormatter;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

public final class CallInfoFullView extends BaseAdCard {
    private View rootView;
    private ImageView iconView;
    private TextView tagView;
    private TextView numberServerView;
    private TextView locView;
    private Button callButton;
    private LinearLayout adContainer;

    public CallInfoFullView(PhoneNumberInfo info, int pid, int scene, boolean isMiss, long ringTime, boolean outGoing) {
        super(info, pid, scene, isMiss, ringTime, outGoing);
    }

    @Override
    public void createView() {
        if (this.contextRef != null) {
            // The SDK is initialized with the held context before any layout resources are
            // inflated.
            SdkInitializer.init(this.contextRef.get());
            this.rootView = View.inflate(this.contextRef.get(), LayoutResources.renrelix_callinfo_full_layout, null);
            this.iconView = (ImageView) this.rootView.findViewById(ViewIdentifiers.renrelix_icon);
            this.tagView = (TextView) this.rootView.findViewById(ViewIdentifiers.renrelix_tag);
            this.numberServerView = (TextView) this.rootView.findViewById(ViewIdentifiers.renrelix_numb_server);
            this.locView = (TextView) this.rootView.findViewById(ViewIdentifiers.renrelix_loc);
            this.callButton = (Button) this.rootView.findViewById(ViewIdentifiers.renrelix_btn);
            this.adContainer = (LinearLayout) this.rootView.findViewById(ViewIdentifiers.renrelix_ad_container);
            // The call-state corner icon is chosen from the canCall and isIncoming values
            // inherited from BaseAdCard.
            CallerHelper.setCornerIcon((ImageView) this.rootView.findViewById(ViewIdentifiers.call_state_iv), this.canCall, this.isIncoming);
        }
    }

    @Override
    public void bindData() {
        // With no context reference or no number info, the whole method does nothing and the views
        // keep their inflated content.
        if (this.contextRef != null && this.numberInfo != null) {
            StringBuilder result = new StringBuilder();
            // A zero or negative duration adds no time text, so the header then begins with the
            // two separator spaces.
            if (this.callDuration > 0) {
                result.append(TimeFormatter.formatTimestamp(this.callDuration));
            }
            // The identity branch is taken when the number has a name, a tag or a positive type,
            // and only while call filtering is off. With filtering on, the else branch runs even
            // for named numbers.
            if ((!TextUtils.isEmpty(this.numberInfo.name) || !TextUtils.isEmpty(this.numberInfo.tag) || this.numberInfo.type > 0) && !CallMessage.isCallFilterEnabled()) {
                setupHeader(this.rootView, result.append("  ").append(this.contextRef.get().getString(StringResources.du_caller_identity_tips)).toString());
                this.tagView.setVisibility(View.VISIBLE);
                // The type icon is set first and may be replaced below for an unnamed number
                // without a positive type.
                int icon = CallTypeHelper.getCallTypeIcon(this.numberInfo.type);
                this.iconView.setImageResource(icon);
                if (!TextUtils.isEmpty(this.numberInfo.name)) {
                    this.tagView.setText(this.numberInfo.name);
                } else if (this.numberInfo.type <= 0 || this.numberInfo.type == 0) {
                    this.tagView.setText(this.numberInfo.number);
                    this.iconView.setImageResource(ResourceIds.dc_icon_unknow);
                } else {
                    int text = CallTypeHelper.getCallTypeText(this.numberInfo.type);
                    // Only a positive resource id is applied, so an unmapped type leaves the tag
                    // view with its previous text.
                    if (text > 0) {
                        this.tagView.setText(text);
                    }
                }
            } else {
                setupHeader(this.rootView, result.append("  ").append(this.contextRef.get().getString(StringResources.du_caller_call_miss)).toString());
                // With filtering on, the name is shown with the contact icon even when it is
                // empty. With filtering off, the number and the unknown icon are shown, and the
                // tag view keeps its inflated visibility.
                if (CallMessage.isCallFilterEnabled()) {
                    this.tagView.setVisibility(View.VISIBLE);
                    this.tagView.setText(this.numberInfo.name);
                    this.iconView.setImageResource(ResourceIds.dc_icon_contact);
                } else {
                    this.tagView.setText(this.numberInfo.number);
                    this.iconView.setImageResource(ResourceIds.dc_icon_unknow);
                }
            }
            // Two spaces separate the number from the carrier, and a null carrier is rendered as
            // the text "null" by string concatenation.
            String numberAndCarrier = this.numberInfo.number + "  " + this.numberInfo.carrier;
            this.callButton.setText(StringResources.du_caller_call);
            // Each bindData call attaches a fresh listener, which replaces any earlier one.
            this.callButton.setOnClickListener(new CallInfoClickListener(this));
            this.numberServerView.setText(numberAndCarrier);
            this.locView.setText(this.numberInfo.location);
        }
    }

    @Override
    public void setBackground(int resId) {
        // Before createView has run, there is no root view and this call does nothing.
        if (this.rootView != null) {
            this.rootView.setBackgroundResource(resId);
        }
    }

    @Override
    public LinearLayout getAdContainer() {
        // This stays null until createView has inflated the layout.
        return this.adContainer;
    }

    @Override
    public View getView() {
        return this.rootView;
    }
}
