/*
 * Central registry and display gate for scenes. start builds the single instance and registers
 * seven groups under ids 0 to 6. It then starts a worker thread whose first message runs execute
 * on each group, while a remote config updates the show limits and the listed scenes' settings.
 * showNotification and showAlert record each shown scene in showRecords, bucketed by priority and
 * display level, and stamp a last-show time in SceneStorage that all scenes share. Click, delete
 * and cancel paths remove those records, and isShowing reads them. Every static method reads
 * instance, so start must come first.
 */
package com.duapps.antivirus.scene;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.Preconditions;
import com.duapps.antivirus.handler.RemoteConfig;
import com.duapps.antivirus.handler.StringCallback;
import com.duapps.antivirus.handler.UsageAccessCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场景接口管理器
 */
public class SceneManager {
    /**
     * Single instance set by start; every static helper below reads it, so none may run before
     * start.
     */
    static SceneManager instance;

    /**
     * Most priority-1 notifications that may be recorded at once; the remote key showCountLimit
     * overrides it.
     */
    static int showCountLimit = 2;
    /**
     * Hours that must pass since the last shown scene before a priority-1 notification; the remote
     * key showTimeGap overrides it.
     */
    static int showTimeGap = 4;

    private Context context;
    private Handler mainHandler;
    /**
     * Scene groups keyed by group id 0 to 6; startGroups and findSceneItem walk them in ascending
     * id order.
     */
    private SparseArray<SceneCallback> sceneGroups;


    /**
     * Worker-thread handler, assigned only once the "scene" thread's looper is ready, so it is
     * null briefly after start returns.
     */
    Handler handler;

    /**
     * The outer key comes from makeKey(priority, level), with level 1 for notifications and 2 for
     * alerts; each inner array maps scene type to its ShowRecord.
     */
    SparseArray<SparseArray<ShowRecord>> showRecords;

