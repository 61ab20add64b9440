/*
 * Runs a Wi-Fi speed test screen. onCreate builds the views and starts a download whose callbacks
 * collect speedSamples and drive a needle and sweep gauge. After two samples, startNeedleAnimation
 * swings the needle with simulated speeds until downloadFinished is set, and then animateSweep
 * draws the result. A boost within five minutes, an empty app list or an unreachable network leads
 * through showBoostIcon to showResultPage. Otherwise showScanResultPage lists apps, and the action
 * button stops the killable ones before the same icon and result page appear. Boolean fields carry
 * state between these animation callbacks, and foreground with pendingScan defers the app list
 * until onResume.
 */
package com.duapps.speedtest;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.base.WifiModuleStats;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.DisplayUtils;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.ui.HeaderInfoBuilder;
import com.duapps.resultcard.ui.ResultPage;
import com.duapps.speedtest.measure.SpeedCallback;
import com.duapps.speedtest.measure.SpeedUnit;
import com.duapps.speedtest.traffic.impl.TrafficAppLister;
import com.duapps.speedtest.listener.SpeedTestStateListener;
import com.duapps.tools.wifi.WifiUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SpeedTestActivity extends SingleInstanceActivity implements View.OnClickListener {

    private final static String TAG = "SpeedTestActivity";

    TextView speedNumber;//网速速度
    TextView unitText;//单位

    ImageView slideView;//指针

    /**
     * Created in initData and set to null in onDestroy after its sampling and downloads are
     * stopped.
     */
    SpeedTestController speedTestRunner;

    private ListView memoryDetailList;

    LinearLayout numberOutline;

    RelativeLayout detailMemoryOutline;

    RelativeLayout scanViewOutline;

    TextView statusText;

    LinearLayout buttonOutline;

    private TextView actionButton;

    private DisplayMetrics displayMetrics;
    /**
     * Filled in initData. screenHeight - statusBarHeight is the off-screen Y position that the
     * detail outline starts from in showScanResultPage and returns to in hideSpeedNumber.
     */
    private int screenHeight = 0;
    private int statusBarHeight = 0;

    /**
     * Last needle angle written by startNeedleAnimation, between 135 and -135 degrees.
     * animateSweep starts its return-to-135 animation from this value, and it stays 0 if the
     * needle animation never ran.
     */
    float slideAngle;

    SpeedTestSweepView sweepView;

    //是否为speedTest的第一次缩放
    boolean firstRun = true;

    /**
     * Refreshed in initData. Its count picks the result path in animateSweep and bounds both loops
     * in onClick.
     */
    TrafficAppLister downloadTasks;

    //speed sample list
    List<Float> speedSamples = new ArrayList<>();
    /**
     * Makes startNeedleAnimation run only once, on the second progress sample.
     */
    boolean sweepStarted = false;

    RelativeLayout beforeAdPage;
    ImageView middleIcon;

    LinearLayout noWifiOutline;
    private String wifiName;

    boolean loaded = false;

    /**
     * Set when progress passes 0.90 while all samples so far sum to zero or less. It overrides the
     * status text, the boost icon and its text, and the result page title and subtitle, and it
     * makes onSpeed skip its display.
     */
    boolean wifiUnreachable;
    /**
     * 判断activity是否在前台
     */
    boolean foreground = true;

    /**
     * Set when the app list was due while the activity was stopped. onResume then shows the list
     * and clears the flag.
     */
    boolean pendingScan = false;
    /**
     * True once the action button found at least one killable app. It selects the boost-content
     * subtitle on the result page.
     */
    private boolean boosted = false;
    boolean hasWifi;
    /**
     * Cancels the needle animation on its next frame. It is set by onSpeed or when the network is
     * found unreachable.
     */
    boolean downloadFinished;

    /**
     * True if the last recorded boost is at most 5 * 60 * 1000 = 300000 ms old, evaluated once
     * when the activity object is created. animateSweep also forces it to true when the app list
     * is skipped, so showResultPage uses the boost-normal title.
     */
    boolean recentlyProtected = System.currentTimeMillis() - AppPreferences.getLastWifiBoostTime() <= (5 * 60 * 1000);
    private ConnectivityReceiver connectivityReceiver;


    /**
     * initData must run before initViews, because initViews ends by calling startSpeedTest, which
     * needs the controller and app lister that initData creates. The receiver registered here is
     * unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.duapps.antivirus.R.layout.activity_speed_test);
        findViewById(com.duapps.antivirus.R.id.view_root).setBackgroundColor(getResources().getColor(R.color.primary_color));

        speedSamples.clear();
        initData();
        initViews();

        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    private void initViews() {
        TitleBar.create(this, R.id.titlebar).setTitleRes(R.string.wifi_speed_test_title)
                .setBackgroundColor(getResources().getColor(R.color.primary_color))
                .setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        onBackPressed();
                    }
                })
                .setElevation(0);

        speedNumber = (TextView) findViewById(com.duapps.antivirus.R.id.speed_of_number);

        scanViewOutline = (RelativeLayout) this.findViewById(R.id.scan_view_outline);

        sweepView = (SpeedTestSweepView) findViewById(com.duapps.antivirus.R.id.sweep_view);
        // The gauge starts with an empty sweep, and animateSweep grows it once the final speed is
        // known.
        sweepView.setSweepAngel(0F);
        //设置开始角度

        unitText = (TextView) findViewById(com.duapps.antivirus.R.id.unit);
        slideView = (ImageView) findViewById(com.duapps.antivirus.R.id.slide_view);

        memoryDetailList = (ListView) findViewById(com.duapps.antivirus.R.id.memory_detail);
        numberOutline = (LinearLayout) findViewById(com.duapps.antivirus.R.id.number_outline);
        detailMemoryOutline = (RelativeLayout) findViewById(com.duapps.antivirus.R.id.detail_memory_outline);
        statusText = (TextView) findViewById(com.duapps.antivirus.R.id.dan_teng);

        buttonOutline = (LinearLayout) findViewById(com.duapps.antivirus.R.id.button_out_line);
        actionButton = (TextView) findViewById(com.duapps.antivirus.R.id.btn_action);
        actionButton.setText(com.duapps.antivirus.R.string.widget_accelerate_content);
        actionButton.setOnClickListener(this);

        //在speedTest结束后，涂色完毕，动画缩放的时候出现。（结合动画）
        beforeAdPage = (RelativeLayout) findViewById(R.id.before_ad_page);
        middleIcon = (ImageView) findViewById(R.id.middle_icon);

        noWifiOutline = (LinearLayout) findViewById(R.id.have_no_wifi_outline);
        View hintWIFI = noWifiOutline.findViewById(R.id.open_wifi);
        hintWIFI.setOnClickListener(this);

        // 135 degrees is also where startNeedleAnimation begins and where animateSweep brings the
        // needle back before it sweeps.
        ViewHelper.setRotation(slideView, 45F + 90F);//set the needle position -- 135

        startSpeedTest();
    }

    private void initData() {
        // Connection state is read here for the stats event and read again below to choose between
        // the network's SSID and the not-enabled label.
        hasWifi = WifiUtils.isWifiConnected(this);
        WifiModuleStats.reportEventWithExtra("speed_test", "show", "have_wifi", hasWifi);
        speedTestRunner = new SpeedTestController(AntivirusApp.getInstance());
        downloadTasks = new TrafficAppLister();
        // Filling the app list this early means its count is ready when animateSweep chooses the
        // result path.
        downloadTasks.refresh();

        if (WifiUtils.isWifiConnected(this)) {
            wifiName = WifiUtils.getWifiSsid(this);
        } else {
            wifiName = getString(com.duapps.antivirus.R.string.wifi_not_enable);
        }

        displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        statusBarHeight = getStatusBarHeight();
    }

    /**
     * Starts the controller's download. onStart and onError only write to the log, so the screen
     * moves on only through onProgress and onSpeed.
     */
    final void startSpeedTest() {

        // The callbacks can arrive off the UI thread. View updates are therefore posted through
        // UIThread.runOnUiThread, together with the reachability check below.
        speedTestRunner.start(new SpeedCallback() {

            @Override
            public void onStart() {
                Logger.logDebug(TAG, "start download.");
            }

            @Override
            public void onError(String errorMessage) {
                Logger.logDebug(TAG, "download error.");
            }

            @Override
            public void onProgress(final float percent, final float speed) {
                Logger.logDebug(TAG, "download onProgress , percent = " + percent + ",speed = " + speed);
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every sample is kept. The first two are shown directly, and later ones
                        // only feed the range used by simulateSpeed and the reachability sum. A
                        // speed of 128 or more gets the Mb/s label, and lower speeds get Kb/s.
                        speedSamples.add(speed);
                        if (speedSamples.size() <= 2) {//最初两次采样显示值
                            speedNumber.setText(String.valueOf(SpeedUnit.convertAuto(speed)));
                            unitText.setText(speed >= 128.0F ? "Mb/s" : "Kb/s");
                        }
                        // The second sample starts the needle animation, and sweepStarted keeps
                        // later samples from starting another one.
                        if (speedSamples.size() >= 2 && !sweepStarted) {
                            sweepStarted = true;
                            startNeedleAnimation();
                        }
                        //check whether the wifi can be reached.
                        if (percent > 0.90 && !wifiUnreachable) {
                            // Sums all samples. For example, samples 0, 0, 0 give 0 and mark the
                            // network unreachable, while any positive sample keeps it reachable.
                            // downloadFinished is set as well, so the needle animation stops
                            // before animateSweep(0) resets the gauge 100 ms later.
                            float totalSpeed = 0F;
                            for (Float f : speedSamples) {
                                totalSpeed += f;
                            }
                            if (totalSpeed <= 0F) {
                                wifiUnreachable = true;
                                downloadFinished = true;
                                //  wifi unable to connect
                                speedNumber.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        //reset
                                        animateSweep(0F);
                                    }
                                }, 100);
                            }
                        }
                    }
                });
            }

            @Override
            public void onSpeed(final float speed) {
                Logger.logDebug(TAG, "download finished.");
                //下载完成 展示进度
                if (!wifiUnreachable) {
                    ThreadPool.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The unreachable flag is checked before posting and again here,
                            // because a progress runnable queued earlier can set it in between.
                            if (wifiUnreachable) {
                                return;
                            }
                            // Setting downloadFinished cancels the needle animation on its next
                            // frame, before the sweep starts 500 ms later.
                            downloadFinished = true;
                            speedNumber.setText(String.valueOf(SpeedUnit.convertAuto(speed)));
                            unitText.setText(speed >= 128.0F ? "Mb/s" : "Kb/s");
                            speedNumber.postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    // Maps the speed to a 0..1 fraction for animateSweep. At 128
                                    // or more, the auto-converted value is capped at 100 and
                                    // divided by 100, so a converted 40 gives 0.4. Below 128, the
                                    // converted value is divided by 102400.
                                    if (speed >= 128.0F) {
                                        animateSweep((SpeedUnit.convertAuto(speed) > 100F ? 100F : SpeedUnit.convertAuto(speed)) / 100F);
                                    } else {
                                        animateSweep(SpeedUnit.convertAuto(speed) / 102400F);
                                    }
                                }
                            }, 500);
                        }
                    });
                }
            }

        });
    }

    /**
     * First turns the needle from slideAngle back to 135 over 500 ms, then sweeps. The sweep
     * target is (int)((1 - integer) * 45) * 6, so 0 gives 270, 0.4 gives (int)27 * 6 = 162 and 1
     * gives 0. Each frame sets the sweep angle to the animated value, the start outline to value /
     * 6 (at least 1) and the needle to 135 minus the value. When the sweep ends, the status text
     * is set and, 500 ms later, one of the two result paths is chosen.
     */
    private void animateSweep(float integer) {
        final ValueAnimator sweepValue = ValueAnimator.ofInt(0, (int) ((1 - integer) * 45F) * 6);
        sweepValue.setDuration(500l);
        sweepValue.setInterpolator(new AccelerateInterpolator());
        sweepValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                int startLine = (int) value / 6;
                sweepView.setStartOutline(startLine > 0 ? startLine : 1);
                sweepView.setSweepAngel(value);
                Logger.logDebug(TAG, "value = " + value + ",startLine = " + startLine);
                ViewHelper.setRotation(slideView, 45F + 90F - value);
            }
        });
        sweepValue.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //should calculate whether should show ad page
                if (recentlyProtected) {
                    statusText.setText(R.string.wifi_have_nothing_boost);
                } else {
                    statusText.setText(R.string.apps_use_internet);
                }
                // An unreachable network replaces whichever status text was set just above.
                if (wifiUnreachable) {
                    statusText.setText(R.string.wifi_unreach_check_line_one);
                }
                sweepView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        WifiModuleStats.reportEventWithExtra("speed_result_page", "show", "in_protect", recentlyProtected);
                        // Takes the boost-icon path when a boost was recent, no apps are listed or
                        // the network is unreachable. Forcing recentlyProtected to true makes
                        // showResultPage use the boost-normal title.
                        if (recentlyProtected || downloadTasks.getCount() == 0 || wifiUnreachable) {
                            //如果5分钟内进行过加速
                            //如果不含有后台程序则再本页显示加速动画，同时显示boost结果ad页
                            recentlyProtected = true;
                            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
                            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
                            ObjectAnimator objectAnimatorScale = ObjectAnimator.ofPropertyValuesHolder(scanViewOutline, pvhX, pvhY);
                            objectAnimatorScale.setDuration(500L);
                            objectAnimatorScale.setInterpolator(new AccelerateInterpolator());
                            objectAnimatorScale.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    scanViewOutline.setVisibility(View.GONE);
                                    showBoostIcon();

                                }
                            });
                            // The number and status text are hidden at once while the scan view
                            // shrinks to zero scale over 500 ms. showBoostIcon follows when the
                            // shrink ends.
                            numberOutline.setVisibility(View.GONE);
                            statusText.setVisibility(View.GONE);
                            objectAnimatorScale.start();

                        } else {
                            //1.下载完成
                            //2.含有后台程序，显示后台程序和boost按钮
                            if (foreground) {
                                //只有在当前activity为front状态下
                                showScanResultPage();
                            } else {
                                // The list animations are not started while the activity is
                                // stopped; onResume runs showScanResultPage instead.
                                pendingScan = true;
                            }

                        }
                    }
                }, 500);
            }
        });

        ValueAnimator angleAnimator = ValueAnimator.ofFloat(slideAngle, 135F);
        angleAnimator.setDuration(500);
        angleAnimator.setInterpolator(new AccelerateInterpolator());
        angleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (Float) animation.getAnimatedValue();
                ViewHelper.setRotation(slideView, angle);
            }
        });
        angleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                sweepValue.start();

            }
        });
        angleAnimator.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the connectivity receiver and stops the controller's sampling and downloads,
        // nulling each field after it is released.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        if (speedTestRunner != null) {
            speedTestRunner.stopSampling();
            speedTestRunner.stopDownloads();
            speedTestRunner = null;
        }
    }

    /**
     * Runs three chained steps. First the scan view scales to zero over 500 ms. When that ends,
     * the detail outline is shown, the status text is hidden and outlineAnimator starts. When
     * outlineAnimator ends, the list items slide in, and after the last one the action button
     * appears and firstRun is cleared. The adapter is attached first so the list has rows by the
     * time they slide.
     */
    final void showScanResultPage() {

        Logger.logDebug(TAG, "showScanResultPage");
        memoryDetailList.addFooterView(createFooterView());
        memoryDetailList.setAdapter(new SpeedTestAdapter(SpeedTestActivity.this, this));

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        ObjectAnimator objectAnimatorScale = ObjectAnimator.ofPropertyValuesHolder(scanViewOutline, pvhX, pvhY);
        final ValueAnimator outlineAnimator = ValueAnimator.ofFloat(0f, 1f);

        // The detail outline is placed below the visible area before any frame runs. Each frame
        // then interpolates as start - value * (start - end). With a 1920 px screen and a 75 px
        // status bar it starts at 1845 px, and if 190 dp is 570 px it sits at 1845 - 0.5 * 1275 =
        // 1207.5 px halfway through. The number outline moves in the same way from the dimension
        // value to 72 dp.
        final float startYPosition = screenHeight - statusBarHeight;
        ViewHelper.setTranslationY(detailMemoryOutline, startYPosition);
        final float endYPosition = DisplayUtils.dpToPx(AntivirusApp.getInstance(), 190F);

        final float startYAlignParentPosition = getResources().getDimensionPixelSize(R.dimen.wifi_speed_test_number_align_parent);
        final float endYAlignYPosition = DisplayUtils.dpToPx(AntivirusApp.getInstance(), 72F);

        outlineAnimator.setDuration(500l);
        outlineAnimator.setInterpolator(new AccelerateInterpolator());
        outlineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) outlineAnimator.getAnimatedValue();
                float finalY = startYPosition - value * (startYPosition - endYPosition);
                float classY = startYAlignParentPosition - value * (startYAlignParentPosition - endYAlignYPosition);
                ViewHelper.setTranslationY(detailMemoryOutline, finalY);
                ViewHelper.setTranslationY(numberOutline, classY);
            }
        });
        outlineAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                slideListItems(true, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        firstRun = false;
                        buttonOutline.setVisibility(View.VISIBLE);
                        Logger.logDebug(TAG, "button show");
                    }
                });

            }
        });

        objectAnimatorScale.setDuration(500L);
        objectAnimatorScale.setInterpolator(new AccelerateInterpolator());
        objectAnimatorScale.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                detailMemoryOutline.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                outlineAnimator.start();
            }
        });
        objectAnimatorScale.start();

    }

    /**
     * Looks up the platform's status_bar_height dimension by name. When the lookup finds no id, 50
     * px is used instead.
     */
    private int getStatusBarHeight() {
        int navigationBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = getResources().getDimensionPixelSize(resourceId);

        } else {
            navigationBarHeight = 50;
        }
        return navigationBarHeight;
    }

    /**
     * Slides the list items in or out; the listener is told when the last item has finished.
     */
    private void slideListItems(final boolean slideIn, final AnimatorListenerAdapter listener) {
        // Only the children currently laid out are animated, each over 300 ms and delayed by n *
        // 100 ms, so with four children the last starts at 300 ms and ends at 600 ms. Sliding in
        // moves an item from its width to 0, and sliding out moves it from 0 to minus its width.
        // With no children the listener is never called.
        final int childCount = memoryDetailList.getChildCount();
        for (int n = 0; n < childCount; n++) {
            final View currentItem = memoryDetailList.getChildAt(n);

            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", slideIn ? (float) (currentItem.getWidth()) : 0f, slideIn ? 0f : (-1F) * (float) (currentItem.getWidth()));
            ObjectAnimator objectAnimatorScale = ObjectAnimator.ofPropertyValuesHolder(currentItem, pvhX);
            objectAnimatorScale.setDuration(300L);

            // Only the last item's animator forwards its end to the listener, and the staggered
            // delays make it the last to finish. Unlike the other items, it is made visible at
            // start only when sliding in.
            if (n == childCount - 1) {
                objectAnimatorScale.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (slideIn) {
                            currentItem.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                });
            } else {
                objectAnimatorScale.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        currentItem.setVisibility(View.VISIBLE);
                    }

                });

            }
            objectAnimatorScale.setStartDelay(n * 100);
            objectAnimatorScale.start();
        }

    }

    private View createFooterView() {
        // Inflated against the list without attaching, so the list supplies the layout params when
        // addFooterView adds the footer.
        return LayoutInflater.from(this).inflate(R.layout.blank_footer, memoryDetailList, false);
    }

    /**
     * The action button marks boosted and stores the boost time if at least one listed app is
     * killable. It then stops each killable app on a ThreadPool thread, slides the list out and
     * hides the button, and hideSpeedNumber follows the slide. The open-Wi-Fi view asks
     * WifiManager to enable Wi-Fi and reports a failure event if that throws.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.duapps.antivirus.R.id.btn_action:
                WifiModuleStats.reportEvent("boost_wifi", "clc");
                //安全，则加速后跳转至加速结束页
                final int count = downloadTasks.getCount();
                // The loop stops at the first killable app, so the boost time is written at most
                // once per click.
                for (int i = 0; i < count; i++) {
                    SpeedTestStateListener info = downloadTasks.getApp(i);
                    if (info != null && info.isKillable()) {
                        boosted = true;
                        AppPreferences.setLastWifiBoostTime(System.currentTimeMillis());
                        break;
                    }
                }

                // The stop loop runs off the UI thread and reuses the count captured above.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < count; i++) {
                            SpeedTestStateListener info = downloadTasks.getApp(i);
                            if (info != null && info.isKillable()) {
                                info.stop();

                            }
                        }

                    }
                });


                slideListItems(false, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        hideSpeedNumber();
                    }
                });

                buttonOutline.setVisibility(View.GONE);

                break;
            case R.id.open_wifi:
                try {
                    WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                    manager.setWifiEnabled(true);
                    WifiModuleStats.reportEvent("open_wifi_speed", "clc");
                } catch (Exception e) {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).report("open_wifi", "fail", 1);
                }
                break;
        }
    }

    /**
     * Fades the middle icon from alpha 0 to 1 over 500 ms. On start it shows the before-ad page
     * and sets its first line to the recent-boost text. When the network is unreachable, the
     * unreachable text replaces that line and the icon switches to the risk image. One second
     * after the fade ends, showResultPage runs.
     */
    final void showBoostIcon() {
        final ValueAnimator boostIconAnimator = ValueAnimator.ofFloat(0F, 1F);
        boostIconAnimator.setDuration(500l);
        boostIconAnimator.setInterpolator(new AccelerateInterpolator());
        boostIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) boostIconAnimator.getAnimatedValue();
                ViewHelper.setAlpha(middleIcon, value);
            }
        });

        boostIconAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                middleIcon.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showResultPage();
                    }
                }, 1000);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (wifiUnreachable) {
                    middleIcon.setImageResource(R.drawable.wifi_risk_bg);
                }
                beforeAdPage.setVisibility(View.VISIBLE);
                if (recentlyProtected) {
                    ((TextView) beforeAdPage.findViewById(R.id.boost_line_one)).setText(R.string.wifi_have_nothing_boost);
                }
                if (wifiUnreachable) {
                    ((TextView) beforeAdPage.findViewById(R.id.boost_line_one)).setText(R.string.wifi_unreach_check_line_one);
                }

            }
        });
        boostIconAnimator.start();
    }

    /**
     * Returns early once the activity is destroyed, since the delayed runnable from showBoostIcon
     * still fires. The title is scan-finished unless recentlyProtected is set. For the subtitle,
     * unreachable wins over boosted, boosted wins over recentlyProtected, and otherwise it is
     * null. For example, recentlyProtected false and boosted true give the scan-finished title
     * with the boost-content subtitle, while unreachable replaces both title and subtitle.
     */
    final void showResultPage() {
        if (isActivityDestroyed(this)) {
            return;
        }

        String pageTitle = !recentlyProtected ? getString(com.duapps.antivirus.R.string.antivirus_scan_finish) : getString(com.duapps.antivirus.R.string.wifi_boost_normal);
        String subTitle = null;
        WifiModuleStats.reportEventWithExtra("speed_result_page_ad", "show", "in_protect", recentlyProtected);
        if (recentlyProtected) {
            subTitle = getString(R.string.wifi_have_nothing_boost);
        }
        if (boosted) {
            subTitle = getString(R.string.wifi_boost_content_do_something);
        }
        if (wifiUnreachable) {
            pageTitle = getString(R.string.wifi_not_enable);
            subTitle = getString(R.string.wifi_unreach_check_line_two);
        }
        FrameLayout container = (FrameLayout) findViewById(com.duapps.antivirus.R.id.container);
        container.setVisibility(View.VISIBLE);
        container.setBackgroundColor(getResources().getColor(com.duapps.antivirus.R.color.boost_page_back_round_color));


        ResultPage.with(this).setContainer(R.id.container)
                .setHeader(new HeaderInfoBuilder().setTitle(pageTitle).setSubTitle(subTitle).build())
                .setMetaDataProvider(new ResultPage.MetaDataProvider("wifi_boost", CardPageInfo.OUTER_SCENE)).show();
        ResultPage.show(this);

        // After 30 ms, the view with id common_result_icon, if it is found, gets the risk icon
        // when the network is unreachable and the boost icon otherwise.
        numberOutline.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView iconImage = (ImageView) findViewById(R.id.common_result_icon);
                if (iconImage != null) {
                    if (wifiUnreachable) {
                        iconImage.setImageResource(R.drawable.wifi_check_risk_ad_icon);
                    } else {
                        iconImage.setImageResource(R.drawable.wifi_speed_boost_ad_icon);

                    }
                }
            }
        }, 30);
    }

    /**
     * Hides the speed number and moves the detail outline down.
     */
    final void hideSpeedNumber() {
        // Moves the detail outline from 190 dp to screenHeight - statusBarHeight over 400 ms with
        // the same linear formula as showScanResultPage. Its end calls showBoostIcon, which is how
        // the boost path continues after the action button.
        final float startYPosition = DisplayUtils.dpToPx(AntivirusApp.getInstance(), 190F);
        final float endYPosition = screenHeight - statusBarHeight;
        numberOutline.setVisibility(View.GONE);
        final ValueAnimator outlineAnimator = ValueAnimator.ofFloat(0f, 1f);
        outlineAnimator.setDuration(400l);

        outlineAnimator.setInterpolator(new AccelerateInterpolator());

        outlineAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showBoostIcon();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                buttonOutline.setVisibility(View.GONE);
            }
        });
        outlineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                float finalY = startYPosition - value * (startYPosition - endYPosition);
                ViewHelper.setTranslationY(detailMemoryOutline, finalY);
            }
        });

        outlineAnimator.start();
    }

    /**
     * Over 4700 ms the needle angle is 135 - 270 * value, so value 0.5 gives 0 degrees and value 1
     * gives -135. Each frame also shows a value from simulateSpeed. slideAngle keeps the last
     * angle for animateSweep. Once downloadFinished is set, the next frame cancels the animator
     * instead of drawing.
     */
    final void startNeedleAnimation() {
        final ValueAnimator needleAnimator = ValueAnimator.ofFloat(0f, 1f);
        needleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if (downloadFinished) {
                    animation.cancel();
                } else {
                    Float value = (Float) animation.getAnimatedValue();
                    slideAngle = 125F + 10F - 270f * value;
                    Logger.logDebug(TAG, "endSlideAngel" + slideAngle);
                    ViewHelper.setRotation(slideView, slideAngle);
                    float speed = simulateSpeed();
                    speedNumber.setText(String.valueOf(SpeedUnit.convertAuto(speed)));
                    unitText.setText(speed >= 128.0F ? "Mb/s" : "Kb/s");
                }
            }
        });
        // Fixed at 4500 + 200 = 4700 ms. With the accelerating interpolator, the needle moves
        // slowly at first.
        long randomTime = (long) (4500 + 200);

        needleAnimator.setDuration(randomTime);
        needleAnimator.setInterpolator(new AccelerateInterpolator());


        needleAnimator.start();
    }

    /**
     * Returns a random point between the last two samples, with percent one of 0.1 to 0.9. For
     * example, samples 100 then 200 with percent 0.3 give 100 + 0.3 * 100 = 130. Equal samples
     * return that value. If fewer than two samples exist, 12800 is appended until there are two.
     */
    final float simulateSpeed() {
        while (speedSamples.size() < 2) {
            Logger.logDebug(TAG, "logic error,check it");
            speedSamples.add(12800F);
        }

        Random random = new Random();

        float percent = (random.nextInt(9) + 1F) / 10F;

        int size = speedSamples.size();

        float max = speedSamples.get(size - 1) - speedSamples.get(size - 2) > 0F ? speedSamples.get(size - 1) : speedSamples.get(size - 2);
        float min = speedSamples.get(size - 1) - speedSamples.get(size - 2) < 0F ? speedSamples.get(size - 1) : speedSamples.get(size - 2);

        return min + percent * (max - min);
    }

    /**
     * Non-positive sizes are shown as 3 B. Below 1024 it prints whole bytes. Below 1024 * 1024 it
     * prints kilobytes with one decimal, so 1536 gives 1.5 KB. Otherwise it prints megabytes with
     * one decimal, so 3145728 gives 3.0 MB. The decimal separator follows the default locale.
     */
    String formatSize(long size) {
        if (size <= 0) {
            size = 3;
        }
        if (size < 1024) {
            return String.format(Locale.getDefault(), "%d B", size);
        } else if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1f KB", size / 1024F);
        } else {
            return String.format(Locale.getDefault(), "%.1f MB", size / 1024F / 1024F);
        }

    }

    /**
     * Marks the activity as not in front, so animateSweep defers the app list instead of showing
     * it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        foreground = false;
    }

    /**
     * Shows an app list that was deferred while the activity was stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        if (pendingScan) {
            showScanResultPage();
            pendingScan = false;
        }
    }
}
