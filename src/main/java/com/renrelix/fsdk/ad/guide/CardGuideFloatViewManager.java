package com.renrelix.fsdk.ad.guide;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.util.BlockSettings;
import app.util.FloatViewBase;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.ad.ui.PolicyLayoutView;
import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * The caller ID's first-use guide: a window over other apps with the privacy policy (PolicyLayoutView),
 * shown while calls are still ignored for want of it. Each time it is due counts; once shown, calls
 * are handled; its OK accepts the policy (the guide is complete) and closes it, as the home and
 * recent-apps keys do.
 */
public final class CardGuideFloatViewManager extends FloatViewBase {
    public static final CardGuideFloatViewManager instance = new CardGuideFloatViewManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PolicyLayoutView guideCard;

    /** Shows the guide on the main thread, from whichever thread the call is handled on. */
    public void showFloatView() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    return;
                }
                context = RenreLixSdk.getAppContext();
                BlockSettings.incrementCounter("guide_count");
                show();
                if (isShowing()) {
                    BlockSettings.setGuideShown();
                    CardGuideFloatViewManager$KeyEventReceiver.register(context);
                }
            }
        });
    }

    public void dismissFloatView() {
        hide();
    }

    @Override
    protected View getFloatView() {
        if (guideCard == null && context != null) {
            final PolicyLayoutView card = new PolicyLayoutView();
            card.createView();
            card.getView().findViewById(ViewIdentifiers.ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    card.onClick(view);
                    dismissFloatView();
                }
            });
            guideCard = card;
        }
        return guideCard == null ? null : guideCard.getView();
    }

    @Override
    protected int[] getFloatViewSize() {
        return null;
    }

    @Override
    protected View getFullScreenView() {
        return null;
    }

    @Override
    protected void releaseViews() {
        guideCard = null;
        CardGuideFloatViewManager$KeyEventReceiver.unregister(context);
    }
}
