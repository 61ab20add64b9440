/*
 * Drives a staged scan animation over four result cards (privacy, payment, risk, virus), shared by
 * the same index 0..3 across every per-card array. Scanner callbacks record risk flags and counts,
 * and the percent animation moves the stage forward: FIRST at 0 to 50, then THIRD to a random
 * 75..85, then FOURTH to 99, then DONE. Each stage change flips the previous card to show its
 * result, then fades in and blinks the next card. Finished scan results let the third and fourth
 * stages start. After DONE the panel shrinks away and the done listener runs. stopScan sets
 * released and cancels everything, and the guarded methods then do nothing.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.evsavel.duprivacylock.c.StayNotificationManager;

import java.util.List;
import java.util.Random;

/**
 * 扫描结果的动画设置
 */

public class ScanAnimationManager implements ScanManager {


    /**
     * Used only to resolve the scanning-text string resources.
     */
    private Activity activity;


    /**
     * The whole scan panel, scaled and faded in by startScanAnimation and out by
     * playCompleteAnimation.
     */
    View rootView;
    /**
     * 中间扫描的圆圈
     */
    private MaskCircleView maskCircleView;
    /**
     * Ripple image behind the circle: applyDangerStyle turns it red, and it is hidden once the
     * final climb to 99 ends.
     */
    ImageView rippleView;
    private ImageView circleBgImage;
    TextView percentText;
    private ImageView ringImage;
    private LinearLayout percentOutline;
    /**
     * 顶部显示正在扫描xxx哪一项
     */
    private TextView currentItemText;

    /**
     * 百分比
     */
    float progress = 0.0f;

    /**
     * 底部四个具体扫描项
     */
    FrameLayout[] bottomLayouts = new FrameLayout[4];
    /**
     * 底部四个扫描项图片id
     */
    int[] bottomImageIds = new int[4];
    /**
     * Foreground icon inside each bottom card: playBottomFade blinks it, and playResultCard swaps
     * or hides it.
     */
    ImageView[] bottomImages = new ImageView[4];
    /**
     * 底部的白色小图标
     */
    int[] bottomDrawables = new int[4];
    /**
     * 风险项个数
     */
    private int[] itemCounts = new int[4];
    /**
     * 风险个数id
     */
    private int[] countViewIds = new int[4];
    /**
     * 是否检测到风险
     */
    boolean[] riskFlags = new boolean[4];

    /**
     * Gates playThirdStage, which runs only in THIRD_STAGE; the progress listeners and
     * onScanResult both set it.
     */
    ScanStage stage = ScanStage.FIRST_STAGE;
    private ScanRiskLevel riskLevel = ScanRiskLevel.SAFE;
    /**
     * Makes sure the 25% crossing fires SECOND_STAGE once; applyDangerStyle also reads it.
     */
    boolean secondStageStarted = false;
    /**
     * Set as soon as playThirdStage passes its gate, so the 75..85 animation is built only once;
     * onScanResult also uses it to choose its path.
     */
    private boolean thirdStageStarted = false;
    /**
     * Set before any cancel in playFourthStage, so the end listener of the cancelled third-stage
     * animator cannot start the fourth stage a second time.
     */
    boolean fourthStageReady = false;
    /**
     * Set by onScanResult. It shortens the third-stage animation and lets that animation's end
     * start the fourth stage.
     */
    boolean scanFinished = false;
    /**
     * Makes the halfway check in the third-stage animation call applyDangerStyle only once.
     */
    boolean halfwayReached = false;

    /**
     * 百分比动画
     */
    ValueAnimator progressAnimator;
    /**
     * 底部图标的闪烁动画
     */
    ObjectAnimator alphaStrong;
    /**
     * alphaWeak (1 to 0) and alphaStrong (0 to 1) restart each other from their end listeners to
     * make a blink loop. onStageChanged and stopScan cancel them and clear both fields.
     */
    ObjectAnimator alphaWeak;

    /**
     * 扫描完成的回调
     */
    ScanTask listener;


    /**
     * 用于中间圆圈和环形阴影，检测到风险的时候改成红色的背景
     */
    private boolean dangerStyleApplied = false;

