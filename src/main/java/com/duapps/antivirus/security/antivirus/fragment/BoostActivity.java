/*
 * Runs a memory-boost screen: it gathers per-app memory sizes, shows how full memory is, lets the
 * user open a per-app list, stops the selected apps and plays a cleaning animation that ends on a
 * shared result page. onCreate reads the launch intent, initData computes the memory ratio, the
 * item list and cleanSize, and then either the percentage gauge (startCountAnimation) waits for a
 * button tap or cleaning starts at once. Cleaning is a chain of animations in which each one's end
 * starts the next: showCleanAnimation, startFlyAnimation, then showResult. The flags detailShown
 * and boosting pick which way the shared slide and colour animations run, and busy blocks Back
 * from the start of cleaning until the result page is set up. Each stage sends a stats event
 * through reportEvent.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.apps.AppInfo;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.DisplayUtils;
import com.duapps.antivirus.trash.util.MemorySizeCalc;
import com.duapps.antivirus.trash.util.ProcessFilter;
import com.duapps.utils.PackageInstallChecker;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.ui.AdCardHelper;
import com.duapps.resultcard.ui.HeaderInfoBuilder;
import com.duapps.resultcard.ui.ResultPage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.view.ViewHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the boost and detail buttons itself; every other step is driven by animation
 * listeners.
 */
public class BoostActivity extends SingleInstanceActivity implements View.OnClickListener {

    /**
     * Tag under which every stats event of this screen is sent.
     */
    private static final String REPORT_TAG_BOOST = "boost";

    /**
     * JSON keys of each stats event; the constants below supply the scene and action values.
     */
    private static final String REPORT_SCENE = "scene";
    private static final String REPORT_ACTION = "action";
    private static final String REPORT_MEMORY_HIGH = "memory_high";

    private static final String REPORT_B_BUTTON = "b_button";
    private static final String REPORT_D_BUTTON = "d_button";
    private static final String REPORT_DETAIL = "detail";
    private static final String REPORT_ACTION_CLICK = "clc";
    private static final String REPORT_BOOST_ANNI = "boost_anni";
    private static final String REPORT_PAGE = "page";
    private static final String REPORT_ACTION_SHOW = "show";
    private static final String REPORT_RES_PAGE = "res_page";


    /**
     * Per-app sizes passed in by the caller; stays null when the intent has no "memoryInfo" extra,
     * and loadItems then reads the running processes itself.
     */
    private List<CleanTrashTabFragment.MemoryBean> memoryList;
    private MemoryUsedAdapter adapter;

    /**
     * Sum of the item counts kept by loadItems; it seeds the number shown on the gauge and the
     * countdown of the fly animation.
     */
    float cleanSize;
    /**
     * Both come from MemorySizeCalc in initData; only their ratio is used, for the 0.6 threshold
     * and the gauge sweep.
     */
    private float totalMemory;
    private float usedMemory;
    TextView detailButton;
    TextView actionButton;
    LightFlyView lightFlyView;
    TextView numberText;
    TextView lineOne;
    TextView percentText;
    private ListView memoryListView;
    private List<SelectableItem> items;
    RelativeLayout scanOutline;
    RelativeLayout flyPlaneOutline;
    RelativeLayout detailOutline;
    RelativeLayout numberOutline;
    LinearLayout buttonOutline;
    BoostSweepCircle sweepCircle;
    private ValueAnimator animator;
    ImageView flameView;
    private DisplayMetrics metrics;
    /**
     * Intent flag; in normal mode no apps are stopped on entry and the result page shows fixed
     * text instead of a freed amount.
     */
    boolean normalMode;
    private FrameLayout rootView;
    /**
     * Read once when the class loads, through the application instance; argbFor blends between
     * these two colours.
     */
    private static int backColor = AntivirusApp.getInstance().getResources().getColor(R.color.boost_page_back_round_color);
    private static int endColor = AntivirusApp.getInstance().getResources().getColor(R.color.boost_circle_view_end_color);
    private ArgbEvaluator evaluator;

