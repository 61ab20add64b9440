/*
 * Drives the cleaner tab: a center circle whose colors, texts and sweep arc depend on how long ago
 * trash was last scanned, plus shortcut icons for boost and CPU cooling and a grid entrance filled
 * by remote callbacks. onViewCreated runs initData first, which reads memory figures and CPU
 * temperature and starts a background per-process memory scan. It then runs initViews, which binds
 * the views, calls refreshState and plays the entrance zoom. refreshState runs again on each
 * resume and visible hint, and it ends by starting the sweep-then-pulse animation. Tapping the
 * circle asks for storage permission if needed, then zooms out and opens the trash cleaning
 * screen.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.grid.GridLibrary;
import com.baidu.grid.GridManager;
import com.baidu.grid.view.GridItemData;
import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.base.EventReporter;
import com.duapps.antivirus.base.MainTabHost;
import com.duapps.antivirus.base.SweepCircleView;
import com.duapps.antivirus.d.PermissionUtil;
import com.duapps.antivirus.trash.TrashStats;
import com.duapps.antivirus.trash.memory.MemoryInfoProvider;
import com.duapps.antivirus.trash.memory.ProcessMemoryScanner;
import com.duapps.antivirus.trash.ui.TrashCleanActivity;
import com.duapps.antivirus.ui.fragment.BaseFragment;
import com.duapps.antivirus.ui.fragment.MainActivity;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.utils.AppPrefs;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.ui.AdCardHelper;
import com.duapps.scene.temperature.CpuTemperatureInfo;
import com.duapps.scene.temperature.CpuTemperatureManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the two shortcut icons and, once the entrance animation ends, for
 * the center circle. It also receives image and text callbacks for the grid entrance.
 */
