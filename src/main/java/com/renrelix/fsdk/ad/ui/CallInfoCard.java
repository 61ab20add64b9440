/*
 * Card showing the caller's number, name or type, location, carrier and a call button, with a slot
 * for an ad view. createView inflates the identified layout only when call filtering is off and
 * the number has a name, a tag or a positive type; otherwise it inflates the reminder layout.
 * bindData applies the same test to choose texts and icons, so it must run after createView and
 * write into the views createView found. Touches outside the content and ad areas close the card,
 * and the more icon opens settings.
 */
package com.renrelix.fsdk.ad.ui;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.BlockSettings;
import app.util.CallTypeHelper;
import app.util.CallerHelper;
import app.util.TimeFormatter;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.global.GlobalActions;

/**
 * Describe : 展示 电话基础的 view
 * 没有识别信息时使用提醒布局
 */
public final class CallInfoCard extends BaseAdCard implements View.OnClickListener {
    private TextView titleView;
    private TextView numberView;
    private TextView locationView;
    private TextView serverView;
    private Button callButton;
    private ImageView headIcon;
    private ImageView moreIcon;
    private View root;
    /**
     * Card body; together with adContainer it marks the area where touches do not close the card.
     */
    View contentView;
    LinearLayout adContainer;
    /**
     * Reused by OutsideTouchListener on every touch.
     */
    Rect contentRect = new Rect();

    /**
     * Arguments go straight to BaseAdCard; createCard passes isMiss, ringTime and outgoing in
     * these slots.
     */
    public CallInfoCard(PhoneNumberInfo phoneInfo, int pid, int scene, boolean isIncoming, long callDuration, boolean canCall) {
        super(phoneInfo, pid, scene, isIncoming, callDuration, canCall);
    }