    /**
     * setDoneListener resets it to false, and canAnimate reads it.
     */
    private boolean ready = false;
    /**
     * 用于控制正在扫描哪一项的文字变动效果
     */
    private boolean textCycling = false;
    /**
     * Once stopScan sets this, the stage, fade and third/fourth stage methods return early. This
     * includes calls made from end listeners that the cancels fire.
     */
    private boolean released = false;

    /**
     * Views must be bound before anything animates. When hidden, the panel is gone and no
     * animation or progress stage starts, so only the scanner callbacks touch the state.
     */
    public ScanAnimationManager(ViewGroup mainView, Activity main, boolean hidden) {
        this.activity = main;
        bindViews(mainView);
        loadAppNames();
        if (!hidden) {
            percentOutline.setVisibility(View.VISIBLE);
            startScanAnimation();
        }else{
            mainView.setVisibility(View.GONE);
        }

    }


    /**
     * 正在扫描文字中显示的应用名
     */
    private List<String> appNames;

    /**
     * The names feed the "scanning for" text; pickAppName removes names as it uses them and
     * reloads when the list runs out.
     */
    private void loadAppNames() {
        appNames = AppScanUtils.getNonSystemPackageNames();
    }

    /**
     * Truncates for the label and maps 0..100 to degrees for the mask circle: 50.7 shows "50" and
     * sets 182 (50.7 × 3.6 = 182.52, cast to int).
     */
    public void setPercent(float percent) {
        percentText.setText(((int) (percent)) + "");
        maskCircleView.setProgress((int) (percent * 3.6));
    }

    /**
     * Last percent shown by any progress animator; each new animator starts from it so the number
     * never jumps back.
     */
    final float getProgress() {
        return progress;
    }

    /**
     * Records the risk-app and virus results, marks the scan finished and moves the animation
     * forward. Virus results set DANGER after the risk-app branch, so DANGER wins when both lists
     * are non-empty.
     */
    @Override
    public void onScanResult(List<ScanResultItem> privacyApk, List<ScanResultItem> virusApk) {
        if (privacyApk.size() > 0){

            Logger.logDebug("ScanAnimationManager","found risk app!!!!");
            //记录风险app

            for (ScanResultItem apk : privacyApk) {
                // Items of type 4 are left out of the risk count. A list holding only such items
                // leaves riskFlags[2] false.
                if (apk.getType() != 4) {
                    itemCounts[2]++;
                }
            }

            if (itemCounts[2]>0){
                riskFlags[2] = true;
                riskLevel = ScanRiskLevel.RISK;

            }
        }
        if (virusApk.size() > 0) {

            Logger.logDebug("ScanAnimationManager","found virus app!!!!");
            riskFlags[3] = true;
            itemCounts[3] = virusApk.size();
            riskLevel = ScanRiskLevel.DANGER;
        }
        scanFinished = true;

        // Before the third stage has started, only the stage is set, so the next playThirdStage
        // call (from onProgress or from the end of the first animator) can pass its gate. After it
        // has started, the fourth stage is launched directly unless it already is.
        if (!thirdStageStarted) {
            stage = ScanStage.THIRD_STAGE;
        } else if (!fourthStageReady) {
            playFourthStage();
        }


        AppPreferences.setLastScanTime(System.currentTimeMillis());

    }

    /**
     * The argument is ignored; the percent currently shown is passed instead, so calls arriving
     * before 0.5% are dropped by playThirdStage.
     */
    @Override
    public void onProgress(float progress) {
        playThirdStage(getProgress());
    }

    /**
     * Clears ready, so canAnimate can report true again for the new listener.
     */
    @Override
    public void setDoneListener(ScanTask execution) {
        this.listener = execution;
        ready = false;
    }

