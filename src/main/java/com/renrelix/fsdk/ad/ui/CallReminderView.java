/*
 * Builds a settings screen of five call-feature toggles, each an image view whose selected state
 * mirrors a flag in the BlockSettings singleton. createView inflates the layout, hides rows that
 * BlockSettings marks hidden or not visible, and seeds each switch from its stored flag. After
 * that, onClick and onSizeChanged change the stored flag and the switch's selected state together.
 * Turning spam or identify off by click does not write the flag; it posts a dialog task started
 * with code 25 or 26, the same event types onSizeChanged decodes. createView must succeed before
 * the other callbacks, since they read the switch fields it assigns.
 */
package com.renrelix.fsdk.ad.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import call.dispatch.CallStateHandler;
import app.util.ActiveSdkManager;
import app.util.BlockSettings;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * 通话提醒设置视图
 */
public final class CallReminderView extends BaseAdCard implements View.OnClickListener {

    /**
     * Stays null until createView gets past its context check; getView returns it as is.
     */
    private View rootView;
    /**
     * Bound to the main looper, so dialog tasks posted from onClick run on the UI thread on a
     * later loop pass.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private View floatSwitchView;     // 悬浮开关
    private View spamSwitchView;      // 骚扰号码开关
    private View identifySwitchView;  // 号码识别开关
    private View contactSwitchView;   // 联系人开关
    private View unknownSwitchView;   // 未知号码开关

    @Override
    public void createView() {
        // Without a context nothing is inflated and every switch field stays null; onClick,
        // onStateChanged and onSizeChanged all assume this check was passed.
        if (contextRef == null) {
            return;
        }
        rootView = View.inflate(contextRef.get(), LayoutResources.renrelix_callreminder_layout, null);
        rootView.findViewById(ViewIdentifiers.title_back).setOnClickListener(this);
        rootView.findViewById(ViewIdentifiers.bottom).setOnClickListener(this);
        applyTopMargin(rootView.findViewById(ViewIdentifiers.title));
        setupKeyListener(rootView);

        // 悬浮弹窗开关
        floatSwitchView = rootView.findViewById(ViewIdentifiers.float_view_switch_iv);
        floatSwitchView.setOnClickListener(this);
        View floatLinear = rootView.findViewById(ViewIdentifiers.float_view_linear);
        // A hidden floating switch also forces its stored flag off, so a row the user cannot see
        // never leaves that feature on.
        if (BlockSettings.getInstance().isFloatSwitchHidden()) {
            floatLinear.setVisibility(View.GONE);
            floatSwitchView.setSelected(false);
            BlockSettings.getInstance().setFloatViewEnabled(false);
        } else {
            floatLinear.setVisibility(View.VISIBLE);
            floatSwitchView.setSelected(BlockSettings.getInstance().isFloatViewEnabled());
        }

        // 骚扰号码开关
        spamSwitchView = rootView.findViewById(ViewIdentifiers.spam_caller_switch_iv);
        spamSwitchView.setOnClickListener(this);
        View spamLinear = rootView.findViewById(ViewIdentifiers.spam_caller_linear);
        // Unlike the floating row, hiding this and the following rows leaves the stored flag
        // untouched; only the row's visibility changes.
        if (BlockSettings.getInstance().isSpamSwitchVisible()) {
            spamLinear.setVisibility(View.VISIBLE);
            spamSwitchView.setSelected(BlockSettings.getInstance().isSpamEnabled());
        } else {
            spamLinear.setVisibility(View.GONE);
            spamLinear.setSelected(false);
        }

        // 号码识别开关
        identifySwitchView = rootView.findViewById(ViewIdentifiers.identifi_switch_iv);
        identifySwitchView.setOnClickListener(this);
        View identifyLinear = rootView.findViewById(ViewIdentifiers.identifi_caller_linear);
        if (BlockSettings.getInstance().isIdentifySwitchVisible()) {
            identifyLinear.setVisibility(View.VISIBLE);
            identifySwitchView.setSelected(BlockSettings.getInstance().isIdentifyEnabled());
        } else {
            identifyLinear.setVisibility(View.GONE);
            identifyLinear.setSelected(false);
        }

        // 联系人开关
        contactSwitchView = rootView.findViewById(ViewIdentifiers.contact_switch_iv);
        contactSwitchView.setOnClickListener(this);
        View contactLinear = rootView.findViewById(ViewIdentifiers.contact_caller_linear);
        if (BlockSettings.getInstance().isContactSwitchVisible()) {
            contactLinear.setVisibility(View.VISIBLE);
            contactSwitchView.setSelected(BlockSettings.getInstance().isContactEnabled());
        } else {
            contactLinear.setVisibility(View.GONE);
            contactLinear.setSelected(false);
        }

        // 未知号码开关
        unknownSwitchView = rootView.findViewById(ViewIdentifiers.unknown_switch_iv);
        unknownSwitchView.setOnClickListener(this);
        View unknownLinear = rootView.findViewById(ViewIdentifiers.unknown_caller_linear);
        if (BlockSettings.getInstance().isUnknownSwitchVisible()) {
            unknownLinear.setVisibility(View.VISIBLE);
            unknownSwitchView.setSelected(BlockSettings.getInstance().isUnknownEnabled());
        } else {
            unknownLinear.setVisibility(View.GONE);
            unknownSwitchView.setSelected(false);
        }
    }

    @Override
    public void bindData() {
        // no-op
    }

    @Override
    public void setBackground(int drawableId) {
        // no-op
    }

    @Override
    public void onStateChanged(int state) {
        // The base class handles the state first; the shutdown check below runs for every state
        // value.
        super.onStateChanged(state);
        // 如果所有开关都关闭
        if (!unknownSwitchView.isSelected()
                && !identifySwitchView.isSelected()
                && !spamSwitchView.isSelected()
                && !floatSwitchView.isSelected()
                && !contactSwitchView.isSelected()) {
            RenreLixSdk.isAdReadyCached();
            CallStateHandler.shutdown();
        }
    }

    @Override
    public void onSizeChanged(int width) {
        super.onSizeChanged(width);
        // The width carries an event code in its thousands: values under 1000 and exact multiples
        // of 1000 are ignored, so 25000 does nothing while 25001 reaches the spam case.
        if (width < 1000 || width % 1000 == 0) {
            return;
        }
        // Integer division drops the remainder, e.g. 26500 / 1000 = 26, the identify case.
        final int eventType = width / 1000;
        switch (eventType) {
            case 25:  // 骚扰号码
                BlockSettings settings = BlockSettings.getInstance();
                // Flips the stored spam flag and mirrors it on the switch; unlike onClick, no
                // dialog is shown and ActiveSdkManager is not refreshed.
                if (settings.isSpamEnabled()) {
                    settings.setSpamEnabled(false);
                    spamSwitchView.setSelected(false);
                    return;
                }
                settings.setSpamEnabled(true);
                spamSwitchView.setSelected(true);
                return;
            case 26:  // 号码识别
                BlockSettings settings2 = BlockSettings.getInstance();
                // Same flip for the identify flag, again without a refresh.
                if (settings2.isIdentifyEnabled()) {
                    settings2.setIdentifyEnabled(false);
                    identifySwitchView.setSelected(false);
                    return;
                }
                settings2.setIdentifyEnabled(true);
                identifySwitchView.setSelected(true);
                return;
            // Any other code in range, such as 27001, is ignored.
            default:
                return;
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Turning the floating view off only writes the flag; turning it on also refreshes
        // ActiveSdkManager.
        if (v.getId() == ViewIdentifiers.float_view_switch_iv) {
            BlockSettings settings = BlockSettings.getInstance();
            if (settings.isFloatViewEnabled()) {
                settings.setFloatViewEnabled(false);
                floatSwitchView.setSelected(false);
                return;
            }
            settings.setFloatViewEnabled(true);
            floatSwitchView.setSelected(true);
            ActiveSdkManager.getInstance().refresh();
        } else if (v.getId() == ViewIdentifiers.spam_caller_switch_iv) {
            BlockSettings settings = BlockSettings.getInstance();
            // Spam turns on at once with a refresh, but turning it off only posts the dialog task
            // and leaves the flag and the switch unchanged here.
            if (!settings.isSpamEnabled()) {
                settings.setSpamEnabled(true);
                spamSwitchView.setSelected(true);
                ActiveSdkManager.getInstance().refresh();
            } else {
                mainHandler.post(new SpamSwitchDialogTask(this));
            }
        } else if (v.getId() == ViewIdentifiers.identifi_switch_iv) {
            BlockSettings settings = BlockSettings.getInstance();
            // Identify follows the spam pattern: immediate on, dialog before off.
            if (!settings.isIdentifyEnabled()) {
                settings.setIdentifyEnabled(true);
                identifySwitchView.setSelected(true);
                ActiveSdkManager.getInstance().refresh();
            } else {
                mainHandler.post(new IdentifySwitchDialogTask(this));
            }
        } else if (v.getId() == ViewIdentifiers.contact_switch_iv) {
            // Contact and unknown switches toggle both ways directly, with no dialog and no
            // refresh.
            BlockSettings settings = BlockSettings.getInstance();
            if (settings.isContactEnabled()) {
                settings.setContactEnabled(false);
                contactSwitchView.setSelected(false);
            } else {
                settings.setContactEnabled(true);
                contactSwitchView.setSelected(true);
            }
        } else if (v.getId() == ViewIdentifiers.unknown_switch_iv) {
            BlockSettings settings = BlockSettings.getInstance();
            if (settings.isUnknownEnabled()) {
                settings.setUnknownEnabled(false);
                unknownSwitchView.setSelected(false);
            } else {
                settings.setUnknownEnabled(true);
                unknownSwitchView.setSelected(true);
            }
        } else if (v.getId() == ViewIdentifiers.title_back) {
            // The close listener is optional; release() runs either way.
            if (closeListener != null) {
                closeListener.onAction();
            }
            release();
        }
    }
}
