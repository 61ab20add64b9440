/*
 * Shows how many browser history entries exist and lets the user clear them with an animated
 * sweep. shouldShow keeps the card only while the count is above zero. bindView fills the text and
 * makes a tap on the card open the history screen. The clean button starts a counter animation and
 * a sliding bar together; the bar's start clears the history and its end removes the card.
 * onResume removes the card if the history was emptied while the user was away. cardData is the
 * state the two paths share; it is set in bindView and later passed back through notifyHost.
 */
package com.duapps.antivirus.card;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.CommonStyleTwoHolder;
import com.evsavel.duprivacylock.applist.AnimationHelper;
import com.evsavel.duprivacylock.applist.DisplayUtils;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.logic.privacyclean.BrowserHistoryAcitivity;
import com.evsavel.duprivacylock.logic.privacyclean.helper.BrowserHistoryHelper;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class BrowserHistoryCard extends BaseCard {

    /**
     * Stays null until the first bindView, so onResume cannot notify the host before the card has
     * been bound.
     */
    private Object cardData;
    /**
     * Looked up in bindView from the bound holder's view and driven only by the clean-button
     * animation.
     */
    FrameLayout slideViewAll;
    TextView slideViewMove;

    public BrowserHistoryCard(EntranceType entranceType, int cardId) {
        super(entranceType, cardId);
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.FUNC_NEW_NET_PRIVACY;
    }

    @Override
    public boolean shouldShow(EntranceType entranceType) {
        // The count is read against the application context each time the host decides whether to
        // show the card.
        return BrowserHistoryHelper.countBrowserHistory(AntivirusApp.getInstance()) > 0;
    }

    @Override
    public void bindView(final Activity activity, final CardHolder mCardHolder, Object data, final int position) {
        this.cardData = data;
        final CommonStyleTwoHolder holder = (CommonStyleTwoHolder) mCardHolder;
        holder.cardTitle.setText(AntivirusApp.getInstance().getString(R.string.browser_record_trace));
        holder.view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openHistory(mCardHolder.view, position);
            }
        });
        holder.picture.setImageResource(R.drawable.browser_history);
        slideViewAll = (FrameLayout) mCardHolder.view.findViewById(R.id.slide_view_all);
        slideViewMove = (TextView) mCardHolder.view.findViewById(R.id.slide_view_move);
        // A snapshot taken at bind time: the countdown animation starts from this number, and
        // later history changes are not reflected until the next bind.
        final int count = BrowserHistoryHelper.countBrowserHistory(activity);
        String cleanTitle = AntivirusApp.getInstance().getString(R.string.browser_clean_card_title, count);
        holder.contentLineOne.setText(Html.fromHtml(cleanTitle));
        holder.accCleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = activity.getIntent();
                // Stats are keyed by whether the hosting activity was launched from the
                // privacy-clean notification, so the two entry points are counted apart.
                if (intent != null && intent.getBooleanExtra("from_notification_intent_privacy_clean",
                        false)) {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_stay_notification", "asnvbc", 1);
                } else {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("cclick", "netcck", 1);
                }
                reportClick(position, "clc_bu");
                holder.accCleanButton.setVisibility(View.GONE);
                slideViewAll.setVisibility(View.VISIBLE);
                // The screen width in pixels is the slide's end value, so the moving view travels
                // across the full screen on each pass.
                int slideWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getWidth();
                ValueAnimator slideAnimator = ValueAnimator.ofInt(DisplayUtils.dpToPx(context, 0), slideWidth);
                slideAnimator.setDuration(600);
                // One start plus three RESTART repeats gives four passes of 600 ms, 2400 ms in
                // all, so the 1800 ms countdown reaches zero before the slide ends.
                slideAnimator.setRepeatCount(3);
                slideAnimator.setInterpolator(new LinearInterpolator());
                slideAnimator.setRepeatMode(ValueAnimator.RESTART);
                // With count 12, the title steps through 12, 11 and so on to 0 over 1800 ms, and
                // each update reformats the HTML string resource.
                ValueAnimator animator = ValueAnimator.ofInt(count, 0);
                animator.setDuration(1800);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int i = (int) animation.getAnimatedValue();
                        String cleanTitle = AntivirusApp.getInstance().getString(R.string.browser_clean_card_title, i);
                        holder.contentLineOne.setText(Html.fromHtml(cleanTitle));
                    }
                });
                slideAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        slideViewMove.setVisibility(View.VISIBLE);
                        // onAnimationStart fires once, not on each repeat, so the history is
                        // cleared a single time while the animation is still playing.
                        BrowserHistoryHelper.clearBrowserHistory(activity);
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs only after all four passes: the bar is hidden and the check mark is
                        // shown in its place.
                        slideViewAll.setVisibility(View.GONE);
                        holder.view.findViewById(R.id.correct_id).setVisibility(View.VISIBLE);
                        // After a one-second pause, the card moves left by one screen width while
                        // fading to zero alpha over 800 ms.
                        holder.view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 动画消失的特效. 移出屏幕并且透明度到0. 再收起卡片.
                                ViewPropertyAnimator.animate(holder.view)
                                    .translationX(-DisplayUtils.getScreenWidth(context)).alpha(0.0F)
                                    .setDuration(800).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                                            // The host is notified only after the 400 ms height
                                            // collapse finishes, so the card leaves the list once
                                            // it is no longer visible.
                                            AnimationHelper.collapseHeight(holder.view, position, 400,
                                                    new AnimatorListenerAdapter() {
                                                        @Override
                                                        public void onAnimationEnd(
                                                                com.nineoldandroids.animation.Animator animation) {
                                                            notifyHost(data);
                                                        }
                                                    });
                                            // Puts the check mark and the clean button back to
                                            // their state before the click.
                                            holder.view.findViewById(R.id.correct_id).setVisibility(View.INVISIBLE);
                                            holder.accCleanButton.setVisibility(View.VISIBLE);
                                        }
                                    });
                            }
                        }, 1000);
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int i = (int) animation.getAnimatedValue();
                        ViewHelper.setTranslationX(slideViewMove, i);
                    }
                });
                animator.start();
                slideAnimator.start();
            }
        });
        // This sets the title again through the card's context, after the earlier setText that
        // used the application instance.
        holder.cardTitle.setText(context.getString(R.string.browser_record_trace));
        holder.contentLineTwo.setText(context
            .getString(R.string.title_activity_browser_history_acitivity_card_content));

        // The flag makes only the first bind after it is set send a show report.
        if (needsShowReport) {
            reportShow(position);
            needsShowReport = false;
        }
    }

    @Override
    public String getCardName() {
        return CardKey.FUNC_NEW_NET_PRIVACY.key;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Callers pass the list position as cardId, so the click report uses the position.
     */
    private void openHistory(View view, int cardId) {
        reportClick(cardId, "clc_ca");
        Context context = view.getContext();
        Intent intent = new Intent(context, BrowserHistoryAcitivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes the card when the user returns and no history remains, for example after
        // clearing it from the history screen.
        if (cardData != null && BrowserHistoryHelper.countBrowserHistory(context) == 0) {
            Logger.logDebug(getCardName(), "界面重新可见，浏览记录为0，移除卡片");
            notifyHost(cardData);
        }
    }
}
