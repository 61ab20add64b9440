/*
 * Fills the caller card for one call on the window's handler. It shows the window first, then sets
 * up the loading state, app name, number and default title, applies the local spam check, and
 * starts PhoneInfoQueryTask. Everything after show() is skipped when the window has no view.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.text.TextUtils;
import android.view.View;

import app.util.BlockSettings;
import app.util.CallTypeHelper;
import app.util.CallerHelper;

import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.widget.AVLoadingIndicatorView;

final class ShowCallInfoRunnable implements Runnable {
    final CallFloatWindow floatWindow;
    final CallMessage callMessage;
    ShowCallInfoRunnable(CallFloatWindow callFloatWindow, CallMessage callMessage) {
        this.floatWindow = callFloatWindow;
        this.callMessage = callMessage;
    }
    @Override
    public final void run() {
        // Must run first, because it creates and attaches the view that the rest of this method
        // fills.
        floatWindow.show();
        if (floatWindow.floatView != null) {
            // The view needs the WindowManager to move itself during vertical drags.
            floatWindow.floatView.setWindowManager(floatWindow.windowManager);
            FloatPhoneView floatPhoneView = floatWindow.floatView;
            CallMessage message = callMessage;
            // The indicator's own show runnable is posted once after 500 ms. The showPosted flag
            // stops a repeat post, and the pending hide is removed. The info row stays hidden
            // until showPhoneInfo runs.
            if (!CallTypeHelper.isLoadingSkipped()) {
                floatPhoneView.loadingView.setVisibility(View.VISIBLE);
                AVLoadingIndicatorView indicator = floatPhoneView.loadingView;
                indicator.dismissed = false;
                indicator.removeCallbacks(indicator.hideRunnable);
                if (!indicator.showPosted) {
                    indicator.postDelayed(indicator.showRunnable, 500L);
                    indicator.showPosted = true;
                }
                floatPhoneView.numberInfoLinear.setVisibility(View.GONE);
                floatPhoneView.loadingTipView.setVisibility(View.VISIBLE);
            }
            BlockSettings.init();
            String appName = BlockSettings.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                floatPhoneView.appNameView.setVisibility(View.VISIBLE);
                floatPhoneView.appNameView.setText(appName);
            } else {
                floatPhoneView.appNameView.setVisibility(View.GONE);
            }
            floatPhoneView.numberView.setText(message.phoneNumber);
            floatPhoneView.titleView.setText(StringResources.du_caller_unknown_numbers);
            // A local spam type of 14 marks the card as spam up front, and showPhoneInfo then
            // leaves its title and icon alone. Any other type gets the blue background.
            if (!message.flagged) {
                floatPhoneView.isSpam = CallerHelper.getSpamType(message.phoneNumber) == 14;
                new StringBuilder(" showCallDetailInfo isSpam ").append(floatPhoneView.isSpam);
                if (floatPhoneView.isSpam) {
                    floatPhoneView.titleView.setText(StringResources.du_caller_call_spam);
                    floatPhoneView.headIcon.setImageResource(CallTypeHelper.getTypeIcon(14));
                    floatPhoneView.playSpamAnimation();
                } else {
                    floatPhoneView.floatBg.setBackgroundDrawable(floatPhoneView.floatWindow.context.getResources()
                            .getDrawable(ResourceIds.du_caller_bluefloatview_bg));
                }
            }
            // Recorded before the lookup starts, so the three-second minimum loading time counts
            // from here.
            floatPhoneView.lastShowTime = System.currentTimeMillis();
            // The task is stored on the view so a detach can cancel it.
            floatPhoneView.queryTask = new PhoneInfoQueryTask(floatPhoneView).executeOnExecutor(CallerHelper.executor, new String[]{message.phoneNumber});
        }
    }
}
