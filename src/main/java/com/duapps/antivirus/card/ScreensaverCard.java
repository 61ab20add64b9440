/*
 * Card that offers to start the screensaver feature, shown only while AppContextHolder reports it
 * as neither supported nor started. Both the button and the card body go through onStartClicked.
 * That method marks the feature started, which turns shouldShow false from then on. It then slides
 * the card out and asks the host to remove it when the animation ends.
 */
package com.duapps.antivirus.card;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.ScreensaverCardHolder;
import com.duapps.antivirus.ui.fragment.ToastHelper;
import com.lemon.sweetcandy.AppContextHolder;
import com.evsavel.duprivacylock.applist.AnimationHelper;

public class ScreensaverCard extends BaseCard {

    public ScreensaverCard(EntranceType entrance, int cardId) {
        super(entrance, cardId);
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.SCREENSAVER;
    }

    @Override
    public boolean shouldShow(EntranceType entrance) {
        return !AppContextHolder.getInstance(context).isSupported()
                && !AppContextHolder.getInstance(context).isStarted();
    }

    @Override
    public String getCardName() {
        return CardKey.SCREEN.key;
    }

    @Override
    public void bindView(final Activity activity, CardHolder holder, final Object data, final int position) {
        // The holder is final so the click listeners can hand its view to the slide-out animation.
        final ScreensaverCardHolder dataHolder = (ScreensaverCardHolder) holder;
        dataHolder.recommendIcon.setBackgroundResource(R.drawable.icon_screensaver);
        dataHolder.nameView.setText(R.string.charge_guide_setting_content);
        dataHolder.descView.setText(Html.fromHtml(activity.getString(R.string.charge_status_content)));
        dataHolder.freeButton.setText(R.string.screen_card_btn_txt);

        dataHolder.freeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button also reports the skls/svlcb metric; onStartClicked then adds the
                // clc_bu click report.
                StatsReporter.getInstance(view.getContext()).reportMetric("skls", "svlcb", 1);
                onStartClicked(activity, data, position, dataHolder);

            }
        });

        dataHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A body tap reports clc_ca here and clc_bu again inside onStartClicked.
                reportClick(position, "clc_ca");
                onStartClicked(activity, data, position, dataHolder);
            }
        });

        if (needsShowReport) {
            needsShowReport = false;
            reportShow(position);
        }

    }

    private void onStartClicked(Activity activity, final Object data, final int position, final CardHolder cardHolder) {
        // The started flag is set first, so shouldShow stays false even if the animation or
        // removal never completes.
        AppContextHolder.getInstance(context).setStarted(true);
        reportClick(position, "clc_bu");
        // 提示框
        ToastHelper.makeToast(AntivirusApp.getInstance(), activity.getString(R.string.charge_guide_start_txt), Toast.LENGTH_LONG).show();
        // 屏保卡片消失动画
        AnimationHelper.slideOutLeft(cardHolder.view, position, 900, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                notifyHost(data);
            }
        });
    }
}
