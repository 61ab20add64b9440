/*
 * Compact card for a call. createView inflates the layout, caches its views, and wires the more
 * button, the outside-touch close and the app name label. bindData then fills the name, tip,
 * number and call time from the PhoneNumberInfo held by BaseAdCard. The main button either adds
 * the number as a contact or calls back. When call filtering is off and CALL_PHONE is granted,
 * that button is hidden in favour of a block button. onSizeChanged repeats this choice for size
 * value 1.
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
import app.util.CallerHelper;
import app.util.PermissionChecker;
import app.util.TimeFormatter;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.global.GlobalActions;

public final class OnlyNumCardAd extends BaseAdCard implements View.OnClickListener {
    private ImageView headImage;
    private TextView blockView;
    private View rootView;
    private TextView timeView;
    private TextView nameView;
    private TextView tipView;
    private TextView numberView;
    private Button callButton;
    private ImageView moreButton;
    /**
     * Package-private so OnlyNumCardTouchListener can read its on-screen bounds.
     */
    LinearLayout adContainer;
    View contentView;
    /**
     * OnlyNumCardTouchListener fills this on every touch event with the content view's global
     * visible rect.
     */
    Rect contentRect;

    public OnlyNumCardAd(PhoneNumberInfo info, int pid, int scene, boolean isMiss, long ringTime, boolean outGoing) {
        super(info, pid, scene, isMiss, ringTime, outGoing);
        this.contentRect = new Rect();
    }

    @Override
    public void createView() {
        if (this.contextRef != null) {
            this.rootView = View.inflate(this.contextRef.get(), LayoutResources.renrelix_onlynumcard_layout, null);
            this.timeView = (TextView) this.rootView.findViewById(ViewIdentifiers.du_caller_time);
            this.nameView = (TextView) this.rootView.findViewById(ViewIdentifiers.du_caller_name);
            this.tipView = (TextView) this.rootView.findViewById(ViewIdentifiers.du_caller_tip);
            this.numberView = (TextView) this.rootView.findViewById(ViewIdentifiers.du_caller_number);
            this.callButton = (Button) this.rootView.findViewById(ViewIdentifiers.du_caller_btn);
            this.moreButton = (ImageView) this.rootView.findViewById(ViewIdentifiers.more_iv);
            // The card itself handles the more button, and onClick matches the clicked view
            // against this reference.
            this.moreButton.setOnClickListener(this);
            this.adContainer = (LinearLayout) this.rootView.findViewById(ViewIdentifiers.renrelix_ad_container);
            this.headImage = (ImageView) this.rootView.findViewById(ViewIdentifiers.head_iv);
            // The call-state icon is set from canCall and isIncoming, whereas CallInfoFullView
            // uses setCornerIcon for the same view id.
            CallerHelper.setMissIcon((ImageView) this.rootView.findViewById(ViewIdentifiers.call_state_iv), this.canCall, this.isIncoming);
            this.contentView = this.rootView.findViewById(ViewIdentifiers.content);
            // The root view watches touches so that touching outside both the content and the ad
            // container closes the card.
            this.rootView.setOnTouchListener(new OnlyNumCardTouchListener(this));
            // The head icon is chosen once here from the filter setting, not from the number info.
            if (CallMessage.isCallFilterEnabled()) {
                this.headImage.setImageResource(ResourceIds.dc_icon_contact);
            } else {
                this.headImage.setImageResource(ResourceIds.dc_icon_unknow);
            }
            TextView textView = (TextView) this.rootView.findViewById(ViewIdentifiers.app_name_tv);
            // A null or empty app name hides the label rather than leaving an empty text view.
            String appName = BlockSettings.getSettings().getAppName();
            if (!TextUtils.isEmpty(appName)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(appName);
            } else {
                textView.setVisibility(View.GONE);
            }
            // This is only a lookup; bindData and onSizeChanged decide whether the block view is
            // shown.
            this.blockView = (TextView) this.rootView.findViewById(ViewIdentifiers.block_tv);
        }
    }

    @Override
    public void bindData() {
        // createView must have run first, because the cached views are used here without null
        // checks.
        if (this.contextRef != null && this.numberInfo != null) {
            // A missing or empty name makes the number serve as the name, and the button offers to
            // add a contact.
            if (this.numberInfo.name == null || TextUtils.isEmpty(this.numberInfo.name)) {
                this.nameView.setText(this.numberInfo.number);
                this.tipView.setText(StringResources.du_caller_nocont_tip);
                this.callButton.setText(StringResources.du_caller_add_contact);
                this.callButton.setOnClickListener(new AddContactListener(this));
            } else {
                this.nameView.setText(this.numberInfo.name);
                // For a named number, isIncoming true picks the out tip with call-again text, and
                // false picks the in tip with call-back text. Both cases dial through
                // CallBackListener.
                if (this.isIncoming) {
                    this.tipView.setText(StringResources.du_caller_cont_out_tip);
                    this.callButton.setText(StringResources.du_caller_call_again);
                } else {
                    this.tipView.setText(StringResources.du_caller_cont_in_tip);
                    this.callButton.setText(StringResources.du_caller_call_back);
                }
                this.callButton.setOnClickListener(new CallBackListener(this));
            }
            // A zero or negative duration clears the time text instead of formatting it.
            if (this.callDuration > 0) {
                this.timeView.setText(TimeFormatter.formatTimestamp(this.callDuration));
            } else {
                this.timeView.setText("");
            }
            this.numberView.setVisibility(View.VISIBLE);
            this.numberView.setText(this.numberInfo.number);
            // The block button replaces the call button only when filtering is off and CALL_PHONE
            // is granted. Otherwise the block view is hidden, and the call button is not made
            // visible again here.
            if (CallMessage.isCallFilterEnabled() || !PermissionChecker.hasPermission("android.permission.CALL_PHONE")) {
                this.blockView.setVisibility(View.GONE);
            } else {
                this.callButton.setVisibility(View.GONE);
                this.blockView.setVisibility(View.VISIBLE);
                CallerHelper.bindBlockButton(this.contextRef.get(), this.blockView, this.numberInfo.number);
            }
        }
    }

    @Override
    public void setBackground(int resId) {
        // A zero or negative id is ignored, and the background goes on the content view rather
        // than the root view.
        if (this.contentView != null && resId > 0) {
            this.contentView.setBackgroundResource(resId);
        }
    }

    @Override
    public LinearLayout getAdContainer() {
        return this.adContainer;
    }

    @Override
    public void onSizeChanged(int i) {
        super.onSizeChanged(i);
        // Only size value 1 re-runs the block-button choice made in bindData; other values reach
        // just the base class.
        if (i == 1) {
            // Any exception thrown here, for example from views or number info that are not yet
            // set, is printed and swallowed.
            try {
                if (!CallMessage.isCallFilterEnabled() && PermissionChecker.hasPermission("android.permission.CALL_PHONE")) {
                    this.callButton.setVisibility(View.GONE);
                    this.blockView.setVisibility(View.VISIBLE);
                    CallerHelper.bindBlockButton(this.contextRef.get(), this.blockView, this.numberInfo.number);
                } else {
                    this.blockView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Only the more button is handled. A set settings listener takes precedence, and global
        // action 23 runs when none is set.
        if (view == this.moreButton) {
            if (this.settingListener != null) {
                this.settingListener.onAction();
            } else {
                GlobalActions.performAction(23);
            }
        }
    }
}
