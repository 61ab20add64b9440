/*
 * Shows a battery-saving recommendation screen that reads the current charge, plays a chain of
 * animations and, when the result is tapped, launches another app. onCreate sets the back arrow
 * from the "backarrow_flag" extra. It then calls initViews, which fills in the battery view and
 * remaining-time text, posts BatteryRecommendTask to a worker-thread handler, and defers
 * startWaveAnimation until the wave view is laid out. The static nested listeners link the stages:
 * when the icon grid finishes showing, the wave rises; when the wave starts, the result-card
 * sequence begins; each wave progress advances an icon row; when the wave ends, the battery
 * switches to the light theme. Reports and a stored show count mark each display, animation end
 * and click.
 */
package com.baidu.landingpage;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorSet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.landingpage.report.LandingStatsReporter;
import com.baidu.landingpage.report.ReportManager;
import com.baidu.landingpage.util.DisplayUtil;
import com.baidu.landingpage.util.LandingPagePrefs;
import com.baidu.landingpage.view.AnimTickView;
import com.baidu.landingpage.view.BatteryCustomView;
import com.baidu.landingpage.view.BatteryIconsLayout;
import com.baidu.landingpage.view.DynamicWaveView;
import com.baidu.landingpage.view.OnFinishListener;
import com.baidu.landingpage.view.ThemeMode;
import com.baidu.landingpage.view.WaveListener;
import com.baidu.scenery.IdResources;
import com.baidu.scenery.LayoutResources;
import com.baidu.scenery.StringResources;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.daldato.library.thread.ThreadPool;

import java.util.Random;

/**
 * 电量优化建议页面
 */
public class BatteryRecommendActivity extends Activity implements OnClickListener {

    /**
     * Bound to ThreadPool.getWorkerLooper(), so runnables posted here run off the main thread;
     * only BatteryRecommendTask is posted to it.
     */
    private Handler mHandler;

