/*
 * A launch screen that first asks for license agreement. It then reports install and splash
 * statistics, requests a splash ad and records version changes. After that it shows one of four
 * things: an update prompt, a trash-clean guide, the plain splash, or nothing, jumping straight
 * on. Every path ends in goToMain, which either hands off to the splash ad or starts MainActivity,
 * then finishes. The timed screens share one Handler with onBackPressed and onDestroy. The
 * launchHandled and paused flags make a timer that fires while paused still lead to the main
 * screen once the activity resumes.
 */
package com.duapps.antivirus.ui.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.resultcard.ResultCardContext;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.daldato.DXStatService.stat.TokenManager;
import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.HelperActivity;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.RemoteConfig;
import com.duapps.antivirus.apps.AppInfoReporter;
import com.duapps.antivirus.security.antivirus.update.RecommendUpdateManager;
import com.duapps.antivirus.swipe.SwipeSceneStats;
import com.duapps.antivirus.update.AppVersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends SingleInstanceActivity {
    private final Handler handler = new Handler();
    /**
     * Set once a timer or a button has claimed the transition. onResume reads it to complete a
     * jump that a timer deferred while the activity was paused.
     */
    boolean launchHandled;
    /**
     * True between onPause and onResume; while it is set, the splash timers skip navigation.
     */
    boolean paused;
    /**
     * 是否展示过“清理垃圾”引导
     */
    private boolean guideShown;
    /**
     * 是否展示过版本更新提示
     */
    private boolean updateShown;

    private void reportInstallInfo() {
        // Any failure while setting up install tracking is swallowed, so it cannot block the
        // splash. The tracking SDK gets its user id from TokenManager and is told not to collect
        // IMEI or Android ID.
        try {
            String android_id = Settings.System.getString(
                    getContentResolver(), Settings.Secure.ANDROID_ID);
            com.appsflyer.AppsFlyerLib.getInstance().setAndroidIdData(android_id);
            com.appsflyer.AppsFlyerLib.getInstance().setCollectIMEI(false);
            com.appsflyer.AppsFlyerLib.getInstance().setCustomerUserId(
                    TokenManager
                            .getToken(AntivirusApp.getInstance()));
            com.appsflyer.AppsFlyerLib.getInstance().setCollectAndroidID(false);
            com.appsflyer.AppsFlyerLib.getInstance().startTracking(AntivirusApp.getInstance(),
                    "YOUR_APPSFLYER_DEV_KEY");
        } catch (Exception e) {

        }
    }

    private void handleFirstLaunch() {
        Logger.logInfo("Launch", "onFirstLaunch");
        showProtectNotification();
    }

    private void handleNewInstall() {
        Logger.logInfo("Launch", "onNewInstall");
        // 保存首次安装时间
        AppInfoReporter.getInstance(this).setNewUser(true);
        AppInfoReporter.getInstance(this).setInstallTime(
                System.currentTimeMillis());
        CardPrefs.setResultShowTime(this);
        AppPreferences.setUserNewOrUpdate(true);
    }

    private void handleUpdate() {
        Logger.logInfo("Launch", "onUpdate");
        AppPreferences.setUserNewOrUpdate(false);
    }

    final void goToMain() {
        String source = getIntent().getStringExtra("extra_source");
        // When the ad controller reports that it is showing an ad, the activity only finishes
        // here, and this method does not start MainActivity.
        if (SplashAdController.getInstance().showAd(source)) {
            finish();
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("extra_source", source);
        intent.putExtra("enter", "main");
        startActivity(intent);
        finish();
        // The transition override comes right after finish, so the fade animations apply to
        // leaving the splash.
        overrideTransition(R.anim.splash_fade_in,
                R.anim.splash_fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // A timer that fired while paused set launchHandled without navigating; resuming clears
        // the flag and performs that deferred jump.
        if (launchHandled) {
            launchHandled = false;
            goToMain();
        }
    }

    @Override
    public void onBackPressed() {
        // Pending timers are cancelled first, so a timer cannot call goToMain a second time.
        handler.removeCallbacksAndMessages(null);
        // Without license agreement, back simply closes the splash. Otherwise it skips ahead and
        // reports which prompt was skipped.
        if (!AppPreferences.isHaveClickedAgreeLicense()) {
            finish();
            return;
        }
        goToMain();
        if (guideShown) {
            SwipeSceneStats.logScene("trash_sp", "back_clc");
        }
        if (updateShown) {
            reportUpdateEvent("sp_update_ba", "clc");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showProtectNotification() {
        NotificationManager nm = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.dxopt_icon_small)
                .setTicker(getString(R.string.launch_protect))
                .setContentTitle(getString(R.string.launch_protect))
                .getNotification();
        // The notification is posted and cancelled at once under the same id, so it does not stay
        // in the notification list.
        nm.notify(12306, notification);
        nm.cancel(12306);
    }

    private void bindCloseButton() {
        ((TextView) findViewById(R.id.close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before goToMain keeps a pending timer from navigating again.
                launchHandled = true;
                goToMain();
            }
        });
    }

    private void bindUpdateButtons() {
        ((TextView) findViewById(R.id.skip_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHandled = true;
                goToMain();
                reportUpdateEvent("sp_update_sk", "clc");
            }
        });
        ((TextView) findViewById(R.id.btn_update)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the app's own package name to AppLauncher and does not navigate away;
                // only skip or back leave this screen.
                AppLauncher.launch(getApplicationContext(), getPackageName(), "antivirus", "antivirus");
                reportUpdateEvent("sp_update_bu", "clc");
            }
        });
    }

    public static void reportUpdateEvent(String scene, String action) {
        try {
            // Events are sent as re_update with scene and action fields. If building the JSON
            // fails, the error is logged and the event is dropped.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("scene", scene);
            jsonObject.put("action", action);
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("re_update", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Until the license is accepted, only the license screen is shown. Agreeing calls
        // showSplash(false), which skips the plain splash and goes straight on unless the update
        // prompt or the guide applies.
        if (!AppPreferences.isHaveClickedAgreeLicense()) {
            setContentView(R.layout.activity_splash_license);
            findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPreferences.setHaveClickedAgreeLicense(true);
                    showSplash(false);
                }
            });

            TextView tv = (TextView) findViewById(R.id.see_detail_license);
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("user_experience", getString(R.string.user_experience_program_html_en));
                    intent.setClass(SplashActivity.this, HelperActivity.class);
                    intent.putExtra("extra_title", Html.fromHtml(getString(R.string.about_us_privacy_policy)).toString());
                    startActivity(intent);
                }
            });
            return;
        }
        showSplash(true);
    }

    final void showSplash(boolean showSplash) {
        // 上报安装统计信息
        reportInstallInfo();
        // 发起开屏广告请求
        SplashAdController.getInstance().requestAd();
        ResultCardContext.init(getApplicationContext(), null);
        // 上报开屏数据
        StatsReporter.getInstance(
                getApplicationContext()).reportMetric("splash",
                "show", 1);

        StatsReporter.getInstance(getApplicationContext())
                .setLevel(1);

        // 写入已经使用过的app版本号
        if (AppVersionInfo.getInstance().getVersionCode(this, -1) > AppPreferences
                .getLastVersion(this)) {
            handleFirstLaunch();
            int wizardShownVersion = AppPreferences.getWizardVersion(this);
            if (wizardShownVersion == -1) {
                handleNewInstall();
            } else {
                handleUpdate();
            }
            AppPreferences.setLastVersion(this);
        }

        // Screens are tried in this order: the update prompt, then the trash-clean guide, then the
        // direct jump for callers coming from the license screen, and finally the plain splash.
        // The guide appears at most twice and never while the user is flagged new.
        if (RecommendUpdateManager.getInstance(AntivirusApp.getInstance()).shouldShowSplashUpdate()) {
            updateShown = true;
            reportUpdateEvent("sp_update_pg", "show");
            // 展示版本升级页
            setContentView(R.layout.activity_splash_for_update);
            AppPreferences.setLastShowUpdateSceneTime(
                    "splash", System.currentTimeMillis());
            // The update screen has no timer; it stays until skip or back is pressed.
            bindUpdateButtons();
        } else if (AppPreferences.getTrashCleanGuideInSplashShow() < 2 &&
                !AppPreferences.isUserNewOrUpdate()) {
            // 展示“清理垃圾”引导
            setContentView(R.layout.activity_splash_trash_clean_guide);
            bindCloseButton();

            // The counter goes up as soon as the guide is shown, so the limit of two counts
            // displays, not dismissals.
            AppPreferences.setTrashCleanGuideInSplashShow(AppPreferences.getTrashCleanGuideInSplashShow() + 1);
            guideShown = true;

            // After 4 seconds the guide leaves on its own, unless the activity is paused or the
            // jump was already handled. Setting launchHandled afterwards lets onResume finish the
            // jump if the activity was paused.
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (!paused && !launchHandled) {
                                goToMain();
                            }
                            launchHandled = true;
                        }
                    }, 4000);
        } else if (!showSplash) {
            goToMain();
        } else {
            setContentView(R.layout.activity_splash);
            SplashAdController.reportAdChannel("splash", "show", -1); // 上报SDK闪屏展示次数

            // The splash duration comes from remote config under splash_show_time, or 1000 ms if
            // unset; the same paused and launchHandled rules as the guide apply.
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (!paused && !launchHandled) {
                                goToMain();
                            }
                            launchHandled = true;
                        }
                    },
                    RemoteConfig.getLongOrDefault(AppConstants.CONFIG_SECTION, "splash_show_time", 1000L));
        }
    }
}