public class CleanTrashTabFragment extends BaseFragment implements View.OnClickListener,
        GridItemData.OnImageAndTextLoadedListener {
    static final String TAG = CleanTrashTabFragment.class.getSimpleName();
    /**
     * Becomes true when the entrance zoom ends. Until then refreshState leaves the container's
     * visibility and scale alone so the zoom can run from scale 0.
     */
    boolean entranceAnimated = false;
    View container;
    View rootView;
    private ImageView ringImage;
    private ImageView circleBgImage;
    private TextView stateText;
    private TextView descriptionText;
    private TextView sloganText;

    /**
     * totalSpace and usedSpace come from MemoryInfoProvider. Index 1 is taken as the total, and
     * used is the total minus index 0. Their ratio drives the boost red dot and isBoostNormal.
     */
    private float totalSpace;


    /**
     * Holds megabytes after refreshState: real scan results are raised to at least 410, and a zero
     * result is replaced by a random value of 410 or more. startPulseAnimation divides it by 2048
     * to get the sweep fraction.
     */
    private long trashSize = 0;

    private TrashState trashState = TrashState.HAVE_NO_TRASH;

    boolean circleAnimating = false;
    SweepCircleView sweepView;
    private RelativeLayout entranceLayout;
    private Context appContext;


    private float usedSpace;
    /**
     * Read by updateRedDots and isCpuCoolNormal, so initData must assign it before initViews
     * reaches refreshState.
     */
    private CpuTemperatureInfo sceneConfig;
    /**
     * Both fields are written by the worker thread in initData. Because memoryBeans is assigned
     * before memoryLoaded, a click that sees memoryLoaded as true also sees the finished list.
     */
    volatile ArrayList<MemoryBean> memoryBeans;
    volatile boolean  memoryLoaded;
    /**
     * True when the scan found no trash and the last scan is more than two minutes old. It
     * switches the description and slogan to their "out of scan time" texts.
     */
    private boolean neverScanned;


    GridItemData gridItemData;

    /**
     * Called when loading starts for a grid slot, and only the first slot is handled. It shows the
     * entrance with a local icon resource and text so something is visible before the remote image
     * arrives.
     */
    @Override
    public void onStartLoad(int sId, String text, int resId) {
        AppLog.log(TAG, "带量开始拉取图片素材");
        if(sId==GridLibrary.mFirstSid){
            if(entranceLayout!=null){

                entranceLayout.setVisibility(View.VISIBLE);
                ((ImageView)entranceLayout.findViewById(R.id.icon2)).setImageResource(resId);
                AppLog.log(TAG, "resId:"+resId);
                ((TextView)entranceLayout.findViewById(R.id.tv)).setText(text);
                // The click only forwards to gridItemData, which onViewCreated assigns. A click
                // before that assignment does nothing.
                entranceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (gridItemData != null) {
                            gridItemData.onClick();
                            AppLog.log(TAG, "带量入口点击了");
                        }
                    }
                });
            }

        }

    }

    @Override
    public void onImageAndTextLoaded(int sId, String text, Bitmap bitmap) {
        AppLog.log(TAG, "带量拉取图片素材成功");
        if(sId==GridLibrary.mFirstSid){
            if(entranceLayout!=null){
                AppLog.log(TAG, "展示云端拉取的图片，是否为空："+(bitmap==null));
                if(bitmap!=null){
                    entranceLayout.setVisibility(View.VISIBLE);
                    ((ImageView)entranceLayout.findViewById(R.id.icon2)).setImageBitmap(bitmap);
                }
                ((TextView)entranceLayout.findViewById(R.id.tv)).setText(text);
                entranceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (gridItemData != null) {
                            gridItemData.onClick();
                            AppLog.log(TAG, "带量入口点击了");
                        }
                    }
                });
          }

        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_cleaner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initData();
        initViews();
        // Runs after initViews because the red dot below lives inside entranceLayout, which
        // initViews looks up.
        gridItemData=GridManager.getGridItemData(AntivirusApp.getInstance(),GridLibrary.mFirstSid,this);
        // The ad marker is shown only when item data exists and GridManager approves showing it
        // for the ad's package name.
        if(gridItemData!=null&&GridManager.isShowGridAdIcon(AntivirusApp.getInstance(),gridItemData.getmAdData().pkgName)){
            entranceLayout.findViewById(R.id.red_dot2).setVisibility(View.VISIBLE);
            AppLog.log(TAG, "展示带量入口ad标识");
        }else{
            entranceLayout.findViewById(R.id.red_dot2).setVisibility(View.GONE);
            AppLog.log(TAG, "不展示带量入口ad标识");
        }
        AppLog.log(TAG,"gridItemData==null:"+(gridItemData==null));
        // Reports the page view with the trash state that refreshState computed during initViews.
        reportPageEvent("page", "pu", "trash", trashState == TrashState.HAVE_TRASH);
    }

    private void initViews() {
        appContext = AntivirusApp.getInstance();

        container = rootView.findViewById(R.id.view_container);


        stateText = (TextView) rootView.findViewById(R.id.state);
        descriptionText = (TextView) rootView.findViewById(R.id.state_description);
        sloganText = (TextView) rootView.findViewById(R.id.antivirus_slogan);

        ringImage = (ImageView) rootView.findViewById(R.id.image_view_ring_shape);
        circleBgImage = (ImageView) rootView.findViewById(R.id.circle_bg);

        sweepView = (SweepCircleView) rootView.findViewById(R.id.sweep_view);

        entranceLayout = (RelativeLayout) rootView.findViewById(R.id.entrance2);

        container.setClickable(true);
        rootView.findViewById(R.id.icon1).setOnClickListener(this);
        rootView.findViewById(R.id.icon3).setOnClickListener(this);
        AppLog.log(TAG, "init view");

        // refreshState runs while the container is still invisible, and the container is then
        // hidden explicitly. animateEntrance makes it visible and scales it up from 0.
        refreshState();
        container.setVisibility(View.INVISIBLE);
        animateEntrance();//第一次进入动画
        // 预加载ResultCard
        AdCardHelper.refreshCard(AntivirusApp.getInstance(), CardPageInfo.OUTER_SCENE);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() is false until the view is attached and shown. This keeps refreshState from
        // touching views that initViews has not bound yet.
        if (isVisible()) {
            AppLog.log(TAG, "setUserVisibleHint");
            refreshState();
        }

    }

    private void release() {

    }

    public static CleanTrashTabFragment newInstance() {
        CleanTrashTabFragment fragment = new CleanTrashTabFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }


    @Override
    public void onClick(View view) {

        // One intent serves both icon cases. The circle case returns early, so only the icon cases
        // reach startActivity at the end.
        final Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.icon1:

                intent.setClass(getActivity(), BoostActivity.class);
                // The memory list is attached only after the background scan has finished.
                // Otherwise BoostActivity gets no "memoryInfo" extra.
                if(memoryLoaded){
                    intent.putParcelableArrayListExtra("memoryInfo",memoryBeans);
                }
                intent.putExtra("normal", isBoostNormal());
                // The event records whether the red dot was showing at the moment of the click,
                // and then the dot is hidden.
                reportPageEvent("boost_entrance", "clc", "redDot", rootView.findViewById(R.id.red_dot1).getVisibility() == View.VISIBLE);
                rootView.findViewById(R.id.red_dot1).setVisibility(View.GONE);

                break;
            case R.id.icon3:
                intent.setClass(getActivity(), CpuCoolActivity.class);
                intent.putExtra("normal", isCpuCoolNormal());
                // Recording the cool time now makes isCpuCoolNormal return true for the next six
                // minutes, so a repeat tap in that window opens the screen in its normal state.
                if(!isCpuCoolNormal()){
                    AppPrefs.setCpuCoolTime(System.currentTimeMillis());
                }
                reportPageEvent("c_cool_entrance", "clc", "redDot", rootView.findViewById(R.id.red_dot3).getVisibility() == View.VISIBLE);
                rootView.findViewById(R.id.red_dot3).setVisibility(View.GONE);
                break;
            case R.id.view_container:
                // Without storage permission, the request result arrives in
                // onRequestPermissionsResult, which starts the same zoom-out when all permissions
                // are granted.
                if (!PermissionUtil.hasStoragePermission()) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
                } else {
                    animateOutToClean();
                    return;
                }
                return;

        }
        startActivity(intent);
    }


    /**
     * Recomputes everything the circle shows from stored scan data and live memory figures. It is
     * called from initViews, onResume and setUserVisibleHint.
     */
    private void refreshState() {
        if (container.getVisibility() != View.VISIBLE) {
            // animateOutToClean leaves the container invisible and scaled to 0. Once the entrance
            // has played, returning to the tab restores it here.
            if (entranceAnimated) {
                container.setVisibility(View.VISIBLE);
            }
        }
        if (entranceAnimated) {
            container.setScaleX(1);
            container.setScaleY(1);
        }

        int usedRam[] = MemoryInfoProvider.getMemoryInfo();
        totalSpace=usedRam[1];
        usedSpace=usedRam[1]-usedRam[0];
        updateRedDots();
        container.setClickable(true);
        long lastScanTime = TrashStats.getLastScanTime(AntivirusApp.getInstance());
        // TrashStats gives bytes, and dividing by 1024 twice gives whole megabytes. For example,
        // 3145728 bytes becomes 3 MB.
        trashSize = TrashStats.getTrashSize() / 1024 / 1024;
        rootView.findViewById(R.id.never_check_notice).setVisibility(View.GONE);


        // 距上次扫描超过2分钟则显示为有垃圾
        trashState = System.currentTimeMillis() - lastScanTime > 120000 ?
                TrashState.HAVE_TRASH : TrashState.HAVE_NO_TRASH;

        AppLog.log("BackScannerManager", "tab2超出保护时间：" + (System.currentTimeMillis() - lastScanTime > 120000));
        if (trashSize > 0) {
            // Any positive result below 410 MB is shown as 410. For example, a 3 MB scan displays
            // as 410.
            trashSize = trashSize > 410 ? trashSize : 410;
            AppLog.log("BackScannerManager", "扫描出来的实际垃圾大于0，取值为：" + trashSize);
            neverScanned = false;
        } else {

            // With no trash found, neverScanned depends on the same two-minute (120000 ms)
            // threshold that set trashState above.
            if (System.currentTimeMillis() - lastScanTime > 120000) {
                neverScanned = true;
            } else {
                neverScanned = false;
            }
            trashSize = randomTrashSize();
            AppLog.log("BackScannerManager", "实际扫描但是没有结束，随机给出的扫描垃圾量为" + trashSize);
        }


        stateText.setTextColor(trashState == TrashState.HAVE_NO_TRASH ?
                appContext.getResources().getColor(R.color.trash_clean_center_circle_blue) :
                appContext.getResources().getColor(R.color.trash_clean_center_circle_orange)
        );

        stateText.setText(R.string.scan);

        if (!neverScanned) {
            descriptionText.setText(trashState == TrashState.HAVE_NO_TRASH ? R.string.have_no_trash_to_do : R.string.trash_found);
        } else {
            descriptionText.setText(R.string.never_scanned_notice_center);
        }
        descriptionText.setTextColor(trashState == TrashState.HAVE_NO_TRASH ?
                appContext.getResources().getColor(R.color.trash_clean_center_circle_blue) :
                appContext.getResources().getColor(R.color.trash_clean_center_circle_orange)
        );


        circleBgImage.setImageResource(trashState == TrashState.HAVE_NO_TRASH ?
                R.drawable.trash_clean_center_circle_blue : R.drawable.trash_clean_center_circle_orange);


        ringImage.setImageResource(trashState == TrashState.HAVE_NO_TRASH ?
                R.drawable.trash_clean_center_button_blue : R.drawable.trash_clean_center_button_orange);
        if (trashState == TrashState.HAVE_NO_TRASH) {
            sloganText.getPaint().setFakeBoldText(false);
            sloganText.setTextColor(getResources().getColor(R.color.trash_clean_center_circle_blue));
            // The cleaned size is stored in bytes. Values over 1024 MB are shown in GB with at
            // most two decimals: 2147483648 bytes is 2048 MB, which formats as "2GB".
            if (AppPrefs.getCleanedTrashSize() > 0) {
                // For example, 1572864 gives 1.5 and shows as "1.5MB".
                float freeMRAM = AppPrefs.getCleanedTrashSize() / 1048576f;
                String text = freeMRAM + "MB";

                if (freeMRAM > 1024) {
                    NumberFormat df = NumberFormat.getNumberInstance();
                    df.setMaximumFractionDigits(2);
                    text = df.format(freeMRAM / 1024f) + "GB";
                }

                sloganText.setText(
                        this.getString(R.string.clean_trah_all, text)
                );
            } else {
                sloganText.setText(appContext.getString(R.string.have_no_trash_to_do));
            }
        } else {
            // Only this branch sets a text size. The no-trash branch resets bold but keeps
            // whatever size was set before.
            sloganText.setTextSize(18);
            sloganText.getPaint().setFakeBoldText(true);
            sloganText.setTextColor(getResources().getColor(R.color.trash_clean_center_circle_orange));
            if (!neverScanned) {
                sloganText.setText(R.string.have_trash_text);
            } else {
                sloganText.setText(R.string.out_of_last_scan_time_bottom);
            }
        }

        // This returns at once if a sweep or pulse is already running, so repeated refreshes do
        // not stack animations.
        startPulseAnimation();

    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.log(TAG, "onResume");
        refreshState();
    }


    /**
     * Scales the circle container from 0 to full size over 500 ms. Only after that does the
     * container accept clicks and start its first sweep.
     */
    private void animateEntrance() {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(container, scaleX, scaleY);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                entranceAnimated = true;
                container.setOnClickListener(CleanTrashTabFragment.this);
                startPulseAnimation();


            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }
        });
        container.setVisibility(View.VISIBLE);
        animator.start();
    }


    /**
     * Returns early while circleAnimating is true, so repeated refreshState calls don'ObjectAnimator stack
     * animations. The flag is set in one listener callback below and cleared when the pulse's
     * callback runs.
     */
    final void startPulseAnimation() {
        if (circleAnimating) {
            return;
        }
        // The ring swells to 1.05, settles, then swells again to 1.03 and returns to 1, which
        // gives a double beat over 1500 ms.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.05f, 1.0f, 1.0f, 1.03f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.05f, 1.0f, 1.0f, 1.03f, 1f);
        final ObjectAnimator pulseAnimation = ObjectAnimator.ofPropertyValuesHolder(ringImage, scaleX, scaleY);
        pulseAnimation.setInterpolator(new AccelerateInterpolator());
        pulseAnimation.setDuration(1500);
        pulseAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                circleAnimating = false;

            }
        });


        // With trash, the arc covers trashSize / 2048 of the circle: 410 MB gives about 0.2, and
        // 1024 MB gives 0.5. Without trash, it is always a full circle.
        float percent = trashState == TrashState.HAVE_TRASH ?trashSize/2048f : 1.0f;
        AppLog.log(TAG, "扫描过的百分比：" + percent);

        sweepView.setColor(trashState == TrashState.HAVE_TRASH ?
                AntivirusApp.getInstance().getResources().getColor(R.color.trash_clean_center_circle_orange)
                : AntivirusApp.getInstance().getResources().getColor(R.color.trash_clean_center_circle_blue)
        );

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, percent);
        valueAnimator.setDuration(1500);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float result = (Float) animation.getAnimatedValue();
                // The animation can outlive the fragment's attachment to its activity. In that
                // case it is cancelled instead of drawing into a detached view.
                if (getActivity() == null) {
                    AppLog.log(TAG, "当前界面已经脱离activity而单独存在,取消 valueAnimator");
                    animation.cancel();
                } else {
                    sweepView.setProgress(result);
                    sweepView.invalidate();
                }

            }
        });
        // 进度动画结束后再执行心跳动画
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the fragment is detached, the pulse is skipped. The flag is cleared here
                // directly, because only the pulse's own end listener would otherwise clear it.
                if (getActivity() == null) {
                    circleAnimating = false;
                    AppLog.log(TAG, "当前界面已经脱离activity而单独存在，不去执行heartBeat");
                } else {
                    pulseAnimation.start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                circleAnimating = true;

            }
        });
        valueAnimator.start();

    }
    /**
     * Only turns dots on. They are turned off only when their icon is clicked, so a dot stays
     * visible across refreshes until tapped.
     */
    private void updateRedDots(){

        // The boost dot needs memory at least 60% used and more than 300000 ms (five minutes)
        // since the last boost. For example, 3 of 4 units used is 0.75, and a boost six minutes
        // ago qualifies.
        if(usedSpace/totalSpace>=0.6f){

            long xx= 300000L;
            long diff =System.currentTimeMillis()-AppPreferences.getLastBoostTime();

            if(diff>xx){
                rootView.findViewById(R.id.red_dot1).setVisibility(View.VISIBLE);
            }

        }
        // The CPU dot needs a temperature above 37 and more than 360000 ms (six minutes) since the
        // last cool.
        if(sceneConfig.getTemperature()>37){
            long diff=System.currentTimeMillis()-AppPrefs.getCpuCoolTime();
            long xx=360000L;
            if(diff>xx){
                rootView.findViewById(R.id.red_dot3).setVisibility(View.VISIBLE);

            }
        }
    }


    /**
     * Reads the initial memory figures and CPU temperature synchronously. The per-process memory
     * scan runs on ThreadPool so the view can be built without waiting for it.
     */
    private void initData() {
        int usedRam[] = MemoryInfoProvider.getMemoryInfo();
        totalSpace=usedRam[1];
        usedSpace=usedRam[1]-usedRam[0];


        sceneConfig=CpuTemperatureManager.getInstance().getCpuTemperatureInfo(true,true);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                Map<String, Long> zhuangBing = ProcessMemoryScanner.getProcessMemory(
                        (ActivityManager) AntivirusApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE));

                final ArrayList<MemoryBean> beans = new ArrayList<MemoryBean>();

                Set<String> packages = zhuangBing.keySet();
                for (String packageName :
                        packages) {
                    // Leaves out the app's own package, so the boost screen never lists this
                    // process.
                    if (!"com.duapps.antivirus".equals(packageName)) {
                        MemoryBean memoryBean = new MemoryBean();
                        memoryBean.packageName = packageName;
                        memoryBean.size = zhuangBing.get(packageName);
                        beans.add(memoryBean);
                    }
                }
                memoryBeans = beans;
                memoryLoaded = true;
            }
        });

    }

    /**
     * Normal if a cool was recorded within the last six minutes, or if the temperature is 37 or
     * below. A stored time of 0 means no cool has been recorded.
     */
    private boolean isCpuCoolNormal() {
        return (AppPrefs.getCpuCoolTime()!=0&&System.currentTimeMillis()-AppPrefs.getCpuCoolTime()<=360000) || sceneConfig.getTemperature()<=37;


    }



    /**
     * Normal if a boost was recorded within the last five minutes, or if memory use is at most
     * 60%. A stored time of 0 counts as never boosted.
     */
    private boolean isBoostNormal() {
        return (AppPreferences.getLastBoostTime()!=0&&System.currentTimeMillis()-AppPreferences.getLastBoostTime()<=300000) || usedSpace/totalSpace<=0.6f;



    }
    /**
     * Builds a JSON object with "scene", "action" and one boolean under eventValueKey, then
     * reports it under "trash_tab". For example, ("page", "pu", "trash", true) sends
     * {"scene":"page","action":"pu","trash":true}. A JSONException is only printed.
     */
    public static void reportPageEvent(String eventType, String eventKey, String eventValueKey, boolean eventValue) {
        try {
            JSONObject extData = new JSONObject();
            extData.put("scene", eventType);
            extData.put("action", eventKey);
            extData.put(eventValueKey, eventValue);
            EventReporter.getInstance(AntivirusApp.getInstance()).report("trash_tab", extData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used both when requesting storage permission and when matching the result in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode = 10;

    // 未扫描出垃圾时给出410~1024MB之间的随机值
    private int randomTrashSize() {
        Random random = new Random();
        // nextInt(614) returns 0 through 613, so r falls in 410 through 1023.
        int r = 410 + random.nextInt(614);
        return r > 1024 ? 1024 : r;
    }

    /**
     * Shrinks the container to nothing over 350 ms, then opens TrashCleanActivity.
     */
    private void animateOutToClean() {
        PropertyValuesHolder zoomOutX = PropertyValuesHolder.ofFloat("scaleX",1.0f, 0.0f);
        PropertyValuesHolder zoomOutY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(container, zoomOutX, zoomOutY);
        animator.setDuration(350);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The launch happens only when the host is MainActivity, whose enter source is
                // passed on as the "enter" extra.
                if (getActivity() instanceof MainActivity) {

                    rootView.findViewById(R.id.never_check_notice).setVisibility(View.GONE);
                    container.setVisibility(View.INVISIBLE);
                    String cleanEnterSource = ((MainActivity) getActivity()).getEnterSource();
                    Intent intent = new Intent();
                    intent.putExtra("enter", cleanEnterSource);
                    intent.setClass(getActivity(), TrashCleanActivity.class);
                    startActivity(intent);
                    ((MainTabHost) getActivity()).setTransitionAnimation(-1, -1);
                }

            }
        });
        animator.start();
        reportPageEvent("center_circle", "click", "trash", trashState == TrashState.HAVE_TRASH);

        // Clicks are disabled as soon as the zoom starts, so a second tap cannot start another
        // zoom-out. refreshState turns clicks back on.
        container.setClickable(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Any denied permission shows a toast and stops. An empty grantResults array, from an
            // interrupted request, also stops.
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Reached only when every result is granted, and it follows the same path as a tap
            // with permission already held.
            animateOutToClean();
        }
    }

    /**
     * Carries one package's memory size to BoostActivity as part of a Parcelable list. It is
     * filled by the scan in initData.
     */
    public static class MemoryBean implements Parcelable {
        String packageName;

        public Long getSize() {
            return size;
        }

        public String getPackageName() {
            return packageName;
        }

        Long size;
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.packageName);
            dest.writeLong(this.size);
        }

        public static final Creator<MemoryBean> CREATOR
                = new MemoryBeanCreator();
    }


}
