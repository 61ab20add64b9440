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
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.landingpage.report.LandingStatsReporter;
import com.baidu.landingpage.report.ReportManager;
import com.baidu.landingpage.util.AnimationHelper;
import com.baidu.landingpage.util.AppInfo;
import com.baidu.landingpage.util.LandingPagePrefs;
import com.baidu.landingpage.util.RunningProcessScanner;
import com.baidu.landingpage.view.CompleteMarkView;
import com.baidu.landingpage.view.NotificationRecommendScanView;
import com.baidu.scenery.DimenIds;
import com.baidu.scenery.Drawable2;
import com.baidu.scenery.IdResources;
import com.baidu.scenery.LayoutResources;
import com.baidu.scenery.StringResources;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.daldato.library.thread.ThreadPool;

import java.util.List;
import java.util.Random;

/**
 * Memory boost recommendation page: a scan, then a cleaned-size count-up, a completion mark and a
 * bottom call to action.
 */
public class BoosterRecommendActivity extends Activity implements OnClickListener {

    private View cleanedContent;
    TextView cleanedText;
    TextView cleanedSummaryText;
    NotificationRecommendScanView scanView;
    CompleteMarkView completeMark;
    private View bottomButton;
    Handler handler;
    View bottomContent;
    private ImageView mArrowsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Background and window feature are both set before setContentView.
        getWindow().setBackgroundDrawableResource(
                Drawable2.dlsdk_booster_main_background);
        setContentView(LayoutResources.dlsdk_activity_booster_recommend);
        handler = new Handler(ThreadPool.getWorkerLooper());
        mArrowsView = (ImageView) findViewById(IdResources.booster_main_arrows);
        mArrowsView.setOnClickListener(new BoosterRecommendActivity$1(this));
        Intent intent = getIntent();
        boolean showArrows = intent.getBooleanExtra("backarrow_flag", false);
        if (showArrows) {
            mArrowsView.setVisibility(View.VISIBLE);
        } else {
            mArrowsView.setVisibility(View.GONE);
        }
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
        // Starts at 0; the count-up listener replaces it with each animated value.
        cleanedText.setText(getString(StringResources.dlsdk_notifi_recommend_trash_cleaned_size, 0));

        cleanedSummaryText = (TextView) this
                .findViewById(IdResources.dl_sdk_trash_be_cleaned_summary_text);

        completeMark = (CompleteMarkView) this
                .findViewById(IdResources.dl_sdk_scan_progress_complete_mark);

        scanView = (NotificationRecommendScanView) this
                .findViewById(IdResources.dl_sdk_notification_recommend_scan_view);
        // Scan starts 500 ms later; the listener on the next line is attached before that delay
        // ends.
        scanView.postDelayed(new BoosterRecommendActivity$2(this), 500);
        scanView.setRecommendScanListener(new BoosterRecommendActivity$3(this));

        TextView recommendSummary = (TextView) findViewById(IdResources.dl_sdk_recommend_booster_comment_summary);
        Random rand = new Random();
        // Shown value ranges from 120 to 124.
        int memorySave = rand.nextInt(5) + 120;
        recommendSummary.setText(Html.fromHtml(getResources().getString(
                StringResources.dlsdk_recommend_booster_comment_summary_text, memorySave)));
        bottomContent = findViewById(IdResources.dl_sdk_bottom_content);
        bottomContent.setOnClickListener(this);

        bottomButton = findViewById(IdResources.dl_sdk_recommend_booster_bottom_button);
        bottomButton.setOnClickListener(this);
    }

    /**
     * Sums every value returned for each app's pids, then divides by 1024 with truncation: 3072
     * gives 3 and 2047 gives 1. An empty list gives 0.
     */
    int calculateMemoryUsage(Context context, List<AppInfo> allInfo) {
        int total = 0;
        final int size = allInfo.size();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (int i = 0; i < size; i++) {
            AppInfo appInfo = allInfo.get(i);
            int[] pids = appInfo.getPids();
            int[] memory = RunningProcessScanner.getTotalPss2(activityManager, pids);
            for (int resultPid : memory) {
                total += resultPid;
            }
        }
        return (int) (total * 1.0f / 1024);
    }

    final void playCompleteAnimation() {
        // Moves the cleaned-size block up by the configured distance over 400 ms.
        AnimationHelper.createTranslationAnimation(cleanedContent,
                0, getResources().getDimensionPixelSize(
                        DimenIds.dlsdk_recommend_scan_circle_tip_translate_y) * -1,
                new AccelerateDecelerateInterpolator(), 400L).start();

        // Scales the complete mark from 1.0 to 0.9 over 500 ms; its progress callback reveals the
        // bottom content.
        AnimationHelper.createScaleAnimation(completeMark.getContext(), completeMark, 500L,
                new AccelerateDecelerateInterpolator(),
                getResources().getDimensionPixelSize(
                        DimenIds.dlsdk_recommend_scan_circle_translate_y), 1.0f, 0.9f,
                new BoosterRecommendActivity$4(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan view's rotation when the page is destroyed.
        scanView.stopRotation();
    }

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
        int packageNameSize = packageNames != null ? packageNames.size() : 0;
        if (packageNameSize > 0) {
            runOnUiThread(new BoosterRecommendActivity$5(this, memoryCleaned, packageNameSize, packageNames));
        } else {
            // 没有满足条件清理的包名
            scanView.post(new BoosterRecommendActivity$6(this));
        }
    }
}
