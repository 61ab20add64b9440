/*
 * Shows a memory-boost recommendation screen in stages: a scan animation, a counting cleaned-size
 * figure, a completion mark, and a bottom panel that launches another app when tapped. initViews
 * starts the scan 500 ms after posting. The scan's start callback posts BoosterRecommendTask to a
 * worker-thread handler. showScanResult takes a package list and cleaned amount, then either
 * counts the amount up on the UI thread or tells the scan view it is done. The scan's end passes
 * through nested listeners: scale-out, complete mark, then playCompleteAnimation, whose first
 * positive progress reveals the bottom content and reports the animation end.
 */
package com.baidu.landingpage;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.landingpage.report.LandingStatsReporter;
import com.baidu.landingpage.report.ReportManager;
import com.baidu.landingpage.util.AnimationHelper;
import com.baidu.landingpage.util.AppInfo;
import com.baidu.landingpage.util.LandingPagePrefs;
import com.baidu.landingpage.util.ProgressCallback;
import com.baidu.landingpage.util.RunningProcessScanner;
import com.baidu.landingpage.view.AnimationCallback;
import com.baidu.landingpage.view.CompleteMarkView;
import com.baidu.landingpage.view.NotificationRecommendScanView;
import com.baidu.landingpage.view.OnCancelListener;
import com.baidu.scenery.Anim;
import com.baidu.scenery.ColorDecimalIds;
import com.baidu.scenery.DimenIds;
import com.baidu.scenery.DrawableDecimalIds;
import com.baidu.scenery.IdResources;
import com.baidu.scenery.LayoutResources;
import com.baidu.scenery.StringResources;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.daldato.library.thread.ThreadPool;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;
import java.util.Random;

public class BoosterRecommendActivity extends Activity implements OnClickListener {

