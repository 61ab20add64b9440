/*
 * Sets up the grid library from a GridConfig and keeps its state in static fields that the other
 * methods read, so init must succeed before pulls, alarms or resets rely on them. init validates
 * the config, copies it out, and shares the context and slots with GridLibrary. It then pulls ads
 * now and 30 seconds later, and registers repeating pull and poll alarms and a package add/remove
 * receiver. Pushed config reaches storeDataPipe through fetchGridData, which applies it and
 * re-arms both alarms with the hour intervals it reads back. getGridView and getGridItemData turn
 * the provider and the cached ads into what the host shows.
 */
package com.baidu.grid;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.baidu.common.download.AdData;
import com.baidu.common.download.AdList;
import com.baidu.common.pkgutil.AppUtil;
import com.baidu.grid.request.AdFetcher;
import com.baidu.grid.request.GridManagerRegistry;
import com.baidu.grid.download.VideoAndGifPreDownload;
import com.baidu.grid.view.GridItemData;
import com.baidu.mobula.reportsdk.LicenseProvider;
import com.baidu.mobula.reportsdk.ReportSdk;
import com.baidu.poll.PollCounter;
import com.baidu.resultcard.AdPreferences;
import com.baidu.scenery.AssetConfigReader;
import com.baidu.scenery.helper.SceneryLog;
import com.daldato.library.thread.ThreadPool;
import com.daldato.library.notify.NotifyListener;
import com.daldato.library.notify.NotifyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GridManager {

    private static final String TAG = "SDKGrid";

    /**
     * A copy of SceneryLog's enabled flag taken at class load and refreshed by init; some methods
     * below ask SceneryLog directly instead.
     */
    static boolean logEnabled = SceneryLog.isEnabled();
    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class, so that
     * thread needs one; schedulePull posts its delayed pull here.
     */
    static Handler mainHandler = new Handler();

    /**
     * 初始化宫格库，config为空或无效时返回false
     */
    public static boolean init(GridConfig config) {
        // A null or invalid config leaves all static state untouched; in debug mode isValid may
        // throw instead of returning false.
        if (null == config || !config.isValid()) {
            return false;
        }
        Context context =  config.context;
        // Keeps the application context rather than the caller's, so the static field does not
        // hold an Activity.
        sAppContext = context.getApplicationContext();
        sScene = config.scene;
        sDebug = config.debug;
        slotId1 = config.slotId1;
        slotId2 = config.slotId2;
        notifySlotId = config.notifySlotId;
        viewProvider = config.viewProvider;
        // the detail page, shortcuts and reports of the grid library, and the main app's grid
        // entrance, read the context and the slots from GridLibrary
        GridLibrary.setAppContext(sAppContext);
        GridLibrary.mFirstSid = slotId1;
        GridLibrary.mSecondSid = slotId2;

        // Logging follows the debug flag, then the cached copy is refreshed to match.
        SceneryLog.setEnabled(sDebug);
        logEnabled = SceneryLog.isEnabled();
        
        // Set before the pulls below are started.
        AdFetcher.setEnvironment(config.environment);

        if (logEnabled) {
            SceneryLog.debug(TAG, "GridLibrary:init sDebug=" + sDebug);
        }
        schedulePull();
        registerAlarms(sAppContext);
        
        ReportSdk.init(config.environment);
        
        AdPreferences.saveInitTime(sAppContext, System.currentTimeMillis());
        //注册卸载监听器
        registerPackageReceiver();
        VideoAndGifPreDownload.onAppStart();
        return true;
    }

    public static boolean sDebug;

    private static Context sAppContext;
    private static String sScene;
    private static PackageChangeReceiver packageReceiver;
    private static PeriodPullReceiver pullReceiver;
    
    public static int slotId1 = 0;
    public static int slotId2 = 0;
    public static int notifySlotId = 0;
    public static GridViewProvider viewProvider;

    /**
     * Registers once per process; later calls see the stored receiver and do nothing. sAppContext
     * must already be set by init.
     */
    private static void registerPackageReceiver(){
        if(packageReceiver == null){
            packageReceiver = new PackageChangeReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            sAppContext.registerReceiver(packageReceiver, filter);
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    //推数据
    public static void fetchGridData(Context context,String scene){
        // Each call registers a listener, so later pushes for this scene also go through
        // storeDataPipe, besides the data read right now.
        NotifyManager.registerListener(scene, new NotifyListener() {
            @Override
            public void onNotify(String key, String s) {
                storeDataPipe(context,s);
            }
        });
    	String dataPipeMess = "";
		//直接取assets数据 测试用
    	if(TextUtils.equals(context.getPackageName(), "com.baidu.simple")){
    		dataPipeMess = AssetConfigReader.loadConfig(context, "grid_json.txt");
    	} else {
			dataPipeMess = NotifyManager.getData(scene);
		}
		// Empty data is skipped here; storeDataPipe would also return early on it.
		if (!TextUtils.isEmpty(dataPipeMess)) {
			storeDataPipe(context, dataPipeMess);
		}
    }
    /**
     * 根据推来的数据解析 配置
     */
    static void storeDataPipe(Context context, String dataPipeMess){
    	if(TextUtils.isEmpty(dataPipeMess)){
        	if(SceneryLog.isEnabled()) {
				SceneryLog.debug(TAG, "storeDataPipeMess body==null return");
			}
        	return;
        } else {
        	if (logEnabled) {
        		SceneryLog.debug(TAG, "Data pipe, body = " + dataPipeMess);
    		}
    		// Both alarms are re-armed with hours read after applyConfig runs, converted to ms;
    		// example: 6 hours gives 21,600,000 ms. A JSONException from applyConfig skips both
    		// setAlarm calls.
    		try {
    			//apply config
    			GridConfigLoader.applyConfig(context, dataPipeMess);
    			//调整定时alarm
    			int hours = GridPrefs.getProidHours(context);
    			//intervalHours*1000*3600
    			setAlarm(context, 
    					"pull_ad_action_" + context.getPackageName(), 
    					hours*3600000);
    			int notifiProidHours = GridPrefs.getNotifiProidHours(context);
    			setAlarm(context, 
    					"poll_action_" + context.getPackageName(),
    					notifiProidHours*3600000);
    		} catch (JSONException e) {
    			// The error is only logged, and only when logging was on.
    			if (logEnabled) {
    				SceneryLog.debug(TAG, "storeDataPipeMess: JSONException:" + e.getMessage());
    				e.printStackTrace();
    			}
    		}
        }
    }

    /**
     * 调用view provider创建结果卡view
     */
    public static View getGridView(Activity activity, String scene) {
        View ret = null;
        // Null when no provider is set; the scene goes to the provider as its slotID argument.
        if(viewProvider != null)
        	ret = viewProvider.createView(activity,scene);
        
        return ret;
    }

    /**
     * The grid entrance of the slot: the first cached ad whose app is not installed, handed to the
     * listener as it loads; null when the slot has no such ad.
     */
    public static GridItemData getGridItemData(Context context, int sid,
            GridItemData.OnImageAndTextLoadedListener listener) {
        String cached = GridPrefs.getCloudAdData(context, sid);
        // A cache without the text list is rejected before any JSON parsing.
        if (TextUtils.isEmpty(cached) || !cached.contains("list")) {
            return null;
        }
        try {
            AdList adList = new AdList(LicenseProvider.getInstance(context).getLicense(), new JSONObject(cached), TAG);
            // Ads are checked in list order and the first whose package is not installed wins; if
            // every one is installed the loop falls through to null.
            for (AdData adData : adList.ads) {
                if (!AppUtil.isPackageInstalled(context, adData.pkgName)) {
                    GridItemData item = new GridItemData(context, adData.pkgName, sid);
                    item.init(adData, listener);
                    return item;
                }
            }
        } catch (JSONException e) {
            // a broken cache gives no entrance
        }
        return null;
    }

    /** The entrance shows its ad mark until the promoted app has been clicked. */
    public static boolean isShowGridAdIcon(Context context, String pkgName) {
        AdData clicked = GridPreferences.getRecommendClickInfo(context);
        // No stored click means no click yet, so the mark shows; only the one stored click is
        // compared.
        return clicked == null || !TextUtils.equals(clicked.pkgName, pkgName);
    }

    public static void schedulePull() {
        // Drops the delayed second pull of any earlier call, so repeated calls leave at most one
        // pending.
        mainHandler.removeCallbacksAndMessages(null);
        
        if (SceneryLog.isEnabled()) {
            SceneryLog.debug(TAG, "grid pull data 1st, will pull 2nd after 30 sceonds");
        }
        pullData();
        
        // The second pull is posted on the main handler 30 seconds later and itself hands off to
        // the thread pool.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SceneryLog.isEnabled()) {
                    SceneryLog.debug(TAG, "grid pull data 2nd after 30 seconds");
                }
                pullData();
            }
        }, 30*1000);
    }    
    
    
    /**
     * Requests run on ThreadPool, not the caller's thread, first for slotId1 and then for slotId2
     * in the same task; neither is skipped when zero.
     */
    static void pullData() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                GridManagerRegistry.getInstance().getManager(slotId1).requestAds();
                GridManagerRegistry.getInstance().getManager(slotId2).requestAds();
            }
        });         
    }


    // alarm related
    private static void registerAlarms(Context context) {
        String action = "pull_ad_action_" + context.getPackageName();
        // A single receiver instance gets registered for the pull action and for the poll action.
        // Calling this again replaces the receiver registered before.
        if (pullReceiver != null) {
            context.unregisterReceiver(pullReceiver);
        }
        PeriodPullReceiver receiver = new PeriodPullReceiver();
        pullReceiver = receiver;
        context.registerReceiver(receiver, new IntentFilter(action));
        // The pull period comes from getProidHours and the poll period from getNotifiProidHours,
        // both hours converted to ms.
        setAlarm(context, action, GridPrefs.getProidHours(context)*3600000);
        int hours = GridPrefs.getNotifiProidHours(context);
        action = "poll_action_" + context.getPackageName();
        context.registerReceiver(receiver, new IntentFilter(action));
        setAlarm(context, action, hours*3600000);
    }

    public static void setAlarm(Context context, String action, int interval) {
        Intent intent = new Intent(action);
        // Request code 0 is shared, but the actions differ, so pull and poll get separate
        // PendingIntents; FLAG_UPDATE_CURRENT reuses a match, and cancel removes its earlier
        // schedule.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);

        // if it's for poll
        String ACTION_POLL = "poll_action_" + context.getPackageName();
        // The poll alarm first fires one full interval from now, every other action after 10
        // seconds; both then repeat every interval ms. Example: 6 hours puts the first poll
        // 21,600,000 ms away.
        if(action.equals(ACTION_POLL)) {
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + interval,
                    interval, pendingIntent);
        }
        else {
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 10*1000,
                    interval, pendingIntent);
        }
        if (SceneryLog.isEnabled()) {
            // The hour figure uses integer division, so 5,400,000 ms logs as 1.
            SceneryLog.debug(TAG, "initial alarmManager, start in 10 seconds,  interval(hour): " + interval/1000/3600);
        }
	}

	public static void resetAndReload() {
    	// slotId1 is always cleared, the other two only when set. schedulePull at the end
    	// re-requests only slotId1 and slotId2.
    	GridManagerRegistry.getInstance().getManager(slotId1).clearAds();
    	GridPrefs.setPullSuccessTime(getAppContext(),slotId1,0);
        if (slotId2 != 0) {
        	GridManagerRegistry.getInstance().getManager(slotId2).clearAds();
        	GridPrefs.setPullSuccessTime(getAppContext(),slotId2,0);

        }
        if (notifySlotId != 0) {
        	GridManagerRegistry.getInstance().getManager(notifySlotId).clearAds();
            GridPrefs.setPullSuccessTime(getAppContext(),notifySlotId,0);
    		// The poll counter is reset only when a notification slot exists and a counter
    		// instance is present.
    		if (PollCounter.getInstance() != null) {
    			//reset轮训计数
    			PollCounter.getInstance().reset();
            }
        }
        
        schedulePull();
    }
}