    /**
     * 绑定view到成员变量中
     */
    private void bindViews(ViewGroup mainView) {

        rootView = mainView;

        maskCircleView = (MaskCircleView) (mainView.findViewById(R.id.scan_view_mask));
        rippleView = (ImageView) (mainView.findViewById(R.id.ripple));
        circleBgImage = (ImageView) (mainView.findViewById(R.id.circle_image_bg));
        percentText = (TextView) (mainView.findViewById(R.id.percent));
        ringImage = (ImageView) (mainView.findViewById(R.id.image_view_ring_shape));
        currentItemText = (TextView) (mainView.findViewById(R.id.current_scan_item));

        percentOutline = (LinearLayout) mainView.findViewById(R.id.scan_percent_outline);
        percentText.setText("0");

        // Card order 0 privacy, 1 payment, 2 risk, 3 virus; every per-card array and the stage
        // handlers rely on it.
        bottomLayouts[0] = (FrameLayout) (mainView.findViewById(R.id.privacy_bottom));
        bottomLayouts[1] = (FrameLayout) (mainView.findViewById(R.id.payment_bottom));
        bottomLayouts[2] = (FrameLayout) (mainView.findViewById(R.id.risk_bottom));
        bottomLayouts[3] = (FrameLayout) (mainView.findViewById(R.id.virus_bottom));

        bottomImageIds[0] = R.id.privacy_bottom_images;
        bottomImageIds[1] = R.id.payment_bottom_images;
        bottomImageIds[2] = R.id.risk_bottom_images;
        bottomImageIds[3] = R.id.virus_bottom_images;

        bottomImages[0] = (ImageView) (mainView.findViewById(R.id.privacy));
        bottomImages[1] = (ImageView) (mainView.findViewById(R.id.payment));
        bottomImages[2] = (ImageView) (mainView.findViewById(R.id.risk));
        bottomImages[3] = (ImageView) (mainView.findViewById(R.id.virus));

        bottomDrawables[0] = R.drawable.privacy_bottom_white;
        bottomDrawables[1] = R.drawable.payment_bottom_white;
        bottomDrawables[2] = R.drawable.risk_bottom_white;
        bottomDrawables[3] = R.drawable.virus_bottom_white;

        countViewIds[0] = R.id.privacy_count;
        countViewIds[1] = R.id.payment_count;
        countViewIds[2] = R.id.risk_count;
        countViewIds[3] = R.id.virus_count;

        // Starts every card as safe with a zero count before any scanner callback arrives.
        for (int i = 0; i < riskFlags.length; i++) {
            riskFlags[i] = false;
            itemCounts[i] = 0;
        }
    }

    /**
     * Resets the payment card to safe with no count.
     */
    @Override
    public void startScan() {

        Logger.logDebug("ScanAnimationManager","found payment risk!!!!");
        riskFlags[1]=false;
        itemCounts[1]=0;

    }
    /**
     * Marks the privacy card risky and adds one to its count; each call adds another.
     */
    @Override
    public void onScanComplete() {

        Logger.logDebug("ScanAnimationManager","found privacy risk!!!!");
        riskFlags[0]=true;
        itemCounts[0]++;
        riskLevel = ScanRiskLevel.RISK;
    }

