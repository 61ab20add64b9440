/*
 * Shows the result page after a virus clean: a header with the two title strings from the intent,
 * an expandable list of card groups, and a footer with a day count. The page starts hidden and is
 * revealed by ScanAnimationController. Its onFinished callback marks the result as shown, plays a
 * bound rate card's animation, broadcasts a page update and reports the step. Back navigation is
 * ignored until that callback. After it, a back press either shows a one-time rate dialog or
 * slides the page out and finishes. The savedState and exiting flags keep back presses from
 * starting an exit while state is saved or while an exit is already running.
 */
package com.duapps.antivirus.security.antivirus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.CardGroup;
import com.duapps.antivirus.card.CardGroupProvider;
import com.duapps.antivirus.card.CardListAdapter;
import com.duapps.antivirus.card.CardListener;
import com.duapps.antivirus.card.CardLoader;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.card.RateCard;
import com.duapps.antivirus.card.ResultPageType;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.antivirus.security.antivirus.prefs.AntivirusPreferences;
import com.duapps.antivirus.security.antivirus.fragment.AnimationEndListener;
import com.duapps.antivirus.security.antivirus.fragment.ScanAnimationController;
import com.duapps.antivirus.security.antivirus.rate.RateDialogManager;
import com.duapps.antivirus.security.antivirus.rate.RateSource;
import com.duapps.antivirus.security.antivirus.view.ResultPageGroupListView;
import com.evsavel.duprivacylock.c.StayNotificationManager;
import com.evsavel.duprivacylock.logic.privacyclean.helper.ResultPageReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @see ResultPageGroupListView
 */
public class CleanResultActivity extends SingleInstanceActivity implements CardListener, AnimationEndListener {

    private ResultPageGroupListView cardListView;
    private CardListAdapter adapter;
    private String titleTop;
    private String titleBottom;
    private TitleBar titleBar;
    LinearLayout rootView;
    ScanAnimationController animationController;
    boolean exiting;
    /**
     * Holds the last RateCard bound by the adapter; its animation is played only in onFinished, so
     * a card bound after that point is not animated.
     */
    private RateCard pendingCard;
    /**
     * Stays false until the cover animation finishes; until then back presses do nothing.
     */
    private boolean resultShown = false;
    /**
     * Set by the title bar back button so that the following onBackPressed call skips its own
     * "b_back" report; onBackPressed clears it again.
     */
    boolean backClicked = false;
    /**
     * Read from the "position" extra; the value "first_page" changes how the cover is animated.
     */
    String position;

    /**
     * True between onSaveInstanceState and the next onResume or onRestoreInstanceState. While it
     * is set, no exit animation or dialog is started.
     */
    private boolean savedState = false;