    @Override
    public final void createView() {
        // Nothing is inflated without a context reference.
        if (contextRef != null) {
            // Example: name and tag empty, type 0, filter off gives the reminder layout; a name
            // with the filter off gives the identified layout; filter on always gives the reminder
            // layout.
            if (!(TextUtils.isEmpty(numberInfo.name) && TextUtils.isEmpty(numberInfo.tag) && numberInfo.type <= 0 || CallMessage.isCallFilterEnabled())) {
                this.root = View.inflate(this.contextRef.get(), LayoutResources.renrelix_call_info_layout, null);
                this.titleView = (TextView) this.root.findViewById(ViewIdentifiers.du_caller_call_title);
                this.numberView = (TextView) this.root.findViewById(ViewIdentifiers.du_caller_call_info_number);
                this.locationView = (TextView) this.root.findViewById(ViewIdentifiers.du_caller_call_loc);
                this.serverView = (TextView) this.root.findViewById(ViewIdentifiers.du_caller_call_info_server);
                this.callButton = (Button) this.root.findViewById(ViewIdentifiers.du_caller_call_info_act);
                // The 40 dp side padding is applied only to the identified layout's button.
                this.callButton.setPadding(CallerHelper.dpToPx(RenreLixSdk.getAppContext(), 40.0F), 0, CallerHelper.dpToPx(RenreLixSdk.getAppContext(), 40.0F), 0);
            } else {
                this.root = View.inflate(this.contextRef.get(), LayoutResources.renrelix_remind_layout, null);
                this.titleView = (TextView) this.root.findViewById(ViewIdentifiers.du_caller_remind_name);
                this.numberView = (TextView) this.root.findViewById(ViewIdentifiers.du_caller_remind_number);
                this.locationView = (TextView) this.root.findViewById(ViewIdentifiers.du_caller_remind_loc);
                this.serverView = (TextView) this.root.findViewById(ViewIdentifiers.du_caller_remind_server);
                this.callButton = (Button) this.root.findViewById(ViewIdentifiers.du_caller_phone_call);
            }

            this.contentView = this.root.findViewById(ViewIdentifiers.content);
            this.adContainer = (LinearLayout) this.root.findViewById(ViewIdentifiers.renrelix_ad_container);
            this.headIcon = (ImageView) this.root.findViewById(ViewIdentifiers.head_iv);
            this.moreIcon = (ImageView) this.root.findViewById(ViewIdentifiers.more_iv);
            this.moreIcon.setOnClickListener(this);
            ImageView callState = (ImageView) this.root.findViewById(ViewIdentifiers.call_state_iv);
            CallerHelper.setMissIcon(callState, this.canCall, this.isIncoming);
            this.root.setOnTouchListener(new OutsideTouchListener(this));
            TextView appNameTv = (TextView) this.root.findViewById(ViewIdentifiers.app_name_tv);
            // The app name label is hidden when the settings give no name.
            String appName = BlockSettings.getCurrent().getAppName();
            if (!TextUtils.isEmpty(appName)) {
                appNameTv.setVisibility(View.VISIBLE);
                appNameTv.setText(appName);
            } else {
                appNameTv.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public final void bindData() {
        if (this.contextRef != null && this.numberInfo != null) {
            StringBuilder stateStr = new StringBuilder();
            // The duration is formatted only when positive.
            if (this.callDuration > 0L) {
                stateStr.append(TimeFormatter.formatTimestamp(this.callDuration));
            }

            // Same test as createView, so the texts match the inflated layout.
            if (!(TextUtils.isEmpty(this.numberInfo.name) && TextUtils.isEmpty(this.numberInfo.tag) && this.numberInfo.type <= 0 || CallMessage.isCallFilterEnabled())) {
                stateStr.append("  ").append(this.contextRef.get().getString(StringResources.du_caller_identity_tips));
                int iconRes = CallTypeHelper.getIconRes(this.numberInfo.type);
                this.headIcon.setImageResource(iconRes);
                // Title order: the name if present, otherwise the title resource for a positive
                // type (left unchanged if the lookup gives no positive id), otherwise the raw
                // number with the unknown icon.
                if (!TextUtils.isEmpty(this.numberInfo.name)) {
                    this.titleView.setText(this.numberInfo.name);
                } else if (this.numberInfo.type > 0 && this.numberInfo.type != 0) {
                    int titleRes = CallTypeHelper.getTitleRes(this.numberInfo.type);
                    if (titleRes > 0) {
                        this.titleView.setText(titleRes);
                    }
                } else {
                    this.titleView.setText(this.numberInfo.number);
                    this.headIcon.setImageResource(ResourceIds.dc_icon_unknow);
                }
            } else {
                stateStr.append("  ").append(this.contextRef.get().getString(StringResources.du_caller_call_miss));
                // With call filtering on, the title shows the name even when it is empty, with the
                // contact icon.
                if (CallMessage.isCallFilterEnabled()) {
                    this.titleView.setVisibility(View.VISIBLE);
                    this.titleView.setText(this.numberInfo.name);
                    this.headIcon.setImageResource(ResourceIds.dc_icon_contact);
                } else {
                    this.titleView.setText(this.numberInfo.number);
                    this.headIcon.setImageResource(ResourceIds.dc_icon_unknow);
                }
            }

            this.callButton.setText(StringResources.du_caller_call);
            // The call button dials the number and closes the card through
            // CallButtonClickListener.
            this.callButton.setOnClickListener(new CallButtonClickListener(this));
            // The carrier row is hidden when empty; location and number are set whatever their
            // values.
            if (!TextUtils.isEmpty(this.numberInfo.carrier)) {
                this.serverView.setText(this.numberInfo.carrier);
            } else {
                this.serverView.setVisibility(View.GONE);
            }

            this.locationView.setText(this.numberInfo.location);
            this.numberView.setText(this.numberInfo.number);
        }

    }

    @Override
    public final void setBackground(int res) {
        // Ignores ids that are not positive and a card whose view was never created.
        if (this.contentView != null && res > 0) {
            this.contentView.setBackgroundResource(res);
        }

    }

    @Override
    public final LinearLayout getAdContainer() {
        return this.adContainer;
    }

    @Override
    public final View getView() {
        return this.root;
    }

    @Override
    public final void onClick(View v) {
        // Only the more icon is handled; with no settings listener it falls back to a global
        // action.
        if (v == this.moreIcon) {
            if (this.settingListener != null) {
                this.settingListener.onAction();
            } else {
                GlobalActions.performAction(23);
            }
        }

    }
}
