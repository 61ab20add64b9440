/*
 * Runs a CPU-cooling screen. On create it either shows a protect-time state or registers as a scan
 * listener and starts a scan through the CpuCoolManager singleton. Scan results fill the app icon
 * list and the temperature readout. Tapping the start button kills the listed apps and flips the
 * CPU view into its rotate and cooling states. Listener callbacks then drive the ad and result
 * page, and startTime is shared by onResume, onClick and onStop so that each visit's viewing time
 * is reported at most once.
 */
package com.duapps.scene;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.duapps.antivirus.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.utils.DebugLog;
import com.duapps.popup.ProcFullAdController;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.animation.AnimationEndAdapter;
import com.duapps.resultcard.ui.AdCardHelper;
import com.duapps.resultcard.ui.ResultPage;
import com.duapps.scene.app.RunningAppInfo;
import com.duapps.scene.cpu.CpuCoolManager;
import com.duapps.scene.cpu.CpuCoolPrefs;
import com.duapps.scene.cpu.CpuScanListener;
import com.duapps.scene.cpu.CpuScanResult;
import com.duapps.report.LandingPageStats;
import com.duapps.view.landingpage.AppIconListView;
import com.duapps.view.landingpage.CpuAnimationListener;
import com.duapps.view.landingpage.CpuAnimationState;
import com.duapps.view.landingpage.CpuAnimatorLayout;
import com.duapps.view.landingpage.CpuAnimatorView;

import java.util.List;

