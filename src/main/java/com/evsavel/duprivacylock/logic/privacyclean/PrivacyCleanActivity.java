/*
 * Counts call log entries, intruder photos and browser history entries when the page opens, plays
 * a timed scan whose length follows those counts, then shows a list of result cards. onCreate
 * inflates the views and calls initScanState. initScanState fetches the three counts, derives
 * scanDuration, starts the chained count animations (browser, then intruder, then calls) and
 * starts the top and bottom scan views with this activity as their ScanListener. onScanStart fades
 * the three count panels, and onScanEnd collapses the scan area and, once scanDataReady is set,
 * builds the cards. The fields isScanning, isSafe, titleBackReported and stateSaved are shared by
 * the scan callbacks, the back-press logic and the lifecycle methods, which together decide
 * whether back shows the stop dialog, the shortcut offer or simply closes the page.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.library.thread.ThreadPool;
import com.daldato.library.util.ToastHelper;
import com.duapps.AppStatePrefs;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.PrivacyNoticeDialog;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.ShortcutDialog;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.CardGroup;
import com.duapps.antivirus.card.CardGroupProvider;
import com.duapps.antivirus.card.CardListAdapter;
import com.duapps.antivirus.card.CardLoader;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.card.ResultPageType;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.antivirus.handler.ShortcutHelper;
import com.duapps.antivirus.security.antivirus.view.ResultPageGroupListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.evsavel.duprivacylock.applist.AnimationHelper;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.fileencrypt.DeleteConfirmDialog;
import com.evsavel.duprivacylock.fileencrypt.MediaList;
import com.evsavel.duprivacylock.logic.privacyclean.helper.BrowserHistoryHelper;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CallLogHelper;
import com.evsavel.duprivacylock.logic.privacyclean.helper.PhotoCounter;
import com.evsavel.duprivacylock.logic.privacyclean.helper.ResultPageReporter;
import com.evsavel.duprivacylock.set.PrivacyPolicyActivity;
import com.evsavel.duprivacylock.view.DuProgressBar;
import com.evsavel.duprivacylock.view.NewBottomScanView;
import com.evsavel.duprivacylock.view.NewTopScanView;
import com.evsavel.duprivacylock.view.ScanListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PrivacyCleanActivity extends BaseActivity implements View.OnClickListener,ScanListener {
    /**
     * Total scan time in milliseconds, set by computeScanDuration and passed to both scan views so
     * their run lasts as long as the chained count animations.
     */
    public int scanDuration = 0;
    // Record the safe state of privacy clean result to report.
    boolean isSafe;
    /**
     * Set only at the end of initScanState, when both scan views exist; onScanEnd builds the
     * result cards only while this is true.
     */
    boolean scanDataReady = false;

    private int callCount = 0; // phone call number
    private int invaderPhotoCount = 0; // invader photo number
    private int browserHistoryCount = 0; // surf history number

    TextView browserNumberText; // Shows the browser history count
    TextView invaderNumberText; // Shows the number of intruder photos
    TextView phoneNumberText; // Shows the number of calls

    ViewGroup doneContainer;
    ViewGroup phoneLayout; // The panel that houses the icon and the number of phone scan results
    ViewGroup invaderLayout; // The panel that houses the icon and the number of intruder photos are scanned
    ViewGroup browserLayout; // The panel that houses the icon and the number of browsers are scanned

    /**
     * Each loading indicator is shown while its category is being counted and hidden when its step
     * of the animation chain ends, with the matching icon taking its place.
     */
    DuProgressBar browserLoading; // Loading indicator of the browser scan
    DuProgressBar invaderLoading; // Loading indicator of the intruder photo scan
    DuProgressBar phoneLoading; // Loading indicator of the call scan

    ImageView phoneImage;
    ImageView invaderImage; // Intruder photo icon
    ImageView browserImage; // Browser icon

    private NewTopScanView topScanView; // Top scan view
    private NewBottomScanView bottomScanView; // Bottom scan view
    RelativeLayout scanLayout; // Scan area layout

    /**
     * Counts only the intruder-photo and browser categories, so call records change the scan time
     * but never this number. It is only incremented, never reset, so computeScanDuration must run
     * once per activity instance.
     */
    private int riskCount = 0; // Number of risky categories found
    /**
     * True from the moment the scan views start until onScanEnd; while true, a back press shows
     * the stop-scan dialog instead of leaving.
     */
    private boolean isScanning = false; // Whether scanning

    CardListAdapter cardAdapter;
    ResultPageGroupListView cardListView;

    /**
     * Built lazily on the first offer and reused for later shows.
     */
    ShortcutDialog shortcutDialog; // Dialog offering to create a shortcut

    private String enterSource; // Entrance source
    DeleteConfirmDialog scanDialog; // Dialog confirming to stop the scan

    /**
     * Used only to preload ads in initScanState; the card adapter and result counter use
     * EntranceType.PRIVACY_RESULT directly.
     */
    private EntranceType entranceType = EntranceType.PRIVACY_RESULT;

    /**
     * Recreated each time startBrowserCountAnimation runs, whether or not it is then shown.
     */
    PrivacyNoticeDialog privacyNoticeDialog;

    /**
     * Set by the title bar back button after it reports "t_back". The onBackPressed call it then
     * makes skips the "b_back" report, and onBackPressed clears the flag again for the next press.
     */
    boolean titleBackReported = false;
    /**
     * True between onSaveInstanceState and the next onResume or onRestoreInstanceState; while
     * true, onBackPressed sends its reports and then returns without finishing or showing a
     * dialog.
     */
    private boolean stateSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Statistics callout for privacy cleanup
        Intent intent = getIntent();
        // Each of the two boolean extras triggers its own stats event, and both may fire for the
        // same intent.
        if (intent != null) {
            boolean fromNotification = intent.getBooleanExtra("from_notification_intent_privacy_clean", false);
            if (fromNotification) {
                StatsReporter.getInstance(getApplicationContext()).setLevel(2);
                com.evsavel.duprivacylock.applist.StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_stay_notification", "asnepc", 1);
            }
            boolean fromBreakApp = intent.getBooleanExtra("tip_cancel_privacy_timer_clean", false);
            if (fromBreakApp) {
                com.evsavel.duprivacylock.applist.StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("privacy_clean_break_in", "pcbispcc", 1);
            }
        }
        SharedPreferences memoryPre = getSharedPreferences("lock", Context.MODE_PRIVATE);
        if (null != memoryPre) {
            com.evsavel.duprivacylock.applist.StatsReporter.getInstance(getApplicationContext()).addValue("cclick", "pmshow", 1);
            // Set the flag bit
            memoryPre.edit().putBoolean("isCategory1Show", true).apply();
            // The views must be set up before initScanState, because the scan start reads the view
            // fields and skips its animations when they are null.
            reportForceScene();
            // Initialize the interface
            setupViews();
            // Initialize the scan start state
            initScanState();
            // Video counting runs on the pool thread so it does not hold up onCreate; the result
            // only goes into preferences and is not read anywhere in this activity.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    int count = MediaList.countVideos();
                    AppPreferences.setVideoNumberInMyPhone(count);
                }
            });

            if (intent != null) {
                // Null when the extra is absent; the shortcut created by showShortcutDialog sets
                // it to "shortcut".
                enterSource = intent.getStringExtra("enter");
            }
            reportEnterSource();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only repeats the entry stats for the new intent; the scan is not restarted. Since
        // setIntent is not called, getIntent() keeps returning the intent that created the
        // activity.
        if (null != intent) {
            boolean fromNotification = intent.getBooleanExtra("from_notification_intent_privacy_clean", false);
            if (fromNotification) {
                StatsReporter.getInstance(getApplicationContext()).setLevel(2);
                com.evsavel.duprivacylock.applist.StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_stay_notification", "asnepc", 1);
            }
            boolean fromBreakApp = intent.getBooleanExtra("tip_cancel_privacy_timer_clean", false);
            if (fromBreakApp) {
                com.evsavel.duprivacylock.applist.StatsReporter.getInstance(this).setValue("privacy_clean_break_in", "pcbispcc", 1);
            }
        }
    }
    // Reports the notification type that opened this page
    private void reportForceScene() {
        Intent intent = getIntent();
        // A missing "type" extra yields -1 and falls to the default branch, which only logs; each
        // of the four listed values sends its own FORCE_SCEN key.
        int type = intent.getIntExtra("type", -1);
        switch (type) {
            case 4096:
                com.evsavel.duprivacylock.applist.StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("FORCE_SCEN", "fsndc", 1);
                break;
            case 4097:
                com.evsavel.duprivacylock.applist.StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("FORCE_SCEN", "fstdc", 1);
                break;
            case 4098:
                com.evsavel.duprivacylock.applist.StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("FORCE_SCEN", "fssdc", 1);
                break;
            case 4100:
                com.evsavel.duprivacylock.applist.StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("FORCE_SCEN", "fsrm5c", 1);
                break;
            default:
                Logger.logDebug("PrivacyCleanActivity", "No notification");
                break;
        }
    }
    //enters the privacy cleanup page to create the interface
    private void setupViews() {
        // Close the page if the layout cannot be inflated
        try {
            setContentView(R.layout.privacy_main_layout);
        } catch (InflateException e) {
            com.evsavel.duprivacylock.applist.StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("PrivacyCleanActivity", "InflateException", 1);
            finish();
            // Returning here leaves every view field null. initScanState still runs afterwards,
            // and its null checks on browserLoading and the scan views keep it from touching the
            // missing views.
            return;
        }

        TitleBar.create(this, R.id.titlebar)
                .setTitleRes(R.string.privacy_clean_title)
                .setLogo(R.drawable.back_selector, new Refreshable() {
                    @Override
                    public void onRefresh() {
                        if (!titleBackReported) {
                            // Report the title bar back press once
                            ResultPageReporter.reportPageResultWithPosition(AntivirusApp.getInstance(),
                                    "privacy", isSafe, "t_back");
                            titleBackReported = true;
                        }
                        onBackPressed();
                    }
                });

        topScanView = (NewTopScanView) findViewById(R.id.top_view);
        bottomScanView = (NewBottomScanView) findViewById(R.id.bottom_view);

        browserLoading = (DuProgressBar) findViewById(R.id.browser_image_loading);
        invaderLoading = (DuProgressBar) findViewById(R.id.invader_image_loading);
        phoneLoading = (DuProgressBar) findViewById(R.id.phone_image_loading);

        phoneImage = (ImageView) findViewById(R.id.phone_image);
        invaderImage = (ImageView) findViewById(R.id.invader_image);
        browserImage = (ImageView) findViewById(R.id.browser_image);

        phoneLayout = (ViewGroup) findViewById(R.id.iphone_layout);
        invaderLayout = (ViewGroup) findViewById(R.id.invader_layout);
        browserLayout = (ViewGroup) findViewById(R.id.browser_bottom);

        browserNumberText = (TextView) findViewById(R.id.browser_number);
        invaderNumberText = (TextView) findViewById(R.id.invader_picture_number);
        phoneNumberText = (TextView) findViewById(R.id.phone_number);

        scanLayout = (RelativeLayout) findViewById(R.id.scan);
        cardListView = (ResultPageGroupListView) findViewById(R.id.card_list_view);
        doneContainer = (ViewGroup) findViewById(R.id.doneContainer);
    }
    //Calculate the scan time: 2 seconds for each category with findings, 1 second for each empty one
    private void computeScanDuration() {
        // Each category contributes 1000 ms when empty and 2000 ms when it has findings, matching
        // the step lengths of the count animations. For example, 5 calls, 0 photos and 12 history
        // entries give two non-empty categories and one empty one, so 2 * 2000 + 1000 = 5000 ms,
        // and riskCount becomes 1 because calls are not counted as a risk.
        int zeroNumber = 0;
        int nonZeroNumber = 0;
        if (callCount > 0) {
            nonZeroNumber++;
        } else {
            zeroNumber++;
        }
        if (invaderPhotoCount != 0) {
            nonZeroNumber++;
            riskCount++;
        } else {
            zeroNumber++;
        }
        if (browserHistoryCount != 0) {
            nonZeroNumber++;
            riskCount++;
        } else {
            zeroNumber++;
        }
        scanDuration = zeroNumber * 1000 + nonZeroNumber * 2000;
    }
    //Animation of browser records, animation of intruder photos, animation of call records
    private void startBrowserCountAnimation() {
        //First to prompt the user
        privacyNoticeDialog = new PrivacyNoticeDialog(this);
        privacyNoticeDialog.setTitle(R.string.privacy_clean_title);
        privacyNoticeDialog.setPrivacyText(R.string.not_upload_message_line_three);

        privacyNoticeDialog.setOkButton(R.string.common_ok, new View.OnClickListener() {
            public void onClick(View v) {
                // 不再显示了，下次启动时也不要显示了
                AppPreferences.setShouldUploadMessageLimit("privacy", false);
                privacyNoticeDialog.dismiss();
            }
        });
        privacyNoticeDialog.setPrivacyListener(new View.OnClickListener() {
            public void onClick(View v) {
                PrivacyCleanActivity.this.startActivity(new Intent(PrivacyCleanActivity.this,
                        PrivacyPolicyActivity.class));
            }
        });
        // The notice appears only to new users, only while the OK button has not cleared the
        // "privacy" flag, and only while the stored show counter is at most 6. Each show adds one
        // to that counter, so the notice stops appearing once the counter passes 6.
        if (AppPreferences.getNotUploadMessageLimit("privacy") <= 6 && AppPreferences.isShouldUploadMessageLimit("privacy")) {
            if (AppStatePrefs.isNewUser(PrivacyCleanActivity.this)) {
                privacyNoticeDialog.show();
                AppPreferences.setNotUploadMessageLimit("privacy", AppPreferences.getNotUploadMessageLimit("privacy") + 1);
            }
        }

        // The three count animations run in sequence, each step starting the next when it ends. A
        // category with findings counts up from 0 to its total over 2000 ms; an empty one shows
        // its loading indicator for 1000 ms. The whole chain therefore lasts as long as
        // scanDuration.
        if (browserHistoryCount > 0) {
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, browserHistoryCount});
            animator.setDuration(2000L);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final int value = (Integer) animation.getAnimatedValue();
                    // The linear animator yields every intermediate integer, so the text ticks up
                    // from 0 to browserHistoryCount.
                    browserNumberText.setText(value + "");
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    browserLoading.setVisibility(View.INVISIBLE);
                    browserImage.setVisibility(View.VISIBLE);
                    // Start the next animation
                    startInvaderCountAnimation();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    browserLoading.setVisibility(View.VISIBLE);
                    browserImage.setVisibility(View.INVISIBLE);
                    // Only categories with findings switch to the changed text colour; empty
                    // categories keep their default colour.
                    browserNumberText.setTextColor(getResources().getColor(R.color.scan_bottom_changed_txtcolor));
                }
            });
            animator.start();
        } else {
            if (browserLoading != null) {
                browserLoading.setVisibility(View.VISIBLE);
                browserImage.setVisibility(View.INVISIBLE);

                // The delay is posted on the text view's handler, so the hand-off to the next step
                // runs on the UI thread after 1000 ms.
                browserNumberText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        browserLoading.setVisibility(View.INVISIBLE);
                        browserImage.setVisibility(View.VISIBLE);
                        startInvaderCountAnimation();
                    }
                }, 1000);
            }
        }
    }

    final void startInvaderCountAnimation() {
        // Same pattern as the browser step, either a 2000 ms count-up or a 1000 ms placeholder,
        // and either branch then hands off to startPhoneCountAnimation.
        if (invaderPhotoCount != 0) {
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, invaderPhotoCount});
            animator.setDuration(2000L);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final int value = (Integer) animation
                            .getAnimatedValue();
                    invaderNumberText.setText(value + "");
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    invaderLoading.setVisibility(View.INVISIBLE);
                    invaderImage.setVisibility(View.VISIBLE);
                    startPhoneCountAnimation();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    invaderLoading.setVisibility(View.VISIBLE);
                    invaderImage.setVisibility(View.INVISIBLE);
                    invaderNumberText.setTextColor(getResources().getColor(R.color.scan_bottom_changed_txtcolor));
                }
            });
            animator.start();
        } else {
            invaderLoading.setVisibility(View.VISIBLE);
            invaderImage.setVisibility(View.INVISIBLE);
            invaderNumberText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invaderLoading.setVisibility(View.INVISIBLE);
                    invaderImage.setVisibility(View.VISIBLE);
                    startPhoneCountAnimation();
                }
            }, 1000);
        }
    }

    final void startPhoneCountAnimation() {
        // Last step of the chain, so neither branch starts another animation.
        if (callCount != 0) {
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, callCount});
            animator.setDuration(2000L);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final int value = (Integer) animation
                            .getAnimatedValue();
                    phoneNumberText.setText(value + "");
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    phoneLoading.setVisibility(View.INVISIBLE);
                    phoneImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    phoneLoading.setVisibility(View.VISIBLE);
                    phoneImage.setVisibility(View.INVISIBLE);
                    phoneNumberText.setTextColor(getResources().getColor(R.color.scan_bottom_changed_txtcolor));
                }
            });
            animator.start();
        } else {
            phoneLoading.setVisibility(View.VISIBLE);
            phoneImage.setVisibility(View.INVISIBLE);
            phoneNumberText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    phoneLoading.setVisibility(View.INVISIBLE);
                    phoneImage.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }
    }
    //Initialize the scan start state
    private void initScanState() {
        // Obtain call records and photo data
        callCount = CallLogHelper.getInstance(
                AntivirusApp.getInstance()).getCallCount();
        // All three counts are fetched synchronously inside onCreate, before any animation starts,
        // because computeScanDuration and the animation chain both read these fields.
        invaderPhotoCount = PhotoCounter
                .getInstance(AntivirusApp.getInstance())
                .countPhotos();
        browserHistoryCount = BrowserHistoryHelper
                .countBrowserHistory(this);
        // Calculate the animation scanning time
        computeScanDuration();
        // Start the animation scan
        if (browserLoading != null) {
            // Runs only if the layout inflated; otherwise the count chain never starts.
            startBrowserCountAnimation();
        }
        if (bottomScanView != null && topScanView != null) {
            // The bottom view gets the same duration as the top view and the count chain, so all
            // three finish together.
            bottomScanView.setBottomDuration(scanDuration);
            String text = getApplicationContext().getString(R.string.scan_view_top_text);
            // The safe text is chosen when riskCount is 0, meaning no photos and no browser
            // history; call records alone still produce it.
            if (riskCount == 0) {
                text = getApplicationContext().getString(R.string.scan_view_top_safe_text);
            }
            topScanView.setContent(riskCount == 0, scanDuration, text, String.valueOf(riskCount));
            topScanView.setListener(this);
            // This activity is registered as the ScanListener, and its onScanStart and onScanEnd
            // drive the panel fade-out and the result page.
            topScanView.requestStart();
            bottomScanView.startScan();
            isScanning = true;
            // updateSafeState recounts photos and browser history. Its result picks the primary
            // colour for the text and circle when isSafe, and the risk colour otherwise.
            boolean safe = updateSafeState();
            if (safe) {
                topScanView.setTextColor(getResources().getColor(R.color.primary_color));
                topScanView.setCircleFilterColor(0xFF59C4FB);
            } else {
                topScanView.setTextColor(getResources().getColor(R.color.risk_bg));
                topScanView.setCircleFilterColor(0xFFDF423F);
            }
            CardLoader.preloadAds(entranceType);
            // Set only after isSafe has been computed, so onScanEnd builds the "safe" or "danger"
            // card set from a settled value.
            scanDataReady = true;
            updateSafeState();
        }
    }

    @Override
    public void onScanStart() {
        // Fade out the three result panels
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0f);
        // Only alpha changes, from 1 to 0 over 1000 ms; the panels keep their place in the layout.
        animator.setDuration(1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator
                                  animation) {
                float alpha = (Float) animation.getAnimatedValue();
                ViewHelper.setAlpha(invaderLayout, alpha);
                ViewHelper.setAlpha(phoneLayout, alpha);
                ViewHelper.setAlpha(browserLayout, alpha);
            }
        });
        animator.start();
    }

    @Override
    public void onScanEnd() {
        // isScanning is cleared first, so later back presses go to the shortcut-or-exit logic. A
        // stop-scan dialog that is still open is dismissed because the scan it would stop has
        // ended.
        isScanning = false;
        if (null != scanDialog && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
        AnimationHelper.collapseView(scanLayout, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!scanDataReady) {
                    // Scan data is not ready yet
                    return;
                }

                // Report and count the result page
                recordResultShown();

                // Let the card portion visible
                doneContainer.setVisibility(View.VISIBLE);
                // Build the result cards and show them
                List<CardGroup<BaseCard>> groups = CardGroupProvider.buildCards(ResultPageType.PRIVACY_CLEAN_RESULT_PAGE,
                        isSafe ? "safe" : "danger");
                // The adapter takes the groups built for the privacy result page, using isSafe to
                // pick the "safe" or "danger" set.
                cardAdapter = new CardListAdapter(PrivacyCleanActivity.this, groups, EntranceType.PRIVACY_RESULT, cardListView);
                // The footer is added before setAdapter, which older Android list views require.
                cardListView.addFooterView(createFooterView());
                cardListView.setAdapter(cardAdapter);
                int groupCount = cardAdapter.getGroupCount();
                // Every group is expanded so all cards are visible without tapping.
                for (int i = 0; i < groupCount; i++) {
                    cardListView.expandGroup(i);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        }).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator
                                  imageAnimator) {
                float fraction = imageAnimator.getAnimatedFraction();
                // During the collapse the background alpha falls linearly from 255 at fraction 0
                // to 76 at fraction 1, since (1 - 0.7) * 255 = 76.5 is truncated. At fraction 0.5
                // it is (1 - 0.35) * 255 = 165.75, giving 165.
                int alpha = (int) ((1f - (fraction * 0.7f)) * 255);
                int color;
                if (isSafe) {
                    int primaryColor = getResources().getColor(R.color.primary_color);
                    color = primaryColor & 0xFFFFFF;
                } else {
                    int riskColor = getResources().getColor(R.color.risk_bg);
                    color = riskColor & 0xFFFFFF;
                }
                // The chosen colour's own alpha was masked off above, so adding the shifted alpha
                // fills only the top byte; for example, alpha 76 (0x4C) yields 0x4C followed by
                // the colour's RGB bytes.
                color += (alpha << 24);
                scanLayout.setBackgroundColor(color);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Reports "b_back" for the hardware back key, unless the title bar already reported its
        // own press.
        if (!titleBackReported) {
            ResultPageReporter.reportPageResultWithPosition(AntivirusApp.getInstance(),
                    "privacy", isSafe, "b_back");
        }
        // Reset on every press, so a title-bar press suppresses "b_back" only for the one call it
        // triggers.
        titleBackReported = false;
        com.evsavel.duprivacylock.applist.StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("cclick", "bcv", 1);
        if (stateSaved) {
            return;
        }
        if (isScanning) {
            showScanDialog();
            com.evsavel.duprivacylock.applist.StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("cclick", "sbcv", 1);
            return;
        } else if (callCount <= 0 && invaderPhotoCount <= 0 && browserHistoryCount <= 0) {
            super.onBackPressed();
            return;
        } else if (!AppPreferences.isPrivacyCleanShortcutFirstSeen()) {
            super.onBackPressed();
            return;
        }
        // The flag is cleared before showing the dialog. The dialog's own buttons call
        // onBackPressed again, and that call then falls through to super.onBackPressed and closes
        // the page; this method offers the shortcut only while the flag is still set.
        AppPreferences.setPrivacyCleanShortcutFirstSeen(false);
        showShortcutDialog();
    }

    // Stop the scan prompt dialog
    private void showScanDialog() {
        if (null == scanDialog) {
            scanDialog = new DeleteConfirmDialog(this,
                    R.string.scan_dialog_txt);
            scanDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scanDialog.dismiss();
                    // Any button dismisses the dialog, but only btnOK finishes the page; otherwise
                    // the scan keeps running.
                    if (v.getId() == R.id.btnOK) {
                        finish();
                    }
                }
            });
            // Not cancelable by back or outside touches, so only its buttons close it.
            scanDialog.setCanceledOnTouchOutside(false);
            scanDialog.setCancelable(false);
            scanDialog = new DeleteConfirmDialog(this,
                    R.string.scan_dialog_txt);
            scanDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scanDialog.dismiss();
                    if (v.getId() == R.id.btnOK) {
                        finish();
                    }
                }
            });
            scanDialog.setCanceledOnTouchOutside(false);
            scanDialog.setCancelable(false);
        }
        // Repeated back presses during the scan reuse the dialog and do not show it twice.
        if (!scanDialog.isShowing()) {
            scanDialog.show();
        }
    }
  // Offers to create a shortcut when leaving a scan with findings
    private void showShortcutDialog() {
        if (shortcutDialog == null) {
            // Reported only when the dialog is first built, not on each show.
            StatsReporter.getInstance(
                    PrivacyCleanActivity.this)
                    .reportEvent("shortcut_dialog", "sdps", 1);
            shortcutDialog = new ShortcutDialog(PrivacyCleanActivity.this);
            shortcutDialog.setTitleRes(R.string.create_short_for_privacy_clean_title);
            shortcutDialog.setContentRes(R.string.create_short_for_privacy_clean_content);
            shortcutDialog.setIconRes(R.drawable.guide_privacy_clean);
            shortcutDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatsReporter.getInstance(
                            PrivacyCleanActivity.this)
                            .reportEvent("shortcut_dialog", "sdpcreate", 1);

                    Intent intent = new Intent();
                    // The shortcut reopens this activity with enter set to "shortcut", which
                    // onCreate stores in enterSource and reportEnterSource sends.
                    intent.setClass(PrivacyCleanActivity.this, PrivacyCleanActivity.class);
                    intent.putExtra("enter", "shortcut");
                    ShortcutHelper.addShortcut(PrivacyCleanActivity.this,
                            R.string.privacy_clean_title,
                            R.drawable.icon_privacy_clean,
                            intent);

                    ToastHelper.show(getString(R.string.whothat_sucess),Toast.LENGTH_SHORT);
                    shortcutDialog.dismiss();
                    // Because onBackPressed already cleared the first-seen flag, this call reaches
                    // super.onBackPressed and closes the page.
                    onBackPressed();
                }
            });
            shortcutDialog.setCloseButton(R.drawable.dialog_close_gray, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatsReporter.getInstance(
                            PrivacyCleanActivity.this)
                            .reportEvent("shortcut_dialog", "sdpcancel", 1);
                    shortcutDialog.dismiss();
                    onBackPressed();
                }
            });
            shortcutDialog.setCancelable(true);
            shortcutDialog.setCanceledOnTouchOutside(true);
        }
        shortcutDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing stateSaved lets back presses work again. The card adapter follows the activity
        // lifecycle: onResume2 here, onPause in onStop, and onStop in onDestroy.
        stateSaved = false;
        if (cardAdapter != null) {
            cardAdapter.onResume2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The notice dialog is dismissed so it is not left showing on a destroyed activity window.
        if (privacyNoticeDialog != null && privacyNoticeDialog.isShowing()) {
            privacyNoticeDialog.dismiss();
            privacyNoticeDialog = null;
        }

        // The card adapter is stopped whether or not a scan dialog was ever created.
        if (scanDialog != null) {
            if (scanDialog.isShowing()) {
                scanDialog.dismiss();
            }
            scanDialog = null;
        }
        if (cardAdapter != null) {
            cardAdapter.onStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (cardAdapter != null) {
            cardAdapter.onPause();
        }
    }

    /**
     * Returns null when the page was launched without the "enter" extra.
     */
    public String getEnterSource() {
        return enterSource;
    }
    // Reports the result page and counts how often it was shown
    final void recordResultShown() {
        // Reports using the isSafe value from the last updateSafeState call, then increments the
        // stored display counter for the privacy result entrance.
        ResultPageReporter.reportPageResult(AntivirusApp.getInstance(),
                "privacy", isSafe);
        // Record the number of times of interface display
        AppPreferences.setEnterIntoResultPageCount(EntranceType.PRIVACY_RESULT.getKey(),
                AppPreferences.getEnterIntoResultPageCount(EntranceType.PRIVACY_RESULT.getKey()) + 1);
    }

    private boolean updateSafeState() {
        // Recounts through the helpers instead of reading the stored count fields, and ignores
        // call records. For example, 0 history entries and 3 photos give false.
        isSafe = BrowserHistoryHelper.countBrowserHistory(AntivirusApp.getInstance()) == 0
                && PhotoCounter.getInstance(AntivirusApp.getInstance()).countPhotos() == 0;
        return isSafe;
    }

    final View createFooterView() {
        // Inflated with cardListView as parent but not attached, so the list's layout params apply
        // when it is added as a footer.
        View v = LayoutInflater.from(this).inflate(R.layout.protect_du_bear_without_space, cardListView, false);
        TextView protectTime = (TextView) v.findViewById(R.id.protect_time);
        // Whole days since the stored result show time, truncated, with a minimum of 1: 0.5 days
        // shows 1, 3.9 days shows 3, and a negative delta also shows 1.
        long delta = System.currentTimeMillis() - CardPrefs.getResultShowTime(AntivirusApp.getInstance());
        long days = delta / (24 * 60 * 60 * 1000);
        if (days <= 1) {
            days = 1;
        }
        protectTime.setText("" + days);
        return v;
    }

    private void reportEnterSource() {
        try {
            JSONObject object = new JSONObject();
            // A null enterSource makes org.json drop the "enter" key instead of storing a value.
            object.put("enter", getEnterSource());
            object.put("network", NetworkUtils.getNetworkType());
            com.evsavel.duprivacylock.applist.StatsReporter.getInstance(AntivirusApp.getInstance()).setJsonValue("privacy_res", object);
        } catch (JSONException e) {
            // A JSONException is only printed, so a reporting failure never interrupts onCreate.
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set whenever state is saved; cleared by the next onResume or onRestoreInstanceState.
        stateSaved = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The persistable overload sets the same flag, so either save path blocks back handling
        // until the page resumes.
        stateSaved = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring state clears the flag, as onResume does.
        stateSaved = false;
    }
}
