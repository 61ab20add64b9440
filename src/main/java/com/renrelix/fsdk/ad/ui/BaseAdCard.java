/*
 * Holds the state and shared view wiring for the call-time ad cards: the number data, scene, call
 * type, call flags and duration set by the constructor, plus helpers that attach back-key, touch
 * and header listeners. Subclasses supply createView, bindData, setBackground and getView. In the
 * shown subclasses, bindData fills views that createView built, so createView has to run first.
 * Closing goes through closeListener, or through dismiss and release, both of which remove the
 * card from GlobalActions.
 */
package com.renrelix.fsdk.ad.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.BlockSettings;
import app.util.CallerHelper;
import com.renrelix.fsdk.DimenResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.global.GlobalActions;

import java.lang.ref.WeakReference;

public abstract class BaseAdCard {
    /**
     * Static, so all cards share it; it holds the number of the most recently constructed card,
     * which is not necessarily this one.
     */
    public static String currentNumber;
    ActionListener settingListener;
    public CloseListener closeListener;
    public long createdTime = System.currentTimeMillis();
    /**
     * Captures the SDK app context at construction; applyTopMargin dereferences it, so the context
     * must exist when the card is created.
     */
    public WeakReference<Context> contextRef = new WeakReference<>(RenreLixSdk.getAppContext());
    public boolean shown;
    CardHost adHolder = null;
    boolean dismissed;
    PhoneNumberInfo numberInfo;
    int scene;
    int callType;
    boolean canCall;
    long callDuration;
    boolean isIncoming;

    TextView labelView;
    TextView infoView;

    /**
     * The no-argument form leaves numberInfo null and does not touch currentNumber.
     */
    public BaseAdCard() {
    }

    BaseAdCard(PhoneNumberInfo numberInfo, int scene, int callType, boolean canCall, long callDuration, boolean isIncoming) {
        this.numberInfo = numberInfo;
        // Reads numberInfo.number, so numberInfo must be non-null; it also overwrites the shared
        // currentNumber.
        currentNumber = numberInfo.number;
        this.scene = scene;
        this.callType = callType;
        this.canCall = canCall;
        this.callDuration = callDuration;
        this.isIncoming = isIncoming;
    }

    public abstract void createView();

    public void onStateChanged(int state) {
    }

    public final void setupKeyListener(final View view) {
        // A view must be focusable in touch mode to receive key events, so both flags are set
        // before the back-key listener is attached.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new AdCardBackKeyListener(this));
    }

    /**
     * Wires the back and settings buttons, puts the app name in the label and text in the info
     * line, and hides either one when its string is null or empty; a null view skips everything.
     */
    final void setupHeader(View view, String text) {
        if (view != null) {
            ((ImageView) view.findViewById(ViewIdentifiers.renrelix_btn_back)).setOnClickListener(new CloseClickListener(this));
            this.labelView = (TextView) view.findViewById(ViewIdentifiers.renrelix_display_label);
            BlockSettings.getInstance();
            String appName = BlockSettings.getAppName();
            if (appName == null || TextUtils.isEmpty(appName)) {
                this.labelView.setVisibility(View.GONE);
            } else {
                this.labelView.setText(appName);
            }
            if (this.labelView != null) {
                // Marquee scrolling only runs on a selected, focusable, single-line TextView,
                // which is why the four calls follow setEllipsize.
                this.labelView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                this.labelView.setSingleLine(true);
                this.labelView.setSelected(true);
                this.labelView.setFocusable(true);
                this.labelView.setFocusableInTouchMode(true);
            }
            this.infoView = (TextView) view.findViewById(ViewIdentifiers.renrelix_display_info);
            if (text == null || TextUtils.isEmpty(text)) {
                this.infoView.setVisibility(View.GONE);
            } else {
                this.infoView.setText(text);
            }
            ((ImageView) view.findViewById(ViewIdentifiers.renrelix_btn_setting)).setOnClickListener(new SettingClickListener(this));
        }
    }

    public abstract void bindData();

    public abstract void setBackground(int resId);

    public final void setupTouchDismiss(final View view) {
        view.setOnTouchListener(new TouchDismissListener(this));
    }

    public LinearLayout getAdContainer() {
        return null;
    }

    public void onSizeChanged(int size) {
    }

    /**
     * Gives view match-parent width and the reminder title height, and pushes it below the status
     * bar with a top margin equal to the status bar's height.
     */
    public final void applyTopMargin(final View view) {
        Resources resources = this.contextRef.get().getResources();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(DimenResources.reminder_setting_title_height));
        layoutParams.topMargin = CallerHelper.getStatusBarHeight();
        view.setLayoutParams(layoutParams);
    }

    /**
     * The base version ignores dismissCode; the back key passes 2 and TouchDismissListener passes
     * 1.
     */
    void dismiss(int dismissCode) {
        GlobalActions.removeCard(this);
    }

    public abstract View getView();

    public void onVisibilityChanged(int visibility) {
    }

    /**
     * Performs the same removal as dismiss, without a code.
     */
    public void release() {
        GlobalActions.removeCard(this);
    }
}