    /**
     * Together these give the off-screen Y used as the start or end point of every slide
     * animation.
     */
    private int screenHeight = 0;
    private int statusBarHeight = 0;
    boolean ready = true;
    /**
     * Set only when the last list row has finished sliding in; boost() then slides the detail
     * panel away before cleaning.
     */
    boolean detailShown = false;
    /**
     * Flips the direction of argbFor so the boost animation undoes the colour change of the detail
     * transition.
     */
    private boolean boosting = false;
    /**
     * Set in showCleanAnimation and cleared only by the delayed runnable in showResult.
     */
    boolean busy;//清理动画进行中时屏蔽返回键

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);

        // memoryList must be read before initData, because loadItems chooses its data source by
        // whether this list is null.
        if (getIntent() != null) {
            Intent intent = getIntent();
            memoryList = intent.getParcelableArrayListExtra("memoryInfo");
            normalMode = intent.getBooleanExtra("normal", false);
        }
        // Fills the ratio, items and cleanSize that the branch below depends on.
        initData();
        initViews();
        //正常模式 或则 高废模式 内存低于60%
        if (normalMode || !(usedMemory / totalMemory >= 0.6)) {
            // Reached in normal mode or when the ratio is below 0.6, e.g. 2000/4000 = 0.5;
            // 2800/4000 = 0.7 shows the gauge instead. Because the test negates >=, a NaN ratio
            // from a zero total also lands here.
            scanOutline.setVisibility(View.GONE);
            detailOutline.setVisibility(View.GONE);
            buttonOutline.setVisibility(View.GONE);
            findViewById(R.id.fuck_fuck).setVisibility(View.INVISIBLE);
            detailButton.setVisibility(View.INVISIBLE);
            lineOne.setTextSize(18);
            lineOne.setText(R.string.antivirus_scan_cleaning);
            // Outside normal mode the result page tells the memory freed, so the apps go now.
            if (!normalMode) {
                killSelectedApps();
                // Same bookkeeping as boost() does, so both paths record when apps were last
                // stopped.
                AppPreferences.setLastBoostTime(System.currentTimeMillis());
            }
            showCleanAnimation();
        } else {
            // Gauge path: nothing is stopped until the user taps the boost button.
            startCountAnimation();
        }
        // memory_high is true for every entry outside normal mode, whatever the ratio.
        reportEvent(REPORT_PAGE, REPORT_ACTION_SHOW, normalMode ? false : true);
    }

    /**
     * Caches every view the animations touch; it must run before any animation or click handler
     * uses these fields.
     */
    private void initViews() {
        sweepCircle = (BoostSweepCircle) findViewById(R.id.circle_view);
        actionButton = (TextView) findViewById(R.id.btn_action);
        percentText = (TextView) findViewById(R.id.percent);
        actionButton.setText(R.string.widget_accelerate_content);
        actionButton.setOnClickListener(this);
        detailButton = (TextView) findViewById(R.id.check_detail);
        detailButton.setOnClickListener(this);
        numberOutline = (RelativeLayout) findViewById(R.id.number_out_line);
        lineOne = (TextView) findViewById(R.id.line_one);
        numberText = (TextView) findViewById(R.id.number);
        rootView = (FrameLayout) findViewById(R.id.view_root);
        // Starts on backColor, the same colour argbFor begins from when boosting is false.
        rootView.setBackgroundColor(getResources().getColor(R.color.boost_page_back_round_color));
        scanOutline = (RelativeLayout) findViewById(R.id.scan_view_outline);
        flyPlaneOutline = (RelativeLayout) findViewById(R.id.fly_plane_outline);
        flameView = (ImageView) findViewById(R.id.flame);
        detailOutline = (RelativeLayout) findViewById(R.id.detail_memory_outline);
        memoryListView = (ListView) findViewById(R.id.memory_detail);
        buttonOutline = (LinearLayout) findViewById(R.id.button_out_line);
        // Transparent over the gauge; showDetailTransition turns it white once the list is shown.
        buttonOutline.setBackgroundColor(Color.TRANSPARENT);
        lightFlyView = (LightFlyView) findViewById(R.id.light_fly_view);

        // The title bar's back arrow goes through onBackPressed, so busy blocks it as well.
        TitleBar.create(this, R.id.titlebar).setTitleRes(R.string.widget_accelerate_content).setBackListener(new Refreshable() {
            @Override
            public void onRefresh() {
                onBackPressed();
            }
        }).setElevation(0).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_detail:
                showDetail();
                break;
            case R.id.btn_action:
                boost();
                // Set after boost() has started its animation; argbFor reads the flag on each
                // frame, so the colour runs from endColor back to backColor.
                boosting = true;
                break;
        }
    }

    private void initData() {
        AdCardHelper.refreshCard(this, CardPageInfo.OUTER_SCENE);
        evaluator = new ArgbEvaluator();
        long start = System.currentTimeMillis();
        int[] memory = MemorySizeCalc.getMemoryInfo();
        // Integer division happens before the value is stored as a float, so fractions are
        // dropped: 3000000 / 1024 gives 2929, not 2929.69. Index 1 is used as the total and index
        // 0 is subtracted from it to get the used part.
        totalMemory = memory[1] / 1024;
        usedMemory = (memory[1] - memory[0]) / 1024;
        // Also resets and fills cleanSize as a side effect.
        items = loadItems();

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Full screen height in pixels; minus the status bar it places a view just below the
        // visible area.
        screenHeight = metrics.heightPixels;
        statusBarHeight = getStatusBarHeight();
        Logger.logDebug("BoostActivity", "init data use time :" + (System.currentTimeMillis() - start));
    }

    private void startCountAnimation() {
        scanOutline.setVisibility(View.VISIBLE);
        flyPlaneOutline.setVisibility(View.GONE);
        detailOutline.setVisibility(View.GONE);
        // Sweeps from 0 to the used ratio, e.g. 2800/4000 animates up to 0.7 and the label ends at
        // "70%" because fraction digits are set to zero.
        final ValueAnimator animatorCompat = ValueAnimator.ofFloat(0, (float) usedMemory / totalMemory);
        animatorCompat.setDuration(1500);
        animatorCompat.setInterpolator(new AccelerateInterpolator());
        final NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMaximumFractionDigits(0);
        animatorCompat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Float value = (Float) animation.getAnimatedValue();
                sweepCircle.setCurrentPercent(value);
                percentText.setText(percentInstance.format(value));
            }
        });
        animatorCompat.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                detailButton.setVisibility(View.VISIBLE);
                numberOutline.setVisibility(View.VISIBLE);
                lineOne.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                // cleanSize is truncated for display, so 173.9 shows as 173.
                numberText.setText("" + (int) cleanSize);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                detailButton.setVisibility(View.GONE);
                numberOutline.setVisibility(View.GONE);
                lineOne.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
            }
        });
        animatorCompat.start();
    }

    /**
     * Stops the selected apps first, then picks one of two routes into showCleanAnimation
     * depending on whether the detail list is open.
     */
    private void boost() {
        // The stat tells apart a tap made with the detail list open (d_button) from one made on
        // the gauge (b_button).
        if (detailShown) {
            reportEvent(REPORT_D_BUTTON, REPORT_ACTION_CLICK, true);
        } else {
            reportEvent(REPORT_B_BUTTON, REPORT_ACTION_CLICK, true);
        }
        killSelectedApps();
        AppPreferences.setLastBoostTime(System.currentTimeMillis());
        findViewById(R.id.line_one).setVisibility(View.INVISIBLE);
        // Reverses showDetailTransition: the detail panel slides from 190dp back down off-screen
        // while the number block returns to its resource top offset, and cleaning starts only when
        // this slide ends.
        if (detailShown) {
            final float fromX = DisplayUtils.dpToPx(AntivirusApp.getInstance(), 190);
            final float toX = screenHeight - statusBarHeight;
            final float fromY = DisplayUtils.dpToPx(AntivirusApp.getInstance(), 68);
            final float toY = getResources().getDimensionPixelSize(R.dimen.number_outline_align_parent_top);
            final ValueAnimator valueAnimatorCompat = ValueAnimator.ofFloat(0, 1);
            valueAnimatorCompat.setDuration(500);
            valueAnimatorCompat.setInterpolator(new AccelerateInterpolator());
            valueAnimatorCompat.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    buttonOutline.setVisibility(View.GONE);
                    showCleanAnimation();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            valueAnimatorCompat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final Float value = (Float) animation.getAnimatedValue();
                    // Linear interpolation: at value 0.5 the panel sits halfway between 190dp and
                    // the bottom edge.
                    ViewHelper.setY(detailOutline, fromX - (fromX - toX) * value);
                    ViewHelper.setY(numberOutline, fromY - (fromY - toY) * value);
                    setThemeColor(argbFor(value));
                }
            });
            valueAnimatorCompat.start();
        } else {
            // No list to slide away, so the gauge views are simply hidden before cleaning.
            scanOutline.setVisibility(View.GONE);
            buttonOutline.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
            showCleanAnimation();
        }
    }

    /**
     * label holds the package name set in loadItems; only items whose selected flag is true are
     * stopped, and loadItems marks each one it adds as selected.
     */
    private void killSelectedApps() {
        for (SelectableItem item : items) {
            if (item.selected) {
                PackageInstallChecker.killPackage(this, item.label);
            }
        }
    }

    /**
     * Builds the list on first use only; the adapter null check makes any later tap a no-op.
     */
    private void showDetail() {
        if (adapter != null) {
            return;
        }
        reportEvent(REPORT_DETAIL, REPORT_ACTION_CLICK, true);
        adapter = new MemoryUsedAdapter(this, this, items);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        memoryListView.addFooterView(createFooterView());
        memoryListView.setAdapter(adapter);
        showDetailTransition();
    }

    /**
     * Builds one item per app with a positive size, from the intent list if present or else from
     * the running processes, and sums those sizes into cleanSize.
     */
    private List<SelectableItem> loadItems() {
        List<SelectableItem> items = new ArrayList<>();
        // Reset here so cleanSize always matches the list just built.
        cleanSize = 0;

        if (memoryList == null) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            Logger.logDebug("BoostActivity", "time start1:" + System.currentTimeMillis());
            Map<String, Long> memoryUsage = ProcessFilter.getRunningProcessMemory(activityManager);
            Logger.logDebug("BoostActivity", "time start2:" + System.currentTimeMillis());
            for (final String name : memoryUsage.keySet()) {
                Logger.logDebug("BoostActivity", "time start3:" + System.currentTimeMillis());
                SelectableItem item = new SelectableItem();
                item.label = name;
                // Size divided by 1024 with truncation: 5000 becomes 4, and 900 becomes 0, so that
                // app is skipped by the next line.
                item.count = (int) (memoryUsage.get(name) / 1024L);
                if (item.count <= 0) continue;
                cleanSize += item.count;
                try {
                    // Apps that are not installed as packages fall back to the system default icon
                    // and show their package name as the label.
                    AppInfo appInfo = AppManager.getInstalledApp(name);
                    item.icon = appInfo.getIcon();
                    item.description = appInfo.getLabel();
                } catch (PackageManager.NameNotFoundException e) {
                    item.icon = AntivirusApp.getInstance().getResources().getDrawable(android.R.drawable.sym_def_app_icon);
                    item.description = name;
                }
                // Every kept item starts selected, so a boost without opening the list stops all
                // of them.
                item.selected = true;
                Logger.logDebug("BoostActivity", "time start4:" + System.currentTimeMillis());
                items.add(item);
            }
        } else {
            for (CleanTrashTabFragment.MemoryBean memoryBean : memoryList) {
                Logger.logDebug("BoostActivity", "time start3:" + System.currentTimeMillis());
                SelectableItem item = new SelectableItem();
                item.label = memoryBean.getPackageName();
                item.count = (int) (memoryBean.getSize() / 1024L);
                if (item.count <= 0) continue;
                cleanSize += item.count;
                try {
                    AppInfo appInfo = AppManager.getInstalledApp(memoryBean.getPackageName());
                    item.icon = appInfo.getIcon();
                    item.description = appInfo.getLabel();
                } catch (PackageManager.NameNotFoundException e) {
                    item.icon = AntivirusApp.getInstance().getResources().getDrawable(android.R.drawable.sym_def_app_icon);
                    item.description = memoryBean.getPackageName();
                }
                item.selected = true;
                Logger.logDebug("BoostActivity", "time start4:" + System.currentTimeMillis());
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Runs three stages in sequence: the gauge shrinks to nothing, then the detail panel slides up
     * while the colour blends, then animateListItems slides the rows in.
     */
    private void showDetailTransition() {
        flyPlaneOutline.setVisibility(View.GONE);
        scanOutline.setVisibility(View.VISIBLE);
        detailOutline.setVisibility(View.VISIBLE);
        // Parks the panel just below the screen so the later slide brings it into view.
        ViewHelper.setY(detailOutline, screenHeight - statusBarHeight);
        PropertyValuesHolder zoomOut9 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
        PropertyValuesHolder zoomOut10 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
        ObjectAnimator anim3 = ObjectAnimator.ofPropertyValuesHolder(scanOutline, zoomOut9, zoomOut10);
        anim3.setInterpolator(new AccelerateInterpolator());
        anim3.setDuration(500);

        // Slide targets: the panel rises from off-screen to 190dp and the number block moves from
        // its resource offset to 64dp.
        final float fromX = screenHeight - statusBarHeight;
        final float toX = DisplayUtils.dpToPx(AntivirusApp.getInstance(), 190);
        final float fromY = getResources().getDimensionPixelSize(R.dimen.number_outline_align_parent_top);
        final float toY = DisplayUtils.dpToPx(AntivirusApp.getInstance(), 64);
        final ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(500);
        va.setInterpolator(new AccelerateInterpolator());
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Float value = (Float) animation.getAnimatedValue();
                ViewHelper.setY(detailOutline, fromX - (fromX - toX) * value);
                ViewHelper.setY(numberOutline, fromY - (fromY - toY) * value);
                setThemeColor(argbFor(value));
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateListItems();
            }
        });
        anim3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scanOutline.setVisibility(View.GONE);
                detailButton.setVisibility(View.GONE);
                // The slide begins only after the shrink has ended, so the two never overlap.
                va.start();
                buttonOutline.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        anim3.start();
    }

    /**
     * Reads the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
     * does not exist, and 50 pixels is used instead.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = 50;
        }
        return result;
    }

    /**
     * Keeps the page background and the system status bar the same colour during the blends.
     */
    final void setThemeColor(int color) {
        rootView.setBackgroundColor(color);
        setStatusBarColor(color);
    }

    private void setStatusBarColor(int color) {
        try {
            // setStatusBarColor exists only from Lollipop on; the flag is added first so the
            // window draws the bar's background and the colour takes effect.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                final Window window = getWindow();
                //添加Flag把状态栏设为可绘制模式
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置statusbar 颜色
                window.setStatusBarColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Blends per ARGB channel between the two static colours; fraction 0.5 gives the midpoint of
     * each channel. The direction is backColor to endColor normally and the reverse once boosting
     * is set.
     */
    private int argbFor(float fraction) {
        // endColor here still means the static field, since the local of the same name is declared
        // only on the next line; that is why the next line qualifies both names.
        int startColor = boosting ? endColor : backColor;
        int endColor = boosting ? BoostActivity.this.backColor : BoostActivity.this.endColor;
        return (int) evaluator.evaluate(fraction, startColor, endColor);
    }

    /**
     * Slides each row that is currently laid out (footer included) in from the right, one after
     * another; only rows on screen are counted, not the whole adapter.
     */
    final void animateListItems() {
        int count = memoryListView.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = memoryListView.getChildAt(i);
            // Starts one row-width to the right and ends at its normal position.
            ObjectAnimator xThrow = ObjectAnimator.ofPropertyValuesHolder(child, PropertyValuesHolder.ofFloat("translationX", child.getWidth(), 0f));
            xThrow.setDuration(300);
            if (i == count - 1) { // 最后一条动画结束时标记详情已显示
                xThrow.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // With no child views no listener is added, so detailShown stays false and
                        // boost() takes the plain path.
                        ready = false;
                        detailShown = true;
                        reportEvent(REPORT_DETAIL, REPORT_ACTION_SHOW, true);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        child.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                xThrow.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        child.setVisibility(View.VISIBLE);
                    }
                });
            }
            // With five rows the last one starts at 400 ms and ends at 700 ms.
            xThrow.setStartDelay(i * 100);//逐条错开启动时间
            xThrow.start();
        }
    }

    /**
     * First stage of cleaning: blocks Back, then slides the fly view up from below the screen to
     * 145dp, and startFlyAnimation begins when that slide ends.
     */
    final void showCleanAnimation() {
        busy = true;
        //当清除后对象为0时,隐藏掉中心的按钮外框
        if (cleanSize <= 0) numberOutline.setVisibility(View.INVISIBLE);
        // fromY is off-screen; each frame moves the view by value times the distance, reaching toY
        // at value 1.
        final int fromY = screenHeight - statusBarHeight;
        ViewHelper.setY(flyPlaneOutline, fromY);
        final ValueAnimator flyAnimate = ValueAnimator.ofFloat(0, 1);
        flyAnimate.setDuration(500);
        flyAnimate.setInterpolator(new AccelerateInterpolator());
        final int toY = DisplayUtils.dpToPx(this, 145);
        flyAnimate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (Float) animation.getAnimatedValue();
                ViewHelper.setY(flyPlaneOutline, fromY - value * (fromY - toY));
            }
        });
        flyAnimate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startFlyAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The detail panel is hidden at the moment the fly view appears, whichever route
                // led here.
                detailOutline.setVisibility(View.GONE);
                flyPlaneOutline.setVisibility(View.VISIBLE);
            }

        });
        flyAnimate.start();
        // The flag is true for every entry outside normal mode, as in onCreate.
        reportEvent(REPORT_BOOST_ANNI, REPORT_ACTION_SHOW, normalMode ? false : true);
    }

    /**
     * Runs two animations at once: an endless flame flicker and a three-second countdown of
     * cleanSize, whose end stops the flicker and opens the result page.
     */
    final void startFlyAnimation() {
        animator = ValueAnimator.ofFloat(1, 0.8f);
        animator.setDuration(100);
        // Repeat mode 2 is ValueAnimator.REVERSE and count -1 is INFINITE, so the scale swings
        // between 1 and 0.8 every 100 ms until cancelAnimator is called.
        animator.setRepeatMode(2);
        animator.setRepeatCount(-1);
        final float movement = 0.1f * flameView.getWidth();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Maps scale 1 to 0 and 0.8 to -1; at 0.9 it gives -0.5, lifting the flame by 5%
                // of its width.
                float more = (value - 1) / 0.2f;
                flameView.setScaleY(value);
                flameView.setTranslationY(more * movement);
            }
        });
        animator.start();

        // Counts the displayed number down from cleanSize to zero, shown with its fraction
        // truncated.
        final ValueAnimator va = ValueAnimator.ofFloat(cleanSize, 0);
        va.setInterpolator(new AccelerateInterpolator());
        va.setDuration(3000);
        lightFlyView.setVisibility(View.VISIBLE);
        lightFlyView.setBackgroundColor(getResources().getColor(R.color.boost_page_back_round_color));
        lightFlyView.startFlying(metrics);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Float value = (Float) animation.getAnimatedValue();
                NumberFormat numberInstance = NumberFormat.getNumberInstance();
                numberInstance.setMaximumFractionDigits(2);
                numberText.setText("" + (int) value.floatValue());
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lightFlyView.stopFlying();
                lightFlyView.setVisibility(View.GONE);
                // The flicker repeats forever, so it has to be cancelled explicitly before the
                // result page.
                cancelAnimator();
                showResult();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        va.start();
    }

    /**
     * Cancels the endless flicker in case the screen closes mid-animation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAnimator();
    }

    final void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Skipped when the activity is already destroyed, since the countdown can end after the screen
     * has closed.
     */
    final void showResult() {
        if (!isActivityDestroyed(this)) {
            flyPlaneOutline.setVisibility(View.GONE);
            float result = 0;
            // Sums the counts of selected items; three selected items of 120, 45 and 8 give 173 in
            // the title, and 0 gives the completed text instead.
            for (SelectableItem item : items) {
                result = item.selected ? result + item.count : result;
            }
            String title, content;
            if (!normalMode) {
                title = result > 0 ? getString(R.string.memory_boost_result_page_line_two, ("" + (int) result)) : getString(R.string.antivirus_clean_result_competed);
                // A single space, not an empty string, is passed as the subtitle.
                content = " ";
            } else {
                title = getString(R.string.temperature_decrease_result_page_normal_line_one);
                content = getString(R.string.acc_best_state);
            }

            findViewById(R.id.container).setVisibility(View.VISIBLE);
            ResultPage.with(this).setContainer(R.id.container)
                    .setHeader(new HeaderInfoBuilder().setTitle(title).setSubTitle(content).build())
                    .setMetaDataProvider(new ResultPage.MetaDataProvider("memory_boost", CardPageInfo.OUTER_SCENE)).show();

            ResultPage.show(this);
            // The result icon is looked up 30 ms later and replaced only if that view exists; busy
            // is cleared there, so Back works only from then on.
            lightFlyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView iconView = (ImageView) findViewById(R.id.common_result_icon);
                    if (iconView != null) {
                        iconView.setImageResource(R.drawable.result_page_boost);
                    }
                    busy = false;
                    reportEvent(REPORT_RES_PAGE, REPORT_ACTION_SHOW, !normalMode);
                }
            }, 30);
        }
    }

    /**
     * Back is ignored while busy is set, covering the whole cleaning animation.
     */
    @Override
    public void onBackPressed() {
        if (busy) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The third argument is written under memory_high; callers pass true or the inverse of
     * normalMode.
     */
    static void reportEvent(String page, String act, boolean highTemperature) {
        JSONObject jo = new JSONObject();
        try {
            jo.put(REPORT_SCENE, page);
            jo.put(REPORT_ACTION, act);
            jo.put(REPORT_MEMORY_HIGH, highTemperature);
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson(REPORT_TAG_BOOST, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private View createFooterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with the list as parent so layout params apply, but not attached, because
        // addFooterView adds it to the list.
        View view = inflater.inflate(R.layout.blank_footer, memoryListView, false);
        return view;
    }
}