    /**
     * Its measured height becomes the wave view's screen height in startWaveAnimation.
     */
    private FrameLayout mTopFrameView;
    /**
     * These views are package-private so the static nested listeners can reach them through their
     * activity reference.
     */
    BatteryCustomView batteryView;
    ImageView lightImage;
    View resultCard;
    TextView resultDescription;
    TextView cleaningDescription;
    AnimTickView tickView;
    BatteryIconsLayout iconsLayout;
    DynamicWaveView waveView;
    /**
     * Shown only when the launching intent carries backarrow_flag set to true; a tap just finishes
     * the activity.
     */
    private ImageView mArrowsView;
    private View mActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.dlsdk_landingpage_battery_layout);
        mHandler = new Handler(ThreadPool.getWorkerLooper());
        mArrowsView = (ImageView) findViewById(IdResources.battery_main_arrows);
        mArrowsView.setOnClickListener(new BackArrowClickListener(this));
        Intent intent = getIntent();
        // A missing extra defaults to false, and GONE also removes the arrow's layout space.
        boolean showArrows = intent.getBooleanExtra("backarrow_flag", false);
        if (showArrows) {
            mArrowsView.setVisibility(View.VISIBLE);
        } else {
            mArrowsView.setVisibility(View.GONE);
        }
        // Must come after setContentView, because initViews looks up every view by id.
        initViews();
        // 推荐界面展示
        ReportManager.getInstance(this).report("dlsdk_landingpage",
                "battery_anim_start", 1);
        // 电量推荐界面展示次数+1
        LandingPagePrefs.setBatteryShowCount(this,
                LandingPagePrefs.getBatteryShowCount(this) + 1);
    }

    private void initViews() {
        mTopFrameView = (FrameLayout) findViewById(IdResources.dl_sdk_topframeview);
        batteryView = (BatteryCustomView) findViewById(IdResources.dl_sdk_battery_view);

        // 显示光照UI
        lightImage = (ImageView) findViewById(IdResources.dl_sdk_notify_recommend_battery_light_imageview);
        // Runs after batteryView is looked up, because updateBatteryInfo sets its percentage and
        // dark theme.
        updateBatteryInfo();

        resultDescription = (TextView) findViewById(IdResources.dl_result_description_textview);

        cleaningDescription = (TextView) findViewById(IdResources.dl_cleaning_description_textview);
        // Starts the saving description at 0; IconCountUpdateListener later rewrites the same
        // format string with the animated count.
        cleaningDescription.setText(Html.fromHtml(getResources().getString(
                StringResources.dlsdk_dialog_recomend_power_saving_description, 0)));

        tickView = (AnimTickView) findViewById(IdResources.dl_sdk_battery_tickview);

        iconsLayout = (BatteryIconsLayout) findViewById(IdResources.dl_recommend_icon_grid_view);

        resultCard = findViewById(IdResources.dl_sdk_notify_recommend_result_card);

        mActionButton = findViewById(IdResources.dialog_recomend_action_button);

        // The card and the action button share onClick, which launches the target app and
        // finishes.
        resultCard.setOnClickListener(this);
        mActionButton.setOnClickListener(this);

        // Runs on the worker looper, not the UI thread.
        mHandler.post(new BatteryRecommendTask(this));

        waveView = (DynamicWaveView) findViewById(IdResources.dl_dynamicwave_view);

        // When the grid finishes showing, IconsShownListener waits 600 ms and then sets the wave
        // view to state 1.
        iconsLayout.setShowEndListener(new IconsShownListener(this));

        // Posting to the wave view delays startWaveAnimation until after layout, so
        // getLocationOnScreen and getHeight return measured values instead of zeros.
        waveView.post(new StartWaveRunnable(this));
    }

    /**
     * Multiplies the level by a random factor from 1 to 3 and caps large results: level 10 with
     * factor 3 gives 30, which is kept; level 15 with factor 3 gives 45, which is over 40 and is
     * replaced by a random value from 30 to 40.
     */
    final int randomCappedPercent(int level) {
        int ret = level * randomInRange(1, 3);
        if (ret > 40) {
            ret = randomInRange(30, 40);
        }
        return ret;
    }

    /**
     * Counts from 0 up to the icon total while the icons scale in. The counter waits 1000 ms
     * before starting and runs 200 ms less than the icons' scale-out total; for example, a 1500 ms
     * total gives a 1300 ms count.
     */
    final void animateIcons() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{0, iconsLayout.getTotalIconNum()});
        valueAnimator.setDuration(iconsLayout.getIconScaleOutAnimTotalDuration() - 200);
        valueAnimator.setInterpolator(new LinearInterpolator());
        // Each frame rewrites cleaningDescription with the current integer.
        valueAnimator.addUpdateListener(new IconCountUpdateListener(this));
        valueAnimator.setStartDelay(1000L);
        valueAnimator.start();

        // Starts at the same moment as the counter, which then lags by its 1000 ms start delay.
        iconsLayout.playIconScaleIn();
    }

    /**
     * Sets the wave callbacks first, then passes geometry from the laid-out screen. The wave
     * starts 100 dp high and ends at the description's on-screen y. Waves are created from the
     * icon positions toward the battery's x and width, at a third of the way down the battery: a
     * battery at y 400 with height 300 gives a target of 500.
     */
    final void startWaveAnimation() {
        waveView.setListener(new BatteryWaveListener(this));
        int[] location = new int[2];
        batteryView.getLocationOnScreen(location);

        int[] descriptionLocation = new int[2];
        cleaningDescription.getLocationOnScreen(descriptionLocation);

        waveView.setScreenHeight(mTopFrameView.getHeight());
        waveView.setWaveInitHeight(DisplayUtil.dipToPx(this, 100));
        waveView.setWaveEndHeight(descriptionLocation[1]);
        waveView.createWaves(iconsLayout.getImaveViewPos(), location[0], batteryView.getWidth(),
                location[1] + batteryView.getHeight() / 3);
    }

    /**
     * Runs three stages through listeners. The light image and cleaning text fade out together in
     * 200 ms. LightFadeOutListener then fades the result description in over 200 ms. When that
     * fade ends, ResultDescriptionFadeInListener starts the card slide. The animators are built
     * last stage first so each listener can be given the next one.
     */
    final void animateResultCard() {
        // Slides the card up from one card-height below its place to its laid-out position; a 240
        // px card starts at translationY 240.
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(resultCard,
                "translationY", new float[]{resultCard.getHeight(), 0.0F});
        animator0.setDuration(200L);
        // The delay counts from when the description fade-in ends and starts this animator, so the
        // card moves 400 ms after the description appears.
        animator0.setStartDelay(400L);
        animator0.addListener(new ResultCardSlideListener(this));

        ObjectAnimator animator = ObjectAnimator.ofFloat(resultDescription,
                "alpha", new float[]{0.0F, 1.0F});
        animator.setDuration(200L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new ResultDescriptionFadeInListener(this, animator0));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(lightImage, "alpha", new float[]{1.0F, 0.0F}),
                ObjectAnimator.ofFloat(cleaningDescription, "alpha", new float[]{1.0F, 0.0F}));
        animatorSet.setDuration(200L);
        animatorSet.setInterpolator(new LinearInterpolator());

        animatorSet.addListener(new LightFadeOutListener(this, animator));
        animatorSet.start();
    }

    /**
     * Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
     * subscribing. If that intent is null, level and scale are both 0 and the percentage falls
     * back to 0.
     */
    private void updateBatteryInfo() {
        Intent batteryIntent = BatteryRecommendActivity.this.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent == null ? 0 : batteryIntent
                .getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent == null ? 0 : batteryIntent
                .getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Avoids dividing by zero; level 45 of scale 100 gives 0.45.
        float powerPercent = scale == 0 ? 0 : (float) level / scale;
        BatteryPowerEstimator powerEstimator = new BatteryPowerEstimator(level, scale);
        // The estimate is treated as seconds: 5000 becomes 1 hour here, and (5000 − 3600) / 60
        // gives 23 minutes on the next line.
        int leftHours = (int) (powerEstimator.estimatePower(getContentResolver()) / 3600.0d);
        int leftMinutes = (int) ((powerEstimator.estimatePower(getContentResolver()) - leftHours * 3600.0f) / 60.0d);
        TextView remainTimeView = (TextView) findViewById(IdResources.dl_sdk_result_card_detail);
        // The first format argument is a random value from 3 to 5, placed before the estimated
        // hours and minutes.
        remainTimeView.setText(Html.fromHtml(getResources().getString(
                StringResources.dlsdk_notify_recomend_resuld_card_detail,
                randomInRange(3, 5), leftHours, leftMinutes)));
        batteryView.setPowerPercent(powerPercent);
        // Starts dark; BatteryWaveListener.onFinish switches it to LIGHT.
        batteryView.setState(ThemeMode.DARK);
    }

    /**
     * Takes a random value below max and folds it into min..max with a modulo. For (1, 3),
     * nextInt(3) gives 0–2, mod 3 keeps 0–2, and adding 1 gives 1–3. For (30, 40), nextInt(40)
     * gives 0–39, mod 11 gives 0–10, and adding 30 gives 30–40. max must be positive, because
     * nextInt rejects a bound of zero or less.
     */
    private int randomInRange(int min, int max) {
        Random rand = new Random();
        int randVal = rand.nextInt(max);
        return randVal % (max - min + 1) + min;
    }

    /**
     * Uses the SDK context for reporting and prefs. It records the click time and entry name under
     * the target package, launches that package with the entry name and channel, then closes this
     * screen.
     */
    @Override
    public void onClick(View v) {
        Context context = LandingPageSdk.getContext();
        ReportManager.getInstance(context).report("dlsdk_landingpage",
                "battery_click", 1);
        LandingStatsReporter.reportClick(context, "com.daldato.dxbs",
                LandingPageSdk.sid, "ScenesdkMovieBattery");
        LandingPagePrefs.setClickTime(context, "com.daldato.dxbs", System.currentTimeMillis());
        LandingPagePrefs.setClickEntry(context, "com.daldato.dxbs",
                "ScenesdkMovieBattery");
        AppLauncher.launch(context, "com.daldato.dxbs",
                "ScenesdkMovieBattery", LandingPageSdk.getChannel());
        finish();
    }

    private static class BackArrowClickListener implements View.OnClickListener {
        final BatteryRecommendActivity activity;

        BackArrowClickListener(BatteryRecommendActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Closes the screen without reporting a click or launching anything.
            activity.finish();
        }
    }

    /**
     * Receives the grid's show-end event and, after 600 ms on the grid's view queue, raises the
     * wave through WaveRiseRunnable.
     */
    private static class IconsShownListener implements OnFinishListener {
        final BatteryRecommendActivity activity;

        IconsShownListener(BatteryRecommendActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            // 展示波动动画
            activity.iconsLayout.postDelayed(new WaveRiseRunnable(this), 600L);
        }
    }

    private static class WaveRiseRunnable implements Runnable {
        final IconsShownListener finishListener;

        WaveRiseRunnable(IconsShownListener finishListener) {
            super();
            this.finishListener = finishListener;
        }

        @Override
        public void run() {
            // If the wave view was never found, this step does nothing.
            if (null != finishListener.activity.waveView) {
                finishListener.activity.waveView.setState(1);
            }
        }
    }

    private static class StartWaveRunnable implements Runnable {
        final BatteryRecommendActivity activity;

        StartWaveRunnable(BatteryRecommendActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.startWaveAnimation();
        }
    }

    private static class IconCountUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final BatteryRecommendActivity activity;

        IconCountUpdateListener(BatteryRecommendActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // getAnimatedValue from ofInt is an Integer from 0 to the icon total, and it fills the
            // string's single format argument.
            activity.cleaningDescription.setText(Html.fromHtml(activity.getResources().
                    getString(StringResources.dlsdk_dialog_recomend_power_saving_description, animator.getAnimatedValue())));
        }
    }

    /**
     * Drives the rest of the screen from the wave's events. Start begins the card sequence and
     * hides the wave view. Each progress report plays the next icon row. Finish shows the light
     * and switches the battery to LIGHT.
     */
    private static class BatteryWaveListener implements WaveListener {
        final BatteryRecommendActivity activity;

        BatteryWaveListener(BatteryRecommendActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            if (activity.lightImage != null) activity.lightImage.setVisibility(View.VISIBLE);
            if (activity.batteryView != null) {
                activity.batteryView.setState(ThemeMode.LIGHT);
            }
        }

        @Override
        public void onProgress(int i) {
            // The progress value itself is ignored; each call advances the rows once.
            activity.iconsLayout.playRowSequence();
        }

        @Override
        public void onStart() {
            if (activity.resultCard != null) {
                // The wave view is set GONE in the same callback, right after the card sequence is
                // started.
                activity.animateResultCard();
            }
            if (activity.waveView != null) {
                activity.waveView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Last stage of animateResultCard.
     */
    private static class ResultCardSlideListener extends AnimatorListenerAdapter {
        final BatteryRecommendActivity activity;

        ResultCardSlideListener(BatteryRecommendActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Reports the end of the whole animation only after the card has finished sliding in.
            ReportManager.getInstance(activity).report("dlsdk_landingpage", "battery_anim_end",
                    1);
            LandingStatsReporter.reportAnimEnd(activity, "com.daldato.dxbs",
                    LandingPageSdk.sid, "ScenesdkMovieBattery");
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The card is made visible in this callback so its slide can be seen.
            activity.resultCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Middle stage: it holds the card animator so the slide starts only when the description
     * fade-in ends.
     */
    private static class ResultDescriptionFadeInListener extends AnimatorListenerAdapter {
        final BatteryRecommendActivity activity;
        final ObjectAnimator resultCardAnimator;

        ResultDescriptionFadeInListener(BatteryRecommendActivity activity, ObjectAnimator resultCardAnimator) {
            super();
            this.activity = activity;
            this.resultCardAnimator = resultCardAnimator;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            resultCardAnimator.start();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The description becomes visible as its alpha starts from 0, and the tick mark plays
            // in 200 ms alongside the fade.
            activity.resultDescription.setVisibility(View.VISIBLE);
            if (null != activity.tickView) {
                activity.tickView.setTickAnimDuration(200);
                activity.tickView.start();
            }
        }
    }

    /**
     * First link of the chain: it starts the description fade-in once the light and cleaning text
     * have faded out.
     */
    private static class LightFadeOutListener extends AnimatorListenerAdapter {
        final BatteryRecommendActivity activity;
        final ObjectAnimator descriptionAnimator;

        LightFadeOutListener(BatteryRecommendActivity activity, ObjectAnimator descriptionAnimator) {
            super();
            this.activity = activity;
            this.descriptionAnimator = descriptionAnimator;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            descriptionAnimator.start();
        }
    }
}