public class CpuCoolActivity extends FragmentActivity
        implements View.OnClickListener, CpuScanListener, CpuAnimationListener {
    /**
     * Set to 5 on every onCreate. onAppsScanned compares the scanned temperature against it with
     * >=, so a reading of 5.0 counts as overheated and 4.9 does not.
     */
    private static int overheatThreshold;
    View cpuContainer;
    private LinearLayout temperatureLayout;
    LinearLayout temperatureAllView;
    private GridView appIconGrid;
    private CpuAnimatorLayout cpuAnimatorLayout;
    private TextView titleText;
    private TextView overheatedText;
    /**
     * Passed to the result page as "cool_count". onCoolDownFinished sets it to the cooled
     * temperature, and onAdShowRequested overrides it with 0 on the protect-time path or -1 on the
     * no-app path.
     */
    private int coolCount;
    /**
     * Holds the onResume timestamp in milliseconds, briefly holds the elapsed duration while it is
     * reported, and is then reset to 0. A value of 0 tells onStop the time was already reported.
     */
    private long startTime;
    private boolean fromProtectTime;
    private boolean fromPhoneNoApp;
    /**
     * Despite its name, it is set only in onBackPressed, where it makes the back-click report fire
     * at most once.
     */
    private boolean resultShown;
    CpuAnimatorView cpuAnimatorView;
    View startCoolButton;
    AppIconListView appIconList;
    TextView runningAppsText;
    private TextView temperatureText;
    /**
     * Set when the full-screen ad was actually shown. onResume consumes it to show the deferred
     * result page once the ad has closed.
     */
    private boolean pendingResultPage;
    private CardPageInfo resultCardMode;
    private List<RunningAppInfo> runningApps;
    FrameLayout dissLayout;
    /**
     * Both temperatures come from the intent. A value that truncates to 0 means none was given, so
     * onCoolDownFinished falls back to the measured temperatures.
     */
    private double cpuTemp = 0;
    private double cpuOptimizeTemp = 0;
    private String fromScene = "unknow";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ds_cpu_cool_activity);
        initViews();
        // A full-page policy and a missing policy both give INNER_SINGLE. Only a non-null policy
        // that is neither fullPage nor singlePage gives INNER_MULTI, for example fullPage=false
        // with singlePage=false.
        ScenePolicy policy = SceneManager.getScenePolicy(this, SceneEventType.CPU_COOLER);
        if(policy != null && policy.fullPage) {
            this.resultCardMode = CardPageInfo.INNER_SINGLE;
        } else if(policy != null && !policy.singlePage) {
            this.resultCardMode = CardPageInfo.INNER_MULTI;
        } else {
            this.resultCardMode = CardPageInfo.INNER_SINGLE;
        }

        // Must run after resultCardMode is chosen, because the mode is passed on to the card
        // refresh.
        this.initResultCard();
        Intent intent = this.getIntent();
        if(intent != null) {
            this.cpuTemp = intent.getDoubleExtra("cpu_temp_value", 0.0D);
            this.cpuOptimizeTemp = intent.getDoubleExtra("cpu_optimize_temp_value", 0.0D);
            this.fromPhoneNoApp = intent.getBooleanExtra("from_phone_add_no_app", false);
            // The extra key really is "unknow". A missing or empty value falls back to the same
            // default string the field starts with.
            String unknow = intent.getStringExtra("unknow");
            if (TextUtils.isEmpty(unknow)) {
                this.fromScene = "unknow";
            } else {
                this.fromScene = unknow;
            }
        }

        if (DebugLog.isEnabled()) {
            DebugLog.d("CpuCooler", "from = " + this.fromScene);
        }

        // The protect-time and no-app paths skip scanning entirely: they hide the app text and the
        // start button and store a cooled temperature of 0. Only the last branch scans.
        if(CpuCoolManager.getInstance().isInProtectTime()) {
            this.cpuAnimatorView.setAnimationState(CpuAnimationState.PROTECT_TIME);
            this.runningAppsText.setVisibility(View.GONE);
            this.startCoolButton.setVisibility(View.GONE);
            this.fromProtectTime = true;
            CpuCoolPrefs.setCooledTemp(0);
        } else if(this.fromPhoneNoApp) {
            this.cpuAnimatorView.setAnimationState(CpuAnimationState.PROTECT_TIME);
            this.runningAppsText.setVisibility(View.GONE);
            this.startCoolButton.setVisibility(View.GONE);
            CpuCoolPrefs.setCooledTemp(0);
        } else {
            // The listener is registered before the scan starts so that scan and cool-down
            // callbacks reach this activity. It is removed in onDestroy and onBackPressed.
            CpuCoolManager.getInstance().addListener(this);
            boolean needProtect = CpuCoolManager.getInstance().shouldProtect();
            // The protect flag is read before the scan and cleared after it, so a pending protect
            // request applies to this one scan only.
            CpuCoolManager.getInstance().startScan(true, needProtect);
            if(needProtect) {
                CpuCoolManager.getInstance().setProtect(false);
            }

            this.fromProtectTime = false;
        }

        overheatThreshold = 5;
        LandingPageStats.reportShow(this, SceneEventType.CPU_COOLER);
        View backView = this.findViewById(R.id.back_arrow);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CpuCoolActivity.this.finish();
            }
        });
    }

    private void initResultCard() {
        AdCardHelper.refreshCardForScene(this, this.resultCardMode, SceneEventType.CPU_COOLER);
        ProcFullAdController.getInstance().load();
    }

    /**
     * Code 11 shows the problem-found title, 12 the suggestion title, and 13 clears the title. Any
     * other value leaves the current text unchanged.
     */
    private void showTitleForState(int state) {
        switch (state) {
            case 11:
                this.titleText.setText(this.getString(R.string.landing_page_title_problem_found));
                break;
            case 12:
                this.titleText.setText(this.getString(R.string.landing_page_title_suggestion));
                break;
            case 13:
                this.titleText.setText("");
        }

    }

    private void initViews() {
        this.titleText = (TextView) this.findViewById(R.id.title);
        this.showTitleForState(11);
        this.cpuContainer = this.findViewById(R.id.cpu_container);
        this.dissLayout = (FrameLayout) this.findViewById(R.id.diss_layout);
        this.startCoolButton = this.findViewById(R.id.start_cool_cpu);
        this.startCoolButton.setOnClickListener(this);
        // Kept disabled until playOverheatAnimation's text animation ends, so the user cannot
        // start cooling before the scan result is displayed.
        this.startCoolButton.setEnabled(false);
        this.runningAppsText = (TextView) this.findViewById(R.id.pull_to_refresh_text);
        this.appIconGrid = (GridView) this.findViewById(R.id.appicon_grid);
        this.appIconGrid.setVerticalFadingEdgeEnabled(true);
        this.appIconGrid.setFadingEdgeLength((int) this.getResources().getDimension(R.dimen.cpu_icon_list_fading_edge));
        this.cpuAnimatorLayout = (CpuAnimatorLayout) this.findViewById(R.id.cpu_animator_layout);
        this.cpuAnimatorView = (CpuAnimatorView) this.findViewById(R.id.cpu_animator_view);
        this.cpuAnimatorView.setCpuAnimationListener(this);
        this.temperatureAllView = (LinearLayout) this.findViewById(R.id.temperature_allview);
        this.temperatureText = (TextView) this.findViewById(R.id.temperature_text);
        this.temperatureLayout = (LinearLayout) this.findViewById(R.id.temperature_layout);
        this.overheatedText = (TextView) this.findViewById(R.id.temperature_overheated_text);
        this.appIconList = (AppIconListView) this.findViewById(R.id.run_app_backview);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.start_cool_cpu) {
            // Apps are killed first. The icon list then animates away, and its end hides the list,
            // the button and dissLayout.
            CpuCoolManager.getInstance().killApps(this.runningApps);
            this.appIconList.startDismissAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    CpuCoolActivity.this.runningAppsText.setText(R.string.killing_apps_cooldown_cpu);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(CpuCoolActivity.this.appIconList != null) {
                        CpuCoolActivity.this.appIconList.setVisibility(View.GONE);
                    }

                    if(CpuCoolActivity.this.startCoolButton != null) {
                        CpuCoolActivity.this.startCoolButton.setVisibility(View.GONE);
                    }

                    if(CpuCoolActivity.this.dissLayout != null) {
                        CpuCoolActivity.this.dissLayout.setVisibility(View.INVISIBLE);
                    }

                }
            });
            // Disabled again right away, so a second tap during the animations cannot repeat the
            // kill.
            this.startCoolButton.setEnabled(false);
            // Flip the CPU view around its Y axis: out to 90 degrees, then back in
            ObjectAnimator flipOut = ObjectAnimator.ofFloat(this.cpuAnimatorLayout, "rotationY", new float[]{0.0F, 90.0F});
            // Each half of the flip lasts 200 ms. The content swap is placed at the end of
            // flipOut, when the layout is edge-on at 90 degrees and the change cannot be seen.
            ObjectAnimator flipIn = ObjectAnimator.ofFloat(this.cpuAnimatorLayout, "rotationY", new float[]{90.0F, 0.0F});
            flipOut.setDuration(200L);
            flipIn.setDuration(200L);
            flipOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    CpuCoolActivity.this.temperatureAllView.setVisibility(View.GONE);
                    CpuCoolActivity.this.cpuAnimatorView.setAnimationState(CpuAnimationState.ROTATE);
                }
            });
            flipIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    CpuCoolActivity.this.cpuAnimatorView.setAnimationState(CpuAnimationState.COOLING);
                }
            });
            AnimatorSet flipSet = new AnimatorSet();
            // Runs the two halves in sequence, so the whole flip takes about 400 ms before the
            // COOLING state is set.
            flipSet.play(flipOut).before(flipIn);
            flipSet.start();
            LandingPageStats.reportBottomClick(this, SceneEventType.CPU_COOLER);
            // Reports the time since onResume. For example, a resume at 10,000 ms and a tap at
            // 25,000 ms report 15,000. Resetting startTime to 0 then stops onStop from reporting
            // again.
            long now = System.currentTimeMillis();
            this.startTime = now - this.startTime;
            LandingPageStats.reportLiveTime(this, SceneEventType.CPU_COOLER, this.startTime);
            this.startTime = 0L;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the viewing-time clock. Returning from the full-screen ad restarts it.
        this.startTime = System.currentTimeMillis();
        // The ad was shown in onAdShowRequested, and returning here means it has closed, so the
        // result page it postponed is shown now.
        if(this.pendingResultPage) {
            DebugLog.i("ProcFullAdController", "展示完插屏广告，现在后续流程继续。");
            this.showResultPage();
            this.pendingResultPage = false;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        ProcFullAdController.getInstance().pause();
        // Skipped while the result page is showing, and skipped when onClick has already reported
        // and zeroed startTime.
        if(!ResultPage.isShowing(this) && this.startTime != 0L) {
            long now = System.currentTimeMillis();
            this.startTime = now - this.startTime;
            LandingPageStats.reportLiveTime(this, SceneEventType.CPU_COOLER, this.startTime);
            this.startTime = 0L;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CpuCoolManager.getInstance().removeListener(this);
    }

    @Override
    public void onAppsScanned(CpuScanResult result) {
        this.runningApps = result.getApps();
        this.appIconList.setAppsIcons(this.runningApps);
        double temperature = result.getTemperature();
        // intValue truncates toward zero, so 38.7 is shown as "38", while the overheat check
        // compares the full float value.
        Float temperatureValue = new Float(temperature);
        boolean overheated = temperatureValue.floatValue() >= overheatThreshold;
        this.cpuAnimatorView.setOverHeated(overheated);
        this.cpuAnimatorView.setAnimationState(CpuAnimationState.SCAN_END);
        // The running-app count is put into an HTML string resource, so the text can carry
        // formatting.
        this.runningAppsText.setText(Html.fromHtml(this.getString(R.string.running_apps_heatingup_cpu, this.runningApps.size())));
        this.temperatureText.setText("" + temperatureValue.intValue());
        if(overheated) {
            this.overheatedText.setText(R.string.cpu_temperature_state_overheated_msg);
        } else {
            this.overheatedText.setText(R.string.cpu_temperature_state_normal_msg);
        }

    }

    @Override
    public void onCoolDownFinished(double cooledTemp, double originalTemp) {
        // Temperatures passed in through the intent take precedence over the measured ones
        int beforeTemp = (int)this.cpuTemp == 0?(int)originalTemp:(int)this.cpuTemp;
        int afterTemp = (int)this.cpuOptimizeTemp == 0?(int)cooledTemp:(int)this.cpuOptimizeTemp;
        this.coolCount = afterTemp;
        long now = System.currentTimeMillis();
        CpuCoolPrefs.setLastCoolTime(now);
        CpuCoolPrefs.setCpuTemp(beforeTemp);
        CpuCoolPrefs.setCooledTemp(afterTemp);
        // Tells the animator view that cooling is done. The view then drives the following steps
        // through the listener callbacks.
        this.cpuAnimatorView.setCoolDownFinished(true);
    }

    @Override
    public void onBackPressed() {
        // Unregisters before finishing, so scan callbacks stop reaching this activity even before
        // onDestroy runs.
        CpuCoolManager.getInstance().removeListener(this);
        if(!this.resultShown) {
            LandingPageStats.reportBackClick(this, SceneEventType.CPU_COOLER);
            this.resultShown = true;
        }

        this.finish();
    }

    private void playOverheatAnimation() {
        // Alpha is set to 0 before the view is made visible, so the layout does not flash at full
        // opacity for a frame.
        ViewHelper.setAlpha(this.temperatureLayout, 0.0F);
        this.temperatureLayout.setVisibility(View.VISIBLE);
        final ValueAnimator layoutFadeIn = ObjectAnimator.ofFloat(this.temperatureLayout, "alpha", new float[]{0.0F, 1.0F});
        layoutFadeIn.setDuration(200L);
        ViewHelper.setAlpha(this.overheatedText, 0.0F);
        this.overheatedText.setVisibility(View.VISIBLE);
        ValueAnimator textFadeIn = ObjectAnimator.ofFloat(this.overheatedText, "alpha", new float[]{0.0F, 1.0F});
        textFadeIn.setDuration(200L);
        ValueAnimator textSlideUp = ObjectAnimator.ofFloat(this.overheatedText, "translationY", new float[]{100.0F, 0.0F});
        textSlideUp.setDuration(200L);
        final AnimatorSet textSet = new AnimatorSet();
        textSet.playTogether(textFadeIn, textSlideUp);
        // Chains the steps: a 200 ms layout fade-in, then the text fading in while sliding up 100
        // px for 200 ms, and only then the start button is enabled.
        layoutFadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                textSet.start();
            }
        });
        textSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                CpuCoolActivity.this.startCoolButton.setEnabled(true);
            }
        });
        layoutFadeIn.start();
    }

    private void showResultPage() {
        SceneEventType scene = SceneEventType.CPU_COOLER;
        // Multi mode uses the plain result container and passes only the scene name. Single mode
        // also passes an icon, a background and coolCount, and picks a full-page container when
        // allowed.
        if(CardPageInfo.INNER_MULTI == this.resultCardMode) {
            Bundle extras = new Bundle();
            extras.putString("scene", SceneEventType.CPU_COOLER.name());
            ResultPage.with(this).setContainer(R.id.result_page).setMetaDataProvider(new ResultPage.MetaDataProvider(scene.code, CardPageInfo.INNER_MULTI)).setExtras(extras).create();
            ResultPage.show(this);
        } else {
            Bundle extras = new Bundle();
            extras.putInt("icon", R.drawable.ds_resultpage_cup_cool_icon);
            extras.putInt("bg", R.drawable.new_res_head_bg_iceberg);
            extras.putInt("cool_count", this.coolCount);
            extras.putString("scene", SceneEventType.CPU_COOLER.name());
            boolean fullPage = SceneManager.isFullPageAllowed(this, SceneEventType.CPU_COOLER);
            int containerId = fullPage?R.id.result_page_full:R.id.result_page;
            ResultPage.with(this).setContainer(containerId).setMetaDataProvider(new ResultPage.MetaDataProvider(scene.code, CardPageInfo.INNER_SINGLE)).setExtras(extras).create();
        }

        // Fades the CPU area out over 500 ms. When the fade ends, the area is removed from layout,
        // the title is chosen by the full-page check, and the result page is shown.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setAnimationListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                CpuCoolActivity.this.cpuContainer.setVisibility(View.GONE);
                if(SceneManager.isFullPageAllowed(CpuCoolActivity.this.getApplicationContext(), SceneEventType.CPU_COOLER)) {
                    // In full-page mode the title is cleared and the back arrow is moved and shown
                    // again after a delay.
                    CpuCoolActivity.this.showTitleForState(13);
                    CpuCoolActivity.this.showBackArrowDelayed();
                } else {
                    CpuCoolActivity.this.showTitleForState(12);
                }

                ResultPage.show(CpuCoolActivity.this);
            }
        });
        fadeOut.setDuration(500L);
        this.cpuContainer.startAnimation(fadeOut);
    }

    @Override
    public void onAdShowRequested() {
        // Protect-time visits get a count of 0 and no-app visits get -1. A scanned visit keeps the
        // cooled temperature set in onCoolDownFinished.
        if(this.fromProtectTime) {
            this.coolCount = 0;
        } else if(this.fromPhoneNoApp) {
            this.coolCount = -1;
        }

        // When the full-screen ad cannot be shown, the result page appears at once. Otherwise it
        // waits for onResume after the ad closes.
        if(!ProcFullAdController.getInstance().show()) {
            DebugLog.i("ProcFullAdController", "插屏广告展示失败，直接进入正常的结果页。");
            this.showResultPage();
        } else {
            // The result page is shown in onResume once the ad is closed
            DebugLog.i("ProcFullAdController", "插屏广告展示成功，暂停动画流程。");
            this.pendingResultPage = true;
        }

    }

    @Override
    public void onAdClosed() {
        this.playOverheatAnimation();
    }

    /**
     * Hides the back arrow and moves it down by a dimension resource margin. A Handler on the
     * calling thread's looper shows it again after 2000 ms.
     */
    final void showBackArrowDelayed() {
        View arrow = this.findViewById(R.id.back_arrow);
        arrow.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.inner_result_back_arrow_margin_top);
        arrow.setLayoutParams(params);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CpuCoolActivity.this.findViewById(R.id.back_arrow).setVisibility(View.VISIBLE);
            }
        }, 2000L);
    }
}