    private String enterFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_result_layout);
        // Runs once per creation, so each new instance raises the stored result page entry count
        // by one and reports the visit.
        recordCleanStats();
        rootView = (LinearLayout) findViewById(R.id.root_view);
        Intent intent = getIntent();
        if (intent != null) {
            titleTop = intent.getStringExtra("result_title_top");
            titleBottom = intent.getStringExtra("result_title_bottom");
            enterFrom = intent.getStringExtra("enter");
            position = intent.getStringExtra("position");
            TextView status = (TextView) findViewById(R.id.status);
            TextView problemsFixed = (TextView) findViewById(R.id.problems_fixed);
            status.setText(titleTop);
            problemsFixed.setText(Html.fromHtml(titleBottom));
        }
        // The title bar back button reports "t_back" once, then routes through onBackPressed, so
        // both back paths share the same exit logic.
        titleBar = TitleBar.create(this, R.id.title_bar).setBackListener(new Refreshable() {
            @Override
            public void onRefresh() {
                if (!backClicked) {
                    ResultPageReporter.reportPageResultWithPosition(AntivirusApp.getInstance(), "virus_clean",
                            StayNotificationManager.getInstance(AntivirusApp.getInstance()).isSafe(), "t_back");
                    backClicked = true;
                }

                onBackPressed();
            }
        }).setBackgroundColor(getResources().getColor(R.color.main_activity_color_blue));
        titleBar.setElevation(0);
        TitleBar titleBarFake = TitleBar.create(this, R.id.title_bar_fake);
        titleBarFake.setElevation(0);
        cardListView = (ResultPageGroupListView) findViewById(R.id.card_list_view);
        // Cards are built and bound before the page becomes visible.
        List<CardGroup<BaseCard>> cards = buildCards();
        setupAdapter(cards);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        animationController = new ScanAnimationController(AntivirusApp.getInstance(), rootView, this, dm);
        // The root stays hidden for 100 ms, then is shown and the cover animation starts; the end
        // of that animation calls onFinished.
        rootView.setVisibility(View.GONE);
        cardListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.setVisibility(View.VISIBLE);
                animationController.animateCover("first_page".equals(position));
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here so back presses can start an exit again after the activity returns to the
        // foreground.
        savedState = false;
        if (adapter != null) {
            adapter.onResume2();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's onStop is called only here, when the activity is destroyed, not from this
        // activity's onStop.
        if (adapter != null) {
            adapter.onStop();
        }
    }

    private void setupAdapter(List<CardGroup<BaseCard>> cards) {
        // A null or empty card list still gets an adapter, with no groups, so the footer and list
        // are set up in every case.
        if (cards != null && cards.size() > 0) {
            adapter = new CardListAdapter(this, cards, EntranceType.ANTIVIRUS, cardListView);
        } else {
            adapter = new CardListAdapter(this, new ArrayList<CardGroup<BaseCard>>(), EntranceType.ANTIVIRUS, cardListView);
        }
        cardListView.addFooterView(createFooterView(), null, false);
        cardListView.setAdapter(adapter);
        adapter.setCardListener(this);

        // Every group is expanded so all cards show without the user tapping group headers.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            cardListView.expandGroup(i);
        }
    }

    @Override
    public void onBackPressed() {
        // A hardware back press reports "b_back". A title bar tap has already reported "t_back"
        // and set backClicked, so this report is skipped and the flag is then cleared.
        if (!backClicked) {
            ResultPageReporter.reportPageResultWithPosition(AntivirusApp.getInstance(), "virus_clean",
                    StayNotificationManager.getInstance(AntivirusApp.getInstance()).isSafe(), "b_back");
        }
        backClicked = false;
        // Nothing happens while state is saved, while the exit animation runs, or before the
        // result is shown; the default back behaviour is never called here.
        if (!savedState && !exiting && resultShown) {
            // The rate prompt is offered once, and only after at least one virus clean; the
            // preference is set in both branches so it is not offered again.
            if (!AppPreferences.isHasRateCleanResultPageDialogShow() && AntivirusPreferences.getInstance(AntivirusApp.getInstance()).getVirusCleanCount() > 0) {
                if (AppPreferences.isHasRateCleanResultPageClicked()) {
                    AppPreferences.setHasRateCleanResultPageDialogShow(true);
                    animateExit();
                } else {
                    // The dialog is shown instead of the exit animation, so the page stays open
                    // behind it.
                    RateDialogManager.getInstance().show(this, null, RateSource.BACK_FROM_CLEAN_RESULT);
                    AppPreferences.setHasRateCleanResultPageDialogShow(true);
                }
            } else {
                animateExit();
            }
        }
    }

    private View createFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.protect_du_bear, cardListView, false);
        TextView bearAction = (TextView) footerView.findViewById(R.id.protect_time);
        // Whole days since the stored result show time, rounded down; values up to 1 display as 1.
        // Example: 3 days 5 hours gives 3, while 10 hours gives 0 and displays 1.
        long time = System.currentTimeMillis() - CardPrefs.getResultShowTime(AntivirusApp.getInstance());
        long day = time / (24 * 3600 * 1000);
        bearAction.setText((day <= 1 ? 1 + "" : "" + day));
        return footerView;
    }

    private void animateExit() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The root slides down by the full screen height while it fades out over 300 ms.
        int valueTo = dm.heightPixels;
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, valueTo);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(rootView, holder1, holder2);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
                // exiting is set right after start and cleared only once the animation has ended
                // and finish has been called.
                exiting = false;
            }

        });
        animator.start();
        exiting = true;
    }

    @Override
    public void onFinished() {
        // Back handling is enabled from this point on.
        resultShown = true;
        if (pendingCard != null) {
            pendingCard.playAnimation();
        }
        sendPageUpdateBroadcast();
        reportResult();
    }

    private void reportResult() {
        reportCleanStep(enterFrom, "clean_r_page");
    }

    // 构建卡片
    private List<CardGroup<BaseCard>> buildCards() {
        EntranceType entranceType = EntranceType.ANTIVIRUS;
        // EntranceType.ANTIVIRUS is an enum constant, so this title is set on the single shared
        // instance for every user of it.
        entranceType.setTitle("ss_antivirus");
        CardLoader.preloadAds(entranceType);
        List<CardGroup<BaseCard>> cards = CardGroupProvider.buildCards(ResultPageType.VIRUS_CLEAN_RESULT_PAGE,
                StayNotificationManager.getInstance(AntivirusApp.getInstance()).isSafe() ? "sate" : "");
        return cards;
    }

    private void sendPageUpdateBroadcast() {
        Intent intent = new Intent();
        intent.setAction("update_current_page_show_current");
        sendBroadcast(intent);
    }

    @Override
    public void onCardBound(BaseCard card) {
        // Only RateCard instances are kept, and a later RateCard replaces an earlier one.
        if (card instanceof RateCard) {
            pendingCard = (RateCard) card;
        }
    }

    private void recordCleanStats() {
        AppPreferences.setEnterIntoResultPageCount(EntranceType.ANTIVIRUS.getKey(),
                AppPreferences.getEnterIntoResultPageCount(EntranceType.ANTIVIRUS.getKey()) + 1);
        ResultPageReporter.reportPageResult(AntivirusApp.getInstance(), "virus_clean",
                StayNotificationManager.getInstance(AntivirusApp.getInstance()).isSafe());
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    /**
     * Sends one "anti_res" JSON event with the entry source, network type and step; any exception
     * is printed and swallowed, so reporting never fails the caller.
     */
    public static void reportCleanStep(String enterFrom, String step) {
        try {
            JSONObject infoc = new JSONObject();
            infoc.put("enter", enterFrom);
            infoc.put("network", NetworkUtils.getNetworkType());
            infoc.put("step", step);
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("anti_res", infoc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both overloads set savedState, so exits are blocked whichever one the system calls.
        savedState = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        savedState = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring state clears the flag as well, just as onResume does.
        savedState = false;
    }

}