    /**
     * Synchronized with the state check, so a second call throws instead of replacing the
     * instance. Groups are registered before the worker thread starts, because that thread's first
     * message executes every group.
     */
    public static synchronized void start(final Context context) {
        Logger.logDebug("DuAntivirusScene",SceneManager.class.getSimpleName() + " current time = " + System.currentTimeMillis());
        Preconditions.checkState(instance == null, "SceneManager has been started.");
        instance = new SceneManager(context);
        instance.registerScenes(context);
        instance.startWorkerThread();
        RemoteConfig.fetchConfig(AppConstants.SCENE_CONFIG_KEY, new StringCallback() {
            @Override
            public void onResult(String result) {
                Logger.logDebug("DuAntivirusScene", "the cloud data is : \n" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt falls back to the current value, so a missing key keeps the default 2
                    // or 4.
                    int limit = json.optInt("showCountLimit", showCountLimit);
                    showCountLimit = limit;
                    int timeGap = json.optInt("showTimeGap", showTimeGap);
                    showTimeGap = timeGap;
                    // getJSONArray throws when sceneConfigs is absent. Both limits are already
                    // applied by then, and the exception is only printed.
                    JSONArray configArray = json.getJSONArray("sceneConfigs");
                    if (configArray != null) {
                        int  length = configArray.length();
                        for (int i=0;i<length;i++){
                            JSONObject jsonObject = configArray.getJSONObject(i);
                            // getInt and getJSONObject throw on a malformed entry, which ends the
                            // loop and skips every later entry. An unknown sceneId skips only its
                            // own entry.
                            int typeId = jsonObject.getInt("sceneId");
                            BaseScene sceneItem = findSceneItem(typeId);
                            JSONObject configJsonObj = jsonObject.getJSONObject("configuration");
                            if(sceneItem != null){
                                Logger.logDebug("DuAntivirusScene", "sceneItem id = " + sceneItem.getSceneType() + " applyConfiguration");
                                sceneItem.loadConfig(configJsonObj);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Addition binds tighter than the shift, so priority is shifted left by level plus 16:
     * makeKey(1, 1) is 1 << 17 = 131072, and makeKey(1, 2) is 1 << 18 = 262144.
     */
    private static int makeKey(int priority, int level) {
        return ((priority & 0xffff) << (level & 0xffff) + 16);
    }

    private SceneManager(Context context) {
        this.context = context;
        showRecords = new SparseArray<>();
        mainHandler = new Handler(Looper.getMainLooper());
        sceneGroups = new SparseArray<>();
    }

    /**
     * The handler is created inside onLooperPrepared, so SceneHandler binds to the new thread's
     * looper. Message 0 then makes startGroups run on that thread.
     */
    private void startWorkerThread() {
        new HandlerThread("scene") {
            @Override
            protected void onLooperPrepared() {
                handler = new SceneHandler();
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 注册各类场景及其分组
     */
    private void registerScenes(Context context) {

        // -----------------定期触发场景-----------------
        // 主要靠定时器触发
        AlarmSceneGroup alarmSceneGroup = new AlarmSceneGroup(context);
        // Id 0 must stay the AlarmSceneGroup, because handleAlarmIntent casts getGroup(0) to that
        // type.
        sceneGroups.put(0, alarmSceneGroup);
        // Usage access is checked only here, so the app-lock scene is added only if access was
        // granted when start ran.
        if (UsageAccessCompat.hasUsageAccess(AntivirusApp.getInstance())) {
            LockRecommendScene lockRecommendScene = new LockRecommendScene(context, "appLock", 20, 2);
            alarmSceneGroup.addScene(lockRecommendScene);
        }
        // 病毒查杀场景
        VirusScanScene virusScanScene = new VirusScanScene(context, "virusScan", 200, 2);
        alarmSceneGroup.addScene(virusScanScene);
        // 隐私清理场景
        PrivacyCleanScene privacyCleanScene = new PrivacyCleanScene(context, "privacyClean", 21, 2);
        alarmSceneGroup.addScene(privacyCleanScene);
        // 浏览器历史记录场景
        BrowserHistoryScene browserHistoryScene = new BrowserHistoryScene(context, "browserHistory", 250, 2);
        alarmSceneGroup.addScene(browserHistoryScene);
        // 入侵记录场景
        BreakInScene breakInScene = new BreakInScene(context, "breakInRecord", 253, 2);
        alarmSceneGroup.addScene(breakInScene);
        // 隐私资料清理定时场景
        PrivacyTimerScene privacyTimerScene = new PrivacyTimerScene(context, "privacyCleanTimer", 254, 1);
        alarmSceneGroup.addScene(privacyTimerScene);
        // 相册提示场景
        PictureCountScene pictureCountScene = new PictureCountScene(context, "pictureNumber", 256, 2);
        alarmSceneGroup.addScene(pictureCountScene);
        // 视频数量
        VideoNumberScene videoNumberScene = new VideoNumberScene(context, "videoNumber", 262, 2);
        alarmSceneGroup.addScene(videoNumberScene);

        // -----------------针对App进程退出的场景-----------------

        AppExitTracker appExitTracker = new AppExitTracker(context);
        sceneGroups.put(1, appExitTracker);

        // 相册app退出分析
        GalleryScene galleryScene = new GalleryScene(context, "galleryExit", 255, 2);
        appExitTracker.addScene(galleryScene);

        // 视频app退出提醒
        VideoAppUsageScene videoAppUsageScene = new VideoAppUsageScene(context, "videoAppExit", 260, 2);
        appExitTracker.addScene(videoAppUsageScene);

        // 联系人场景
        ContactScene contactScene = new ContactScene(context, "contactExit", 261, 1);
        appExitTracker.addScene(contactScene);

        // -----------------针对图片添加的场景-----------------

        ContentObserverManager contentObserver = new ContentObserverManager(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        sceneGroups.put(2, contentObserver);

        // 私密图片场景
        PrivacyImageScene privacyImageScene = new PrivacyImageScene(context, "pictureAdd", 258, 1);
        contentObserver.addScene(privacyImageScene);

        // -----------------针对网络状态变化的场景-----------------

        WifiSceneManager wifiSceneManager = new WifiSceneManager(context);
        sceneGroups.put(3, wifiSceneManager);

        // wifi安全使用场景
        WifiScene wifiScene = new WifiScene(context, "networkChange", 259, 2);
        wifiSceneManager.addScene(wifiScene);

        // -----------------监听电话状态变化的场景-----------------

        CallStateMonitor callStateMonitor = new CallStateMonitor(context);
        sceneGroups.put(4, callStateMonitor);

        // 拨打Call的场景
        PrivacyCallScene privacyCallScene = new PrivacyCallScene(context, "callLog", 257, 1);
        callStateMonitor.addScene(privacyCallScene);

        // ----------------- 针对视频添加的场景-----------------
        ContentObserverManager videoAddContentObserver = new ContentObserverManager(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        sceneGroups.put(5, videoAddContentObserver);
        // 私密视频场景
        PrivacyVideoScene privacyVideoScene = new PrivacyVideoScene(context, "videoAdd", 263, 1);
        videoAddContentObserver.addScene(privacyVideoScene);
        // -----------------针对屏幕亮灭的事件-----------------
        ScreenSceneGroup screenSceneGroup = new ScreenSceneGroup(context);
        // 垃圾清理场景
        TrashCleanScene trashCleanScene = new TrashCleanScene(context, "trashClean", 264, 2);
        screenSceneGroup.addScene(trashCleanScene);
        // Put after its scene is added; id 6 makes the screen group execute last.
        sceneGroups.put(6, screenSceneGroup);
    }



    /**
     * Runs on the worker thread for SceneHandler message 0. Each group's execute starts its scenes
     * or its listeners.
     */
    final void startGroups() {
        final int size = instance.sceneGroups.size();
        for (int i=0; i<size; i++) {
            SceneCallback sceneCallback = instance.sceneGroups.valueAt(i);
            sceneCallback.execute();
        }
    }

    /**
     * 查询sceneItemId场景当前是否正在显示
     */
    public static boolean isShowing(int sceneItemId) {
        // Checks the notification and alert buckets alike, so a scene counts as showing in either
        // form.
        final int size = instance.showRecords.size();
        for (int i=0; i<size; i++) {
            if (instance.showRecords.valueAt(i).get(sceneItemId) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 交给工作线程取消该场景
     */
    public static void cancelScene(int sceneItemId) {
        BaseScene sceneItem = findSceneItem(sceneItemId);
        if (sceneItem != null) {
            // The dismissal runs on the worker thread as SceneHandler message 1; ids with no scene
            // are ignored.
            instance.handler.obtainMessage(1, sceneItem).sendToTarget();
        }
    }

    static void postDelayed(Runnable runnable, long delayMillis) {
        // Runs the task on the worker thread; handleAlarmIntent uses it with zero delay.
        instance.handler.postDelayed(runnable, delayMillis);
    }

    static void showNotification(BaseScene sceneItem, Notification notification){

        Intent intent;

        // Only priority-1 scenes face the count limit and the time gap; other priorities go
        // straight to notify.
        if (sceneItem.getPriority() == 1){
            int key = makeKey(1, 1);
            // The bucket is created here so the size check below never reads null.
            if (instance.showRecords.get(key) == null) {
                instance.showRecords.put(key, new SparseArray<ShowRecord>());
            }
            // With the default limit of 2, a third priority-1 notification is dropped while two
            // records remain. Records leave the bucket on click, on delete or through
            // cancelNotification.
            if (instance.showRecords.get(key).size() >= showCountLimit) {
                Logger.logDebug("DuAntivirusScene", sceneItem.getClass().getSimpleName() + " at LEVEL_A has been display"  + showCountLimit +"scene item");
                return;
            }else{
                long showTime = SceneStorage.getLastShowTime(sceneItem.getContext());
                // The last-show time is shared by every scene and by alerts, and it is 0 before
                // anything has been shown, which passes the gap. With showTimeGap 4 the gap is 4 ×
                // 3,600,000 = 14,400,000 ms.
                long gap = System.currentTimeMillis() - showTime;
                if(gap< showTimeGap * 60l * 60l * 1000l){
                    Logger.logDebug("DuAntivirusScene", sceneItem.getClass().getSimpleName() + "it is less than "+showTimeGap+"hours since last show");
                    return;
                }
            }
        }
        NotificationManager notificationManager = (NotificationManager) instance.context.getSystemService(Context.NOTIFICATION_SERVICE);
        intent = new Intent(instance.context, SceneDispatchActivity.class);
        intent.setAction("com.duapps.antivirus.scene.ACTION_DELETE_INTENT");
        intent.putExtra("antivirus.SceneItem.ID", sceneItem.getSceneType());
        // The scene's own delete intent travels as an extra, and deletion goes through
        // SceneDispatchActivity. The scene type as request code keeps each scene's PendingIntent
        // apart, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        intent.putExtra("scene_real_intent", notification.deleteIntent);
        notification.deleteIntent = PendingIntent.getActivity(instance.context, sceneItem.getSceneType(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        intent = new Intent(instance.context, SceneDispatchActivity.class);
        intent.setAction("com.duapps.antivirus.scene.ACTION_CONTENT_INTENT");
        intent.putExtra("antivirus.SceneItem.ID", sceneItem.getSceneType());
        // The content intent is redirected the same way; FLAG_ONE_SHOT lets the redirected click
        // fire once.
        intent.putExtra("scene_real_intent", notification.contentIntent);
        notification.contentIntent = PendingIntent.getActivity(instance.context, sceneItem.getSceneType(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // Tag plus scene type identify the notification, so a new one for the same scene replaces
        // the old, and cancelNotification cancels with the same pair.
        notificationManager.notify("DuAntivirusScene", sceneItem.getSceneType(), notification);
        reportScene(sceneItem, 1, "show", null, false);


        long showTime = System.currentTimeMillis();
        // Recorded under the scene's own priority at level 1; for priority 1 this is the key
        // checked above.
        int key = makeKey(sceneItem.getPriority(), 1);
        if (instance.showRecords.get(key) == null) {
            instance.showRecords.put(key, new SparseArray<ShowRecord>());
        }
        instance.showRecords.get(key).put(sceneItem.getSceneType(), new ShowRecord(showTime, sceneItem));
        // Resets the shared clock that the priority-1 gap check reads.
        SceneStorage.setLastShowTime(sceneItem.getContext(),showTime);
    }

    /**
     * Removes only the level-1 record, so an alert record for the same scene stays.
     */
    public static void cancelNotification(BaseScene sceneItem) {
        NotificationManager notificationManager = (NotificationManager) instance.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel("DuAntivirusScene", sceneItem.getSceneType());
        int key = makeKey(sceneItem.getPriority(), 1);
        if (instance.showRecords.get(key) != null) {
            instance.showRecords.get(key).remove(sceneItem.getSceneType());
        }
    }

    /**
     * Alerts skip the count limit and the gap check. They still stamp the shared last-show time,
     * which delays later priority-1 notifications.
     */
    static void showAlert(BaseScene sceneItem, AlertViews.Style style) {
        // Never-remind is stored per scene tag.
        if (SceneStorage.isNeverRemind(sceneItem.getContext(),sceneItem.getTag())) {
            Logger.logDebug("DuAntivirusScene",sceneItem.getClass().getSimpleName() + " is checked for never remind");
        } else {

            if (style instanceof AlertViews.BottomSheetStyle) {
                AlertViews.BottomSheetStyle bottomSheetStyle = (AlertViews.BottomSheetStyle) style;
                Intent intent = new Intent("com.duapps.antivirus.scene.SceneReceiver.SCENE_NEVER_REMIND");
                // The scene type as request code gives each scene's never-remind checkbox its own
                // PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(sceneItem.getContext(), sceneItem.getSceneType(), intent,PendingIntent.FLAG_UPDATE_CURRENT);
                bottomSheetStyle.setCheckBox(pendingIntent);
            }
            AlertViews.newAlertBuilder(sceneItem.getContext()).setListener(sceneItem).setStyle(style).show();


            long showTime = System.currentTimeMillis();
            // Level 2 keeps alert records apart from notification records of the same priority.
            int key = makeKey(sceneItem.getPriority(), 2);
            if (instance.showRecords.get(key) == null) {
                instance.showRecords.put(key, new SparseArray<ShowRecord>());
            }
            instance.showRecords.get(key).put(sceneItem.getSceneType(), new ShowRecord(showTime, sceneItem));

            SceneStorage.setLastShowTime(sceneItem.getContext(), showTime);
        }
    }

    static void dismissAlert(BaseScene sceneItem) {
        AlertViews.dismissAlert(sceneItem.getSceneType());
    }

    /**
     * Removes the scene from every bucket, alert buckets included, then reports a click on the
     * content. Unknown ids do nothing.
     */
    static void onNotificationClicked(int sceneItemId, Object clickAction) {
        BaseScene sceneItem = findSceneItem(sceneItemId);
        if (sceneItem != null) {
            final int size = instance.showRecords.size();
            for (int i = 0; i < size; i++) {
                instance.showRecords.valueAt(i).remove(sceneItemId);
                Logger.logDebug("DuAntivirusScene",sceneItem.getClass().getSimpleName() + " notification clicked");
            }
            reportScene(sceneItem, 1, "click","content", false);
        }
    }

    /**
     * Sends one scene_report event. A null button is sent as "none", and a JSON failure is only
     * printed.
     */
    static void reportScene (BaseScene sceneItem, int showType, String actionName, String clickBtn, boolean isChecked){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scene_name",sceneItem.getTag());
            jsonObject.put("action_name",actionName);
            jsonObject.put("show_type",showType);
            jsonObject.put("click_btn", clickBtn == null ? "none" : clickBtn);
            jsonObject.put("check_state",isChecked);
            StatsReporter.getInstance(sceneItem.getContext()).reportJson("scene_report", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the scene from every bucket, as a click does, but reports nothing.
     */
    static void onNotificationDeleted(int sceneItemId) {
        BaseScene sceneItem = findSceneItem(sceneItemId);
        if (sceneItem != null) {
            final int size = instance.showRecords.size();
            for (int i = 0; i < size; i++) {
                instance.showRecords.valueAt(i).remove(sceneItemId);
                Logger.logDebug("DuAntivirusScene",sceneItem.getClass().getSimpleName() + " notification deleted");
            }
        }
    }

    /**
     * Searches groups in ascending id order and returns the first scene of that type, or null.
     * Groups that are not SceneGroup instances are skipped.
     */
    static BaseScene findSceneItem(int sceneItemId) {
        BaseScene result = null;
        int size = instance.sceneGroups.size();
        for (int i = 0; i < size; i++) {
            SceneCallback callback = instance.sceneGroups.valueAt(i);
            if (callback instanceof SceneGroup) {
                SceneGroup<?> group = (SceneGroup<?>) callback;
                result = (BaseScene) group.getScene(sceneItemId);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns null for an id with no registered group.
     */
    static SceneCallback getGroup(int groupId) {
        return instance.sceneGroups.get(groupId);
    }

}