    /**
     * The text block that playCompleteAnimation moves upward.
     */
    private View cleanedContent;
    /**
     * Package-private so the static nested classes can reach these views through their activity
     * reference.
     */
    TextView cleanedText;
    TextView cleanedSummaryText;
    NotificationRecommendScanView scanView;
    CompleteMarkView completeMark;
    private View bottomButton;
    /**
     * Bound to the worker looper, so BoosterRecommendTask runs off the main thread.
     */
    Handler handler;
    /**
     * Hidden until BottomContentRevealCallback sees the first positive progress; a tap launches
     * the target app.
     */
    View bottomContent;
    private ImageView mArrowsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before setContentView so the background applies to the whole window.
        getWindow().setBackgroundDrawableResource(
                DrawableDecimalIds.dlsdk_booster_main_background);
        setContentView(LayoutResources.dlsdk_activity_booster_recommend);
        handler = new Handler(ThreadPool.getWorkerLooper());
        mArrowsView = (ImageView) findViewById(IdResources.booster_main_arrows);
        mArrowsView.setOnClickListener(new BackArrowClickListener(this));
        Intent intent = getIntent();
        // A missing extra defaults to false and hides the arrow.
        boolean showArrows = intent.getBooleanExtra("backarrow_flag", false);
        if (showArrows) {
            mArrowsView.setVisibility(View.VISIBLE);
        } else {
            mArrowsView.setVisibility(View.GONE);
        }
        // Must follow setContentView, since initViews looks up views by id.
        initViews();
        // 推荐界面展示
        ReportManager.getInstance(this).report(
                "dlsdk_landingpage", "booster_anim_start", 1);
        // 加速推荐界面展示次数+1
        LandingPagePrefs.setBoosterShowCount(this,
                LandingPagePrefs.getBoosterShowCount(this) + 1);
    }

    private void initViews() {
        cleanedContent = findViewById(IdResources.dl_sdk_trash_be_cleaned_content);

        cleanedText = (TextView) this.findViewById(IdResources.dl_sdk_trash_be_cleaned_text);
        // Starts at 0; CleanedSizeUpdateListener reuses the same format string with the animated
        // value.
        cleanedText.setText(getString(StringResources.dlsdk_notifi_recommend_trash_cleaned_size, 0));

        cleanedSummaryText = (TextView) this
                .findViewById(IdResources.dl_sdk_trash_be_cleaned_summary_text);

        completeMark = (CompleteMarkView) this
                .findViewById(IdResources.dl_sdk_scan_progress_complete_mark);

        scanView = (NotificationRecommendScanView) this
                .findViewById(IdResources.dl_sdk_notification_recommend_scan_view);
        // The listener is attached on the next line, well before the 500 ms delayed start runs.
        scanView.postDelayed(new StartScanRunnable(this), 500);
        scanView.setRecommendScanListener(new RecommendScanCallback(this));

        TextView recommendSummary = (TextView) findViewById(IdResources.dl_sdk_recommend_booster_comment_summary);
        Random rand = new Random();
        // nextInt(5) gives 0–4, so the shown figure is 120–124.
        int memorySave = rand.nextInt(5) + 120;
        recommendSummary.setText(Html.fromHtml(getResources().getString(
                StringResources.dlsdk_recommend_booster_comment_summary_text, memorySave)));
        bottomContent = findViewById(IdResources.dl_sdk_bottom_content);
        // The bottom content and the button share onClick.
        bottomContent.setOnClickListener(this);

        bottomButton = findViewById(IdResources.dl_sdk_recommend_booster_bottom_button);
        bottomButton.setOnClickListener(this);
    }

    /**
     * Sums the values RunningProcessScanner.getTotalPss returns for every pid of every app, then
     * divides by 1024 and truncates. For example, values of 150000 and 54800 total 204800 and
     * return 200. An empty list returns 0.
     */
    int calculateMemoryUsage(Context context, List<AppInfo> allInfo) {
        int total = 0;
        final int size = allInfo.size();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (int i = 0; i < size; i++) {
            AppInfo appInfo = allInfo.get(i);
            int[] pids = appInfo.getPids();
            int[] memory = RunningProcessScanner.getTotalPss(activityManager, pids);
            for (int resultPid : memory) {
                total += resultPid;
            }
        }
        return (int) (total * 1.0f / 1024);
    }

    final void playCompleteAnimation() {
        // Multiplying by −1 makes the move go upward on screen, over 400 ms.
        AnimationHelper.createTranslationAnimation(cleanedContent,
                0, getResources().getDimensionPixelSize(
                        DimenIds.dlsdk_recommend_scan_circle_tip_translate_y) * -1,
                new AccelerateDecelerateInterpolator(), 400L).start();

        // Runs together with the rise: the mark scales from 1.0 to 0.9 over 500 ms with the circle
        // translate dimension. BottomContentRevealCallback receives its progress.
        AnimationHelper.createScaleAnimation(completeMark.getContext(), completeMark, 500L,
                new AccelerateDecelerateInterpolator(),
                getResources().getDimensionPixelSize(
                        DimenIds.dlsdk_recommend_scan_circle_translate_y), 1.0f, 0.9f,
                new BottomContentRevealCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan view's rotation when the activity is destroyed.
        scanView.stopRotation();
    }

    /**
     * Uses the SDK context for reporting and prefs. It records the click time and entry name under
     * the target package, launches it with the channel, then closes this screen.
     */
    @Override
    public void onClick(View v) {
        Context context = LandingPageSdk.getContext();
        ReportManager.getInstance(context).report(
                "dlsdk_landingpage", "booster_click",
                1);
        LandingStatsReporter.reportClick(context, "com.daldato.optimizer.duplay",
                LandingPageSdk.sid, "ScenesdkMovieBooster");
        LandingPagePrefs.setClickTime(context, "com.daldato.optimizer.duplay", System.currentTimeMillis());
        LandingPagePrefs.setClickEntry(context, "com.daldato.optimizer.duplay",
                "ScenesdkMovieBooster");
        AppLauncher.launch(context, "com.daldato.optimizer.duplay",
                "ScenesdkMovieBooster", LandingPageSdk.getChannel());
        finish();
    }

    /**
     * @param packageNames  过滤后的包名，为null或为空时直接结束扫描
     * @param memoryCleaned 清理的内存数
     */
    public void showScanResult(final List<String> packageNames, final int memoryCleaned) {
        // A null list counts as size 0, so null and empty lists both take the scan-done path.
        int packageNameSize = packageNames != null ? packageNames.size() : 0;
        if (packageNameSize > 0) {
            // The list size sets the count-up duration; 3 packages give a 2400 ms count.
            runOnUiThread(new CleanedSizeCountUpRunnable(this, memoryCleaned, packageNameSize, packageNames));
        } else {
            // 没有满足条件清理的包名
            scanView.post(new ScanDoneRunnable(this));
        }
    }

    private static class BackArrowClickListener implements View.OnClickListener {
        final BoosterRecommendActivity activity;

        BackArrowClickListener(BoosterRecommendActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }

    private static class StartScanRunnable implements Runnable {
        final BoosterRecommendActivity activity;

        StartScanRunnable(BoosterRecommendActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.scanView.startScan();
        }
    }

    /**
     * Scan start sends the boost work to the worker handler; scan end scales the scan view out and
     * continues the chain.
     */
    private static class RecommendScanCallback implements AnimationCallback {
        final BoosterRecommendActivity activity;

        RecommendScanCallback(BoosterRecommendActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onEnd() {
            Animation scaleOutAnim = AnimationUtils.
                    loadAnimation(activity.getApplicationContext(),
                            Anim.dlsdk_notif_recommend_scale_out);
            scaleOutAnim.setAnimationListener(new ScanViewScaleOutListener(this));
            activity.scanView.startAnimation(scaleOutAnim);
        }

        @Override
        public void onStart() {
            // Posted to the worker-looper handler, so it does not run on the UI thread.
            activity.handler.post(new BoosterRecommendTask(activity));
        }
    }

    /**
     * After the scale-out, this listener hides the scan view, switches the summary text, turns the
     * cleaned size white and starts the complete mark. The mark's cancel event then leads to
     * playCompleteAnimation.
     */
    private static class ScanViewScaleOutListener implements Animation.AnimationListener {
        final RecommendScanCallback scanCallback;

        ScanViewScaleOutListener(RecommendScanCallback scanCallback) {
            super();
            this.scanCallback = scanCallback;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            scanCallback.activity.scanView.setVisibility(View.GONE);
            scanCallback.activity.cleanedSummaryText.
                    setText(StringResources.dlsdk_trash_be_cleaned);
            scanCallback.activity.cleanedText.
                    setTextColor(scanCallback.activity.getResources().
                            getColor(ColorDecimalIds.dlsdk_white));
            scanCallback.activity.completeMark.setVisibility(View.VISIBLE);
            scanCallback.activity.completeMark.setAnimationListener(new CompleteMarkCancelListener(this));
            scanCallback.activity.completeMark.start();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Turns the complete mark's cancel event into a call to playCompleteAnimation.
     */
    private static class CompleteMarkCancelListener implements OnCancelListener {
        final ScanViewScaleOutListener animationListener;

        CompleteMarkCancelListener(ScanViewScaleOutListener animationListener) {
            super();
            this.animationListener = animationListener;
        }

        @Override
        public void onCancel() {
            animationListener.scanCallback.activity.playCompleteAnimation();
        }
    }

    private static class BottomContentRevealCallback implements ProgressCallback {
        /**
         * Starts true and is cleared on the first progress above 0, so the reveal and the anim-end
         * reports happen at most once, however many progress values arrive.
         */
        boolean animStarted;
        final BoosterRecommendActivity activity;

        BottomContentRevealCallback(BoosterRecommendActivity activity) {
            super();
            this.activity = activity;
            animStarted = true;
        }

        @Override
        public void onProgress(float value) {
            // Float.compare returns 1 only when value is greater than 0.0, so a progress of
            // exactly 0 does nothing.
            if (animStarted && Float.compare(value, 0.0F) == 1) {
                animStarted = false;
                Animation animation = AnimationUtils.
                        loadAnimation(activity.getApplicationContext(),
                                Anim.dlsdk_recommend_up_in);
                // The slide-in lasts 200 ms and starts after a 300 ms offset; the view is made visible
                // at the same time.
                animation.setDuration(200L);
                animation.setStartOffset(300L);
                activity.bottomContent.startAnimation(animation);
                activity.bottomContent.setVisibility(View.VISIBLE);
                // 上推动画结束
                ReportManager.getInstance(activity).report(
                        "dlsdk_landingpage", "booster_anim_end", 1);
                LandingStatsReporter.reportAnimEnd(activity,
                        "com.daldato.optimizer.duplay", LandingPageSdk.sid,
                        "ScenesdkMovieBooster");
            }
        }
    }

    private static class CleanedSizeCountUpRunnable implements Runnable {
        final int count;
        final int memoryCleaned;
        final List packageNames;
        final BoosterRecommendActivity activity;

        CleanedSizeCountUpRunnable(BoosterRecommendActivity activity, int memoryCleaned, int count, List packageNames) {
            super();
            this.activity = activity;
            this.memoryCleaned = memoryCleaned;
            this.count = count;
            this.packageNames = packageNames;
        }

        @Override
        public void run() {
            // 数字滚动动画
            ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{
                    0, memoryCleaned
            });
            // Allows 800 ms per package for up to 7 packages, then caps at 5000 ms: 3 packages
            // give 2400 ms, while 7 or more give 5600 ms, which the cap cuts to 5000 ms.
            long duration = count <= 7 ? count : 7L;
            duration *= 800L;
            if (duration > 5000L) {
                duration = 5000L;
            }
            valueAnimator.setDuration(duration);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new CleanedSizeUpdateListener(this));
            valueAnimator.start();
            // The background icons appear as the count starts.
            activity.scanView.showBackgroundIcons(packageNames);
        }
    }

    private static class CleanedSizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final CleanedSizeCountUpRunnable task;

        CleanedSizeUpdateListener(CleanedSizeCountUpRunnable task) {
            super();
            this.task = task;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // ofInt yields Integer values from 0 to memoryCleaned.
            int val = (Integer) animator.getAnimatedValue();
            task.activity.cleanedText.setText
                    (task.activity.getString(StringResources.dlsdk_notifi_recommend_trash_cleaned_size, val));
        }
    }

    private static class ScanDoneRunnable implements Runnable {
        final BoosterRecommendActivity activity;

        ScanDoneRunnable(BoosterRecommendActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.scanView.notifyScanDone();
        }
    }
}