    /**
     * Runs a stage change: stops the blinking of the card that was highlighted, then flips that
     * card to its result and highlights the next one once the flip ends.
     */
    private void onStageChanged(ScanStage stage){
        if(alphaStrong != null && alphaStrong.isRunning()){
            alphaStrong.cancel();
        }
        if(alphaWeak != null && alphaWeak.isRunning()){
            alphaWeak.cancel();
        }
        alphaStrong = null;
        alphaWeak = null;
        // Checked after the blink animators are cleared, so a release still stops the blinking but
        // flips no card.
        if(released){
            Logger.logDebug("memory","animation is done,changeToStage is skip.");
            return;
        }


        // Stage N reveals card N-2 by index: SECOND shows privacy, THIRD payment, FOURTH risk, and
        // DONE virus, which ends in the closing animation instead of a new highlight.
        if (ScanStage.SECOND_STAGE.equals(stage)) {
            currentItemText.setText(String.format(activity.getText(R.string.current_scanning_for).toString(),
                    activity.getString(R.string.current_scanning_for_payment).toString()));
            // A risky card gets the danger circle with its white icon, or its count when above
            // zero. A safe card gets the safe circle and the check icon.
            if (riskFlags[0]){
                playResultCard(bottomLayouts[0], bottomImageIds[0],
                        R.drawable.scan_bottom_circle_danger, bottomImages[0],
                        bottomDrawables[0], new ScanCallback() {
                            @Override
                            public void onDone() {
                                playBottomFade(bottomLayouts[1],
                                        bottomImageIds[1],
                                        R.drawable.scan_bottom_circle_safe, bottomImages[1]
                                        , bottomDrawables[1]);
                            }
                        },itemCounts[0],
                        countViewIds[0]);
            }else{
                playResultCard(bottomLayouts[0], bottomImageIds[0],
                        R.drawable.scan_bottom_circle_safe, bottomImages[0],

                        R.drawable.corrcet_in_scan_bottom, new ScanCallback() {
                            @Override
                            public void onDone() {
                                playBottomFade(bottomLayouts[1],
                                        bottomImageIds[1],
                                        R.drawable.scan_bottom_circle_safe, bottomImages[1]
                                        , bottomDrawables[1]);
                            }
                        },itemCounts[0],
                        countViewIds[0]);
            }
        } else if (ScanStage.THIRD_STAGE.equals(stage)) {
            // From here the top text cycles through app names every 150 ms until the DONE card's
            // flip ends.
            startTextCycle();
            if (riskFlags[1]){
                playResultCard(bottomLayouts[1], bottomImageIds[1],
                        R.drawable.scan_bottom_circle_danger, bottomImages[1],
                        bottomDrawables[1], new ScanCallback() {
                            @Override
                            public void onDone() {
                                playBottomFade(bottomLayouts[2],
                                        bottomImageIds[2],
                                        R.drawable.scan_bottom_circle_safe, bottomImages[2]
                                        , bottomDrawables[2]);
                            }
                        },itemCounts[1],
                        countViewIds[1]);
            }else{
                playResultCard(bottomLayouts[1], bottomImageIds[1],
                        R.drawable.scan_bottom_circle_safe, bottomImages[1],
                        R.drawable.corrcet_in_scan_bottom, new ScanCallback() {
                            @Override
                            public void onDone() {
                                playBottomFade(bottomLayouts[2],
                                        bottomImageIds[2],
                                        R.drawable.scan_bottom_circle_safe, bottomImages[2]
                                        , bottomDrawables[2]);
                            }
                        },itemCounts[1],
                        countViewIds[1]);
            }
        } else if (ScanStage.FOURTH_STAGE.equals(stage)) {
            if (riskFlags[2]){
                playResultCard(bottomLayouts[2], bottomImageIds[2],
                        R.drawable.scan_bottom_circle_danger, bottomImages[2],
                        bottomDrawables[2], new ScanCallback() {
                            @Override
                            public void onDone() {
                                playBottomFade(bottomLayouts[3],
                                        bottomImageIds[3],
                                        R.drawable.scan_bottom_circle_safe, bottomImages[3]
                                        , bottomDrawables[3]);
                            }
                        },itemCounts[2],
                        countViewIds[2]);
            }else{
                playResultCard(bottomLayouts[2], bottomImageIds[2],
                        R.drawable.scan_bottom_circle_safe, bottomImages[2],
                        R.drawable.corrcet_in_scan_bottom, new ScanCallback() {
                            @Override
                            public void onDone() {
                                playBottomFade(bottomLayouts[3],
                                        bottomImageIds[3],
                                        R.drawable.scan_bottom_circle_safe, bottomImages[3]
                                        , bottomDrawables[3]);
                            }
                        },itemCounts[2],
                        countViewIds[2]);
            }
        } else if (ScanStage.DONE.equals(stage)) {
            // After the virus card is flipped, the panel closes, the label is forced to "100" (the
            // last animator stops at 99) and the name cycling stops.
            if (riskFlags[3]){
                playResultCard(bottomLayouts[3], bottomImageIds[3],
                        R.drawable.scan_bottom_circle_danger, bottomImages[3],
                        bottomDrawables[3], new ScanCallback() {
                            @Override
                            public void onDone() {
                                playCompleteAnimation();
                                percentText.setText("100");
                                stopTextCycle();
                            }
                        },itemCounts[3],
                        countViewIds[3]);
            }else{

                playResultCard(bottomLayouts[3], bottomImageIds[3],
                        R.drawable.scan_bottom_circle_safe, bottomImages[3],
                        R.drawable.corrcet_in_scan_bottom, new ScanCallback() {
                            @Override
                            public void onDone() {
                                playCompleteAnimation();
                                percentText.setText("100");
                                stopTextCycle();
                            }
                        },itemCounts[3],
                        countViewIds[3]);
            }
        }
    }

