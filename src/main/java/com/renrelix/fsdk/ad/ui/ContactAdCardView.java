/*
 * Builds the contact-style call card. createView inflates its layout, caches the title, number,
 * time, location, carrier and more-button views, and sets the app name label. bindData then fills
 * those views from numberInfo. Touches on the root view go to ContactCardOutsideTouchListener,
 * which reads contentView, adContainer and visibleRect from this class to decide whether to close.
 * The ad area is exposed through getAdContainer, and the more button opens settings either through
 * settingListener or through GlobalActions.
 */
package com.renrelix.fsdk.ad.ui;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.BlockSettings;
import app.util.CallerHelper;
import app.util.TimeFormatter;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.global.GlobalActions;

public final class ContactAdCardView extends BaseAdCard implements View.OnClickListener {
    /**
     * Package-visible so the outside-touch listener can measure it.
     */
    LinearLayout adContainer;
    /**
     * Reused buffer for contentView's on-screen bounds, refilled on every touch.
     */
    Rect visibleRect;
    View contentView;
    private View rootView;
    private TextView titleView;
    private TextView numberView;
    private TextView timeView;
    private TextView locationView;
    private TextView serverView;
    private ImageView moreButton;

    public ContactAdCardView(PhoneNumberInfo phoneNumberInfo, int scene, int callType, boolean canCall, long callDuration, boolean isIncoming) {
        super(phoneNumberInfo, scene, callType, canCall, callDuration, isIncoming);
        this.visibleRect = new Rect();
    }

    @Override
    public final void createView() {
        if (this.contextRef != null) {
            // Inflates with the SDK app context, not with contextRef's referent.
            this.rootView = View.inflate(RenreLixSdk.getAppContext(), LayoutResources.renrelix_adcontact_layout, null);
            this.adContainer = (LinearLayout) this.rootView.findViewById(ViewIdentifiers.renrelix_ad_container);
            this.titleView = (TextView) this.rootView.findViewById(ViewIdentifiers.du_caller_call_title);
            this.numberView = (TextView) this.rootView.findViewById(ViewIdentifiers.du_caller_call_info_number);
            this.timeView = (TextView) this.rootView.findViewById(ViewIdentifiers.du_caller_call_info_time);
            this.locationView = (TextView) this.rootView.findViewById(ViewIdentifiers.du_caller_call_loc);
            this.serverView = (TextView) this.rootView.findViewById(ViewIdentifiers.du_caller_call_info_server);
            this.moreButton = (ImageView) this.rootView.findViewById(ViewIdentifiers.more_iv);
            this.moreButton.setOnClickListener(this);
            // Which icon appears depends on canCall and isIncoming; CallerHelper picks the image.
            CallerHelper.setMissIcon((ImageView) this.rootView.findViewById(ViewIdentifiers.call_state_iv), this.canCall, this.isIncoming);
            this.contentView = this.rootView.findViewById(ViewIdentifiers.content);
            this.rootView.setOnTouchListener(new ContactCardOutsideTouchListener(this));
            final TextView textView = (TextView) this.rootView.findViewById(ViewIdentifiers.app_name_tv);
            BlockSettings.getInstance();
            String appName = BlockSettings.getAppName();
            // A null or empty app name hides the label; the early return keeps the GONE line from
            // running after a name has been shown.
            if (!TextUtils.isEmpty(appName)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(appName);
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void bindData() {
        // createView must have run first, since every view written here is assigned there.
        if (this.contextRef != null && this.numberInfo != null) {
            // An empty name keeps the layout's own title text.
            if (!TextUtils.isEmpty(this.numberInfo.name)) {
                this.titleView.setText(this.numberInfo.name);
            }
            // The time is formatted only when callDuration is positive; zero or a negative value
            // hides the time row.
            if (this.callDuration > 0) {
                this.timeView.setText(TimeFormatter.formatTimestamp(this.callDuration));
            } else {
                this.timeView.setVisibility(View.GONE);
            }
            this.numberView.setText(this.numberInfo.number);
            if (TextUtils.isEmpty(this.numberInfo.location)) {
                this.locationView.setVisibility(View.GONE);
            } else {
                this.locationView.setText(this.numberInfo.location);
            }
            // The carrier is set even when empty, so unlike location this row never hides.
            this.serverView.setText(this.numberInfo.carrier);
        }
    }

    @Override
    public final void setBackground(int resId) {
        // A resId of 0 or below is ignored, as is any call made before createView.
        if (this.contentView != null && resId > 0) {
            this.contentView.setBackgroundResource(resId);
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

    @Override
    public final void onClick(View view) {
        // Only the more button is handled; a settingListener takes precedence over
        // GlobalActions.openSettings.
        if (view == this.moreButton) {
            if (this.settingListener != null) {
                this.settingListener.onAction();
                return;
            }
            GlobalActions.openSettings(23);
        }
    }
}