    /**
     * Entry point of the visible animation. It scales and fades the panel in over 500 ms, then
     * starts the ripple, the first progress animation and the blinking of the privacy card.
     */
    private void startScanAnimation() {
        currentItemText.setText(String.format(activity.getText(R.string.current_scanning_for).toString(),
                activity.getString(R.string.current_scanning_for_privacy).toString()));

        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);

        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(rootView, pvhSX, pvhSY, pvhA);
        animator.setDuration(500L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startRippleAnimation();
                // The null check keeps the first-stage animator from being created twice.
                if (progressAnimator == null) {
                    // Linear 0 to 50 over 6000 ms, so the 25% crossing that starts SECOND_STAGE
                    // comes at about 3000 ms.
                    progressAnimator = ValueAnimator.ofFloat(0.0F, 50F);
                    progressAnimator.setInterpolator(new LinearInterpolator());
                    progressAnimator.setDuration(6000L);
                    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float percent = (float) animation.getAnimatedValue();
                            setPercent(percent);
                            progress = percent;
                            if (percent > 25F && !secondStageStarted) {
                                // Turns the circle red early when a privacy risk is already known;
                                // applyDangerStyle still checks the risk level itself.
                                if (riskFlags[0]) {
                                    applyDangerStyle();
                                }
                                stage = ScanStage.SECOND_STAGE;
                                secondStageStarted = true;
                                onStageChanged(ScanStage.SECOND_STAGE);
                            }
                        }
                    });
                    progressAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Also reached when playThirdStage cancels this animator, because
                            // cancel delivers onAnimationEnd. The third-stage card flip therefore
                            // still happens when the scan result arrives before 50%.
                            stage = ScanStage.THIRD_STAGE;
                            onStageChanged(ScanStage.THIRD_STAGE);
                            if (riskFlags[1]) {
                                applyDangerStyle();
                            }
                            // When the scan result has already set THIRD_STAGE, this starts the
                            // third-stage climb right away; otherwise it waits for onProgress or
                            // onScanResult.
                            playThirdStage(getProgress());
                        }
                    });
                    progressAnimator.start();
                    // Highlights the privacy card while the first stage runs; onStageChanged
                    // cancels its blink at SECOND_STAGE.
                    playBottomFade(bottomLayouts[0], bottomImageIds[0],
                            R.drawable.scan_bottom_circle_safe, bottomImages[0], bottomDrawables[0]);
                }
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    /**
     * 进入到第三阶段的动画
     */
    final void playThirdStage(float minWait) {
        // The minWait argument is the current percent, not a time.
        if(released){
            Logger.logDebug("memory","animation is done,playStageThree is skip.");
            return;
        }
        // Passes only at 0.5% or more, in THIRD_STAGE, and before any earlier start. Example:
        // onProgress at 0.3% is dropped, and the same call at 12% passes once the stage is THIRD.
        if (minWait - 0.5F < 0 || !ScanStage.THIRD_STAGE.equals(stage) || thirdStageStarted) {
            return;
        }

        thirdStageStarted = true;
        // Cancelling the first-stage animator fires its end listener, which calls back here;
        // thirdStageStarted is already true, so that nested call returns.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(getProgress(), randomWaitPercent());
        progressAnimator.setInterpolator(new LinearInterpolator());
        // The climb takes half as long when the scan result is already in, since nothing is left
        // to wait for.
        long duration = scanFinished ? 1500 : 3000;
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                setPercent(percent);
                progress = percent;
                // Halfway is measured in play time: with 3000 ms the red style check runs once
                // after 1500 ms.
                if (!halfwayReached && animation.getCurrentPlayTime() > duration / 2) {
                    halfwayReached = true;
                    applyDangerStyle();
                }
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If results arrived during the climb, onScanResult has already started the fourth
                // stage and set fourthStageReady, so this skips. If they have not arrived,
                // onScanResult starts the fourth stage later.
                if(scanFinished && !fourthStageReady){
                    fourthStageReady = true;
                    playFourthStage();
                }
            }
        });
        progressAnimator.start();
    }

    /**
     * Final climb from the current percent to 99 over 1500 ms, accelerating. It reveals the risk
     * card and, at its end, enters DONE.
     */
    final void playFourthStage() {
        if(released){
            Logger.logDebug("memory","animation is done,playStageFour is skip.");
            return;
        }
        applyDangerStyle();
        // Must come before the cancel below; see fourthStageReady.
        fourthStageReady = true;
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        onStageChanged(ScanStage.FOURTH_STAGE);
        progressAnimator = ValueAnimator.ofFloat(getProgress(), 99);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                setPercent(percent);
                progress = percent;
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reached also when stopScan cancels this animator. The released guard in
                // onStageChanged then stops the DONE flip, while the ripple check still runs.
                stage = ScanStage.DONE;
                onStageChanged(ScanStage.DONE);
                if(rippleSet != null && rippleSet.isRunning()){
                    rippleSet.cancel();
                    rippleView.setVisibility(View.GONE);
                }
            }
        });
        progressAnimator.setDuration(1500L);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        progressAnimator.start();
    }

    /**
     * 底部扫描项翻转180度，然后显示检测结果（图标或风险个数）
     */
    private void playResultCard(final FrameLayout categoryLayout, final int categoryImageLayoutId,
                                final int bottomImageId, final ImageView bottomImage, final int bottomImageWhiteId, final ScanCallback callback,final int privacyCount,final int privacyId) {
        // Flips the card about its vertical axis in 500 ms and sets the result content once the
        // flip ends, so the content appears on the turned face.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(categoryLayout, "rotationY", 0f, 180f);
        animator.setDuration(500L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ImageView) categoryLayout.findViewById(categoryImageLayoutId)).setImageResource(bottomImageId);

                // A count of zero or less shows an icon. A positive count replaces the icon with
                // the number. Either view gets the value 180 from com.nineoldandroids.view.ViewHelper.e, matching the 0 to
                // 180 rotationY applied to the card.
                if (privacyCount <= 0){

                    // A zero or negative count shows the given icon: the white category icon for
                    // risky cards or the check icon for safe ones.
                    bottomImage.setImageResource(bottomImageWhiteId);

                    com.nineoldandroids.view.ViewHelper.setRotationY(bottomImage, 180F);
                }else{
                    TextView privacyT = ((TextView)(categoryLayout.findViewById(privacyId)));
                    privacyT.setText(privacyCount+"");
                    bottomImage.setVisibility(View.GONE);
                    com.nineoldandroids.view.ViewHelper.setRotationY(privacyT, 180F);


                    privacyT.setVisibility(View.VISIBLE);
                }
                // The caller's next step (highlight next card, or close the panel) starts only
                // after the flip and the content change.
                callback.onDone();
            }
        });
        animator.start();
    }

    /**
     * 中间水波纹的循环扩散动画
     */
    final void startRippleAnimation() {
        // The set is kept in a field so stopScan and the fourth-stage end can stop it; a running
        // set is cancelled before being reused.
        if(rippleSet == null) {
            rippleSet = new AnimatorSet();
        }
        else if(rippleSet.isRunning()){
            //再次播放的时候需要结束之前的动画
            rippleSet.cancel();
        }

        ObjectAnimator alpha = ObjectAnimator.ofFloat(rippleView, "alpha", 0.5f, 0f);
        // Repeat mode 1 is restart and count -1 repeats forever. Each 1500 ms cycle grows the
        // ripple from 1x to 1.5x while it fades from 0.5 to 0.
        alpha.setRepeatMode(1);
        alpha.setRepeatCount(-1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rippleView, "scaleX", 1f, 1.5f);
        scaleX.setRepeatMode(1);
        scaleX.setRepeatCount(-1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rippleView, "scaleY", 1f, 1.5f);
        scaleY.setRepeatMode(1);
        scaleY.setRepeatCount(-1);
        rippleSet.playTogether(alpha, scaleX, scaleY);
        rippleSet.setInterpolator(new DecelerateInterpolator());
        rippleSet.setDuration(1500L);
        rippleSet.start();

    }

    /**
     * 底部扫描项淡出再淡入，换成白色图标，之后图标来回闪烁
     */
    final void playBottomFade(final FrameLayout categoryLayout,
                              final int categoryImageLayoutId,
                              final int bottomImageId,
                              final ImageView bottomImageWhite,
                              final int bottomImageWhiteId) {

        // Without this guard, a flip callback that lands after release would start a new endless
        // blink loop.
        if(released){
            Logger.logDebug("memory","animation is done,skip playBottomAnimation.");
            return;
        }
        Logger.logDebug("memory","playBottomAnimation()");
        // The card fades out, its images are swapped while invisible, and then it fades back in;
        // the blink starts after that, about 1000 ms after the call.
        final ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(categoryLayout, PropertyValuesHolder.ofFloat("alpha", 1F, 0F));
        fadeOut.setDuration(500L);
        fadeOut.setInterpolator(new LinearInterpolator());
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ImageView) categoryLayout.findViewById(categoryImageLayoutId)).setImageResource(bottomImageId);
                bottomImageWhite.setImageResource(bottomImageWhiteId);
            }
        });

        final ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder(categoryLayout, PropertyValuesHolder.ofFloat("alpha", 0F, 1F));
        fadeIn.setDuration(500L);
        fadeIn.setInterpolator(new LinearInterpolator());

        // Sequenced by the set: fadeIn begins only after fadeOut ends.
        AnimatorSet set = new AnimatorSet();
        set.play(fadeIn).after(fadeOut);
        set.start();

        // Stored in fields, replacing the previous pair, so the next onStageChanged can stop this
        // card's blinking.
        alphaStrong = ObjectAnimator.ofFloat(bottomImageWhite, "alpha", 0F, 1F);
        alphaStrong.setDuration(500L);
        alphaStrong.setInterpolator(new LinearInterpolator());
        alphaWeak = ObjectAnimator.ofFloat(bottomImageWhite, "alpha", 1F, 0F);
        alphaWeak.setDuration(500L);
        alphaWeak.setInterpolator(new LinearInterpolator());

        // Each end starts the other animator, which makes an endless 500 ms blink. Clearing either
        // field breaks the loop at its next turn.
        alphaWeak.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (alphaStrong != null){
                    alphaStrong.start();
                    Logger.logDebug("memory","alphaWeak done!");
                }
            }
        });

        alphaStrong.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (alphaWeak != null) {
                    alphaWeak.start();
                    Logger.logDebug("memory", "alphaStrong done!");
                }
            }
        });

        // The blink loop begins with the fade-out half once the card is fully visible again.
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (alphaWeak != null){
                    alphaWeak.start();
                }
            }
        });
    }

    /**
     * 动画整体缩小消失
     */
    final void playCompleteAnimation() {

        // Shrinks and fades the panel to nothing in 500 ms, after a 1000 ms hold on the final
        // state.
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(rootView, pvhSX, pvhSY, pvhA);
        animator.setDuration(500L);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hidden first and then restored to full scale and alpha, so the panel is not left
                // shrunk if it is shown again.
                rootView.setVisibility(View.INVISIBLE);

                rootView.setScaleX(1F);
                rootView.setScaleY(1F);
                rootView.setAlpha(1F);

                // The done listener runs only after the panel has disappeared; with no listener
                // set, the panel just stays hidden.
                if (listener != null) {
                    listener.execute();

                }
            }
        });
        //停留一秒钟
        percentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted on the label view, so the hold is timed on the UI thread's message queue.
                animator.start();
            }
        }, 1000);
    }

    /**
     * 如果检测到有风险的话动画的圆圈需要转为红色
     */
    final void applyDangerStyle() {
        // Turns the ripple, ring and circle red at most once. It needs a known risk level and
        // either the second stage under way or a privacy risk. Several call points exist so that
        // the red appears as soon as a result allows it.
        if ((secondStageStarted || riskFlags[0])
                && (riskLevel == ScanRiskLevel.DANGER || riskLevel == ScanRiskLevel.RISK)
                && !dangerStyleApplied) {
            dangerStyleApplied = true;
            rippleView.setImageResource(R.drawable.circle_red_a100);
            ringImage.setImageResource(R.drawable.red_ring_shade);
            circleBgImage.setImageResource(R.drawable.red_scan_view);
        }
    }


    /**
     * 取一个应用名，用于显示正在扫描的项目
     */
    private String pickAppName() {
        // Returns one unused app name, removing it from the list, so names repeat only after the
        // list is used up and reloaded.
        String app;
        if(appNames == null || appNames.size()<=0){
            loadAppNames();
        }
        // With no installed names even after a reload, the fixed word "app" is used.
        if (appNames.size() == 0) {
            app = "app";
        } else {
            // Picks a random index within the list, and any index outside the list falls back to 0.
            Random random = new Random();
            int index = random.nextInt(appNames.size());
            if (index < 0 || index > appNames.size() - 1) {
                index = 0;
            }
            app = appNames.get(index);
            //移除已显示的项，不重复显示
            appNames.remove(index);
        }
        return app;
    }

    /**
     * True while ready is false and StayNotificationManager does not report a safe state.
     */
    public boolean canAnimate() {
        return !ready && !StayNotificationManager.getInstance(AntivirusApp.getInstance()).isSafe();
    }

    /**
     * Sets the flag before the first update, because updateScanningText stops as soon as it reads
     * false.
     */
    private void startTextCycle() {
        textCycling = true;
        updateScanningText();
    }

    /**
     * Shows one name and schedules itself again in 150 ms while cycling is on. Clearing the flag
     * ends the chain at the next tick.
     */
    final void updateScanningText() {
        if (!textCycling) {
            return;
        }
        currentItemText.setText(String.format(AntivirusApp.getInstance().getText(R.string.current_scanning_for).toString(), pickAppName()));
        currentItemText.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateScanningText();
            }
        }, 150);
    }

    final void stopTextCycle() {
        textCycling = false;
    }

    /**
     * Picks the percent where the third-stage climb pauses to wait for scan results.
     */
    private int randomWaitPercent() {
        // nextInt(11) gives 0..10, so the result is 75..85. Example: 7 gives 82, which stays below
        // the 85 cap.
        int percent = new Random().nextInt(11) + 75;
        percent = percent <= 85 ? percent : 85;
        Logger.logDebug("ScanAnimationManager", "随机等待的百分比为" + percent);
        return percent;
    }

    /**
     * Releases the animation. The released flag is set before the cancels, so the end listeners
     * those cancels fire skip their stage changes, fades and third or fourth stages.
     */
    @Override
    public void stopScan() {
        textCycling = false;
        // Also makes the later guarded calls (playThirdStage, playFourthStage, playBottomFade,
        // onStageChanged) return at once.
        released = true;
        if (progressAnimator != null) {
            if(progressAnimator.isRunning()){
                progressAnimator.cancel();
            }
            progressAnimator = null;
            Logger.logDebug("memory","progressAnimator release");
        }

        if(alphaStrong != null){
            if(alphaStrong.isRunning()){
                alphaStrong.cancel();
            }
            alphaStrong = null;
            Logger.logDebug("memory","alphaStrong release");
        }
        if(alphaWeak != null){
            if(alphaWeak.isRunning()){
                alphaWeak.cancel();
            }
            alphaWeak = null;
            Logger.logDebug("memory","alphaWeak release");
        }
        // The running children of the ripple set are cancelled one by one before the set is ended
        // and cancelled; the field is then cleared.
        if (rippleSet != null){
            if(rippleSet.isRunning()){
                for(Animator ani : rippleSet.getChildAnimations()){
                    if(ani.isRunning()){
                        ani.cancel();
                    }
                }
                rippleSet.end();
                rippleSet.cancel();
            }
            rippleSet = null;
            Logger.logDebug("memory","rippleSet release");
        }

        if(spareAnimator != null){
            if(spareAnimator.isRunning()){
                spareAnimator.cancel();
            }
            spareAnimator = null;
        }
    }
    /**
     * Infinite ripple set, created in startRippleAnimation and stopped in the fourth-stage end
     * listener or in stopScan.
     */
    AnimatorSet rippleSet;

    private ObjectAnimator spareAnimator;

}
