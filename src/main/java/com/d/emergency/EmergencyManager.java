/*
 * Drives an emergency-update flow from data pushed through NotifyManager under a caller-given key.
 * notifyCallback hands each payload to switchData, which stores it in EmergencyPreference, shows
 * or cancels a status-bar notification, re-arms alarms and registers or drops a broadcast
 * receiver. That receiver reacts to the two alarm actions, to connectivity changes and to package
 * installs, and leads to showNotification, requestDownload or cancellation. requestDownload queues
 * the file at the data URL through DownloadTasks, and downloadListener installs the package on
 * completion when the last request asked for that. The parsed data sits in a static field, flags
 * and timestamps live in EmergencyPreference (also read by EmergencyAlarmManager), and init must
 * run first because context is null until then.
 */
package com.d.emergency;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.d.emergency.alarm.EmergencyAlarmManager;
import com.d.emergency.config.EmergencyConfig;
import com.d.emergency.data.EmergencyData;
import com.d.emergency.download.DownloadInfo;
import com.d.emergency.download.DownloadListener;
import com.d.emergency.download.DownloadListenerRegistry;
import com.d.emergency.download.DownloadProgress;
import com.d.emergency.download.DownloadRequest;
import com.d.emergency.download.DownloadTasks;
import com.d.emergency.download.FileUtils;
import com.d.emergency.manager.DownloadManager;
import com.d.emergency.preference.EmergencyPreference;
import com.d.emergency.util.IntentResolver;
import com.d.emergency.util.NetworkUtils;
import com.daldato.R;
import com.daldato.library.notify.NotifyManager;
import com.daldato.library.notify.NotifyListener;

import java.io.File;

public class EmergencyManager {

    /**
     * Action of the notification alarm broadcast; it must equal the string EmergencyAlarmManager
     * uses to build its PendingIntent, or the receiver never sees the alarm.
     */
    private static final String ACTION_EMERGENCY_TRIGGER_NOTIFICATION_ALARM_EVENT = "action_emergency_trigger_notification_alarm_event";

    private static final String ACTION_EMERGENCY_TRIGGER_DOWNLOAD_ALARM_EVENT = "action_emergency_trigger_download_alarm_event";

    /**
     * Static, so once init has run, any later init call returns at once; checkEmergencyState
     * returns 0 while it is false.
     */
    private static boolean initialized = false;

    private static EmergencyManager instance;

    private AppContextHolder callback;

    /**
     * Package whose presence makes checkEmergencyState return 2 when no emergency update is
     * pending; null or empty turns that check off.
     */
    private String packageName = null;

    /**
     * Activity started both by startHidePage and by a tap on the notification.
     */
    private Class activityClass = null;

    Context context = null;

    /**
     * Last parsed emergency data, shared statically; it is null until init restores a kept payload
     * or switchData accepts a new one, and every reader here checks for null.
     */
    static EmergencyData data = null;

    /**
     * Set from requestDownload's argument and cleared by switchData; downloadListener installs on
     * completion only while it is true.
     */
    boolean showNotification = false; // 下载完成后是否直接安装

    /**
     * Guards unregisterReceiver, which throws for a receiver that is not registered.
     */
    private boolean receiverRegistered = false; // 是否注册了Receiver，只有紧急更新时才注册

    private NotificationViewProvider viewProvider;

    /**
     * Registered only by processReceiver(true), under two filters, so alarm, connectivity and
     * package-added broadcasts all arrive here and are told apart by action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (EmergencyConfig.debug) {
                Log.e("emergency_new", "EmergencyManager.mBroadcastReceiver action=" + intent.getAction());
            }
            if (ACTION_EMERGENCY_TRIGGER_NOTIFICATION_ALARM_EVENT.equals(intent.getAction())) {
                // Only while the target package is absent, or no data is held, this re-arms the
                // reminder and then shows it; triggerAlarm reads the notification count and time
                // before showNotification bumps them.
                if (null== data||!IntentResolver.isInstalled(EmergencyManager.this.context, data.getPackageName())) {
                    EmergencyAlarmManager.triggerAlarm(context);
                    showNotification();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                long now = System.currentTimeMillis();
                // Debounce: a connectivity broadcast within 10 s of the last handled one is
                // dropped. Events at t=0 s and t=4 s leave only the first handled, while one at
                // t=12 s is handled and becomes the new reference.
                if (now < lastConnectivityTime + 10 * 1000) {
                    if (EmergencyConfig.debug) {
                        Log.e("emergency_new", "receive  connectivity action in 10s , do nothing!");
                    }
                } else {
                    lastConnectivityTime = now;
                    boolean isChange = EmergencyPreference.isEmergencyUpdate();
                    if (EmergencyConfig.debug) {
                        Log.e("emergency_new", "network change need=" + isChange + ", mData=" + data);
                    }
                    if (isChange && data != null && data.getUrl() != null ) {
                            // The extra carries the network this broadcast is about; a null or
                            // unconnected one leaves nothing to download over.
                            NetworkInfo current = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                            if (current != null && current.isConnected()) {
                                long lastTime = EmergencyPreference.getReceiveTime();
                                int networkType = NetworkUtils.getNetworkType(EmergencyManager.this.context);
                                if (EmergencyConfig.debug) {
                                    Log.e("emergency_new", "network connected! receiveTime=" + lastTime + ", type=" + networkType);
                                }
                                // Network type 1 from NetworkUtils downloads at once; any other
                                // type waits until the data is five days old.
                                if (1 == networkType) {
                                    requestDownload(false);
                                } else {
                                    // 去判断有没有过5天
                                    if (lastTime < System.currentTimeMillis() - 5 * 24 * 3600 * 1000) {
                                        // Reached when receiveTime is older than 5 * 24 * 3600 *
                                        // 1000 = 432,000,000 ms; the product still fits in an int.
                                        requestDownload(false);
                                    }
                                }
                            }
                        }
                }

            } else if (ACTION_EMERGENCY_TRIGGER_DOWNLOAD_ALARM_EVENT.equals(intent.getAction())) {
                // Written before the install and network checks, so the flag is set even when no
                // download follows.
                EmergencyPreference.setDownloadTriggered(true);
                if (null== data||!IntentResolver.isInstalled(EmergencyManager.this.context, data.getPackageName())) {
                    // 如果网络可用，则需要下载
                    if (NetworkUtils.isNetworkConnected(EmergencyManager.this.context)) {
                        requestDownload(false);
                    }
                }
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // Only an install of the package named by the data clears the notification and its
                // alarm; other installs are ignored.
                if (null!=data&&data.getPackageName() != null && data.getPackageName().equals(getPackageFromIntent(intent))) {
                    cancelNotification();
                    EmergencyAlarmManager.cancelAlarm(EmergencyManager.this.context);
                }
            }
        }
    };

    /**
     * URL that downloadListener is registered under, kept so processReceiver can unregister it
     * before listening to a new URL.
     */
    private String listenedUrl = null;

    /**
     * processReceiver registers this per URL in DownloadListenerRegistry; it acts only once
     * currentBytes equals totalBytes.
     */
    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onProgress(DownloadProgress result) {
            if (EmergencyConfig.debug) {
                Log.e("emergency_new", " EmergencyManager.mDownloadListener.onProgress   mShowNotification=" + showNotification + ", result.mCurrentBytes=" + result.currentBytes
                        + ", result.mTotalBytes" + result.totalBytes);
            }
            if (showNotification) {
                // The path comes from FileUtils.resolveFile on the data URL; the DownloadInfo
                // lookup only gates the install, and its status is just logged.
                if (data != null && data.getUrl() != null && result.currentBytes == result.totalBytes) {
                    // 安装程序
                    DownloadInfo info = DownloadManager.getDownloadInfo(data.getUrl());
                    if (info != null) {
                        if (EmergencyConfig.debug) {
                            Log.e("emergency_new", "info.mStatus=" + info.status);
                        }
                        String filePath = FileUtils.resolveFile(data.getUrl(), null);
                        IntentResolver.installPackage(context, filePath);
                    }
                }
            }
        }
    };

    /**
     * Each message under the registered key goes to switchData as raw text; cmd is not used.
     */
    private NotifyListener notifyCallback = new NotifyListener() {
        @Override
        public void onNotify(String cmd, String content) {
            switchData(content);
        }

    };

    /**
     * Time of the last connectivity broadcast that was acted on, 0 before the first; drives the 10
     * s debounce.
     */
    private long lastConnectivityTime = 0;

    /**
     * A package broadcast carries a URI such as package:com.example.app, whose scheme-specific
     * part is com.example.app; with no data, the result is null.
     */
    private String getPackageFromIntent(Intent intent) {
        String packageName = null;
        Uri data = intent.getData();
        if (data != null) {
            packageName = data.getSchemeSpecificPart();
        }
        return packageName;
    }

    /**
     * A payload that fails to parse is ignored and the old data stays current.
     */
    private void switchData(String content) {
        EmergencyData next = EmergencyData.parse(content);
        if (EmergencyConfig.debug) {
            Log.e("emergency_new", "data=" + next);
        }
        if (next != null) {
            // 当数据不相同时，更新状态
            String oldPackageInfo = EmergencyPreference.getDataPackage();
            // The comparison is on the raw string, so text that differs but parses to equal data
            // still counts as new.
            if (oldPackageInfo != null && oldPackageInfo.equals(content)) {
                // 没有数据变化时，不处理

            } else {
                // 数据有更新
                // 获取新数据，重置下载一次的标记
                data = next;
                // These writes come before processReceiver and the alarm calls because
                // EmergencyAlarmManager reads the emergency flag and receive time back from
                // preferences.
                EmergencyPreference.setEmergencyUpdate(data.isEmergency());
                EmergencyPreference.setReceiveTime(System.currentTimeMillis());
                // Resetting the count lets checkEmergencyState open the hide page up to twice more
                // for the new data.
                EmergencyPreference.setHidePageCount(0);
                EmergencyPreference.setDataPackage(content);
                EmergencyPreference.setDownloadFlag(false);
                showNotification = false;
                // 开始处理是否要注册Receiver
                processReceiver(data.isEmergency());
                // Non-emergency data clears any notification left by earlier data.
                if (data.isEmergency()) {
                    showNotification();
                } else {
                    cancelNotification();
                }
                // 重新设置通知和下载的闹钟
                EmergencyAlarmManager.triggerAlarm(context);
                EmergencyAlarmManager.triggerDownloadAlarm(context);
                // Optional hook; the host app learns that new data has been applied.
                if(null!=callback){
                    callback.onChanged();
                }
            }
        }
    }

    /**
     * Starts the SDK: the hide page to open, the package whose presence makes the page pointless,
     * and the cloud-channel key under which the emergency data arrives. The last data kept is
     * taken up again.
     */
    public synchronized void init(Context context, Class activityClass, String packageName, String dataKey) {
        // Later calls change nothing, even with other arguments.
        if (initialized) {
            return;
        }
        // The application context is kept so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.activityClass = activityClass;
        this.packageName = packageName;
        initialized = true;
        // Restores the last stored payload so the receiver and download listener are in place
        // after a restart without waiting for a new message; nothing is shown or re-armed here.
        String kept = EmergencyPreference.getDataPackage();
        if (kept != null) {
            data = EmergencyData.parse(kept);
            processReceiver(data != null && data.isEmergency());
        }
        // Registered last, so a message arriving afterwards finds context and data already set.
        NotifyManager.registerListener(dataKey, notifyCallback);
    }

    public static EmergencyData getData() {
        return data;
    }

    /**
     * Lazy singleton with double-checked locking; init must still be called on it.
     */
    public static EmergencyManager getInstance() {
        if (instance == null) {
            synchronized (EmergencyManager.class) {
                if (instance == null) {
                    instance = new EmergencyManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取按钮的状态，以及判断后续要执行的操作
     *
     * @return 0-普通状态；1-应用更新隐藏状态；2-无法打开状态；
     */
    public int checkEmergencyState(Activity activity) {
        if (activity == null || !initialized) {
            return 0;
        }

        int state;
        // Emergency case: state 1 when the target package is installed or no data is held.
        // Otherwise the hide page opens with from=2 on at most two calls per data (counts 0 and
        // 1), and the state stays 0.
        if (EmergencyPreference.isEmergencyUpdate()) {
            if (data == null || IntentResolver.isInstalled(context, data.getPackageName())) {
                state = 1;
            } else {
                int hideTimes = EmergencyPreference.getHidePageCount();
                if (hideTimes < 2) {
                    startHidePage(activity, 2);
                    EmergencyPreference.setHidePageCount(hideTimes + 1);
                }
                state = 0;
            }
        } else if (TextUtils.isEmpty(packageName)) {
            state = 0;
        } else {
            // Without an emergency update, an installed packageName gives 2 and an absent one
            // gives 0.
            if (!EmergencyPreference.isEmergencyUpdate() && IntentResolver.isInstalled(context, packageName)) {
                return 2;
            }
            state = 0;
        }
        return state;
    }


    /**
     * The component comes from the stored context, but the start is made from the given one.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it too, and from is passed as an
     * int extra.
     */
    private void startHidePage(Context context, int from) {
        if (EmergencyConfig.debug) {
            Log.e("emergency_new", "startHidePage right now.");
        }
        Intent i = new Intent(this.context, activityClass);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("from", from);
        context.startActivity(i);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Stores show in preferences and the field, then queues a download of the data URL unless that
     * task is finished with its file present or is still running. With no data, nothing happens,
     * and a finished file is installed only when show is true.
     */
    public void requestDownload(boolean show) {
        if (data != null) {
            EmergencyPreference.setDownloadFlag(show);
            showNotification = show;
            // 获取任务状态
            DownloadInfo info = DownloadManager.getDownloadInfo(data.getUrl());
            if (info != null) {
                if (EmergencyConfig.debug) {
                    Log.e("emergency_new", "info.mStatus=" + info.status);
                }
                // 如果已经下载完毕，可以弹出安装程序
                if (200 == info.status) {
                    String filePath = FileUtils.resolveFile(info.fileName, null);
                    File file = new File(filePath);
                    // If the finished file is gone, control falls through and the download is
                    // queued again.
                    if (file.exists()) {
                        if (show) {
                            IntentResolver.installPackage(context, filePath);
                        }
                        return;
                    }
                } else if (192 == info.status) {
                    // 如果正在下载中，就不要再重复下了
                    return;
                }
            }
            String url = data.getUrl();
            DownloadRequest request = new DownloadRequest();
            request.url = url;
            DownloadTasks.enqueue(request);
        }
    }

    /**
     * Only while the target package is absent, or no data is held. The time is recorded on every
     * such call, but the count rises and the notification posts only when connected, so offline
     * calls still move the alarm's base time.
     */
    final void showNotification() {

        if(null== data||!IntentResolver.isInstalled(context, data.getPackageName())) {

            EmergencyPreference.setNotificationTime(System.currentTimeMillis());
            if (NetworkUtils.isNetworkConnected(context)) {
                if (EmergencyConfig.debug) {
                    Log.e("emergency_new", "call ShowUpdateNOtification()!!!");
                }
                EmergencyPreference.setNotificationCount(EmergencyPreference.getNotificationCount() + 1);

                Intent i = new Intent(context, activityClass);
                i.setPackage(context.getPackageName());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
                // its extras from this intent.
                PendingIntent contentIntent = PendingIntent.getActivity(NotifyManager.getContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Notification notification = new Notification();
                notification.icon = R.drawable.ic_launcher;

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // not use sound

                notification.flags |= Notification.FLAG_NO_CLEAR;

                // create view
                RemoteViews view = null;
                // A provider's view wins; when there is no provider or it returns null, the
                // default layout is filled in.
                if(null!=viewProvider){
                    view = viewProvider.createRemoteViews();
                }
                if(view ==null) {
                    view = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
                    view.setTextViewText(R.id.notify_notifycationbar_tips_title, context.getText(R.string.notification_title));
                    view.setTextViewText(R.id.notify_notifycationbar_tips_content, context.getText(R.string.notification_title));
                }
                notification.contentView = view;

                // set intent
                notification.contentIntent = contentIntent;
                // Id 100165 is shared with cancelNotification, so each post replaces the previous
                // one.
                nm.notify(100165, notification);
            }

        }

    }

    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(100165);
    }

    /**
     * need=true (re)registers the receiver and points downloadListener at the current data URL;
     * need=false removes both. init and switchData call it with the emergency flag.
     */
    private void processReceiver(boolean need) {
        if (EmergencyConfig.debug) {
            Log.e("emergency_new", "processReceiver   flag=" + need);
        }
        if (need) {
            if(receiverRegistered){
                // Unregistering first keeps repeated calls from stacking registrations; one
                // unregister removes the receiver from both filters.
                context.unregisterReceiver(receiver);
                receiverRegistered = false;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_EMERGENCY_TRIGGER_NOTIFICATION_ALARM_EVENT);
            filter.addAction(ACTION_EMERGENCY_TRIGGER_DOWNLOAD_ALARM_EVENT);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // ACTION_PACKAGE_ADDED is sent with a package: URI, so this filter needs the scheme;
            // it is kept apart from the data-less actions above, which a scheme would stop
            // matching.
            packageFilter.addDataScheme("package");
            context.registerReceiver(receiver, packageFilter);
            receiverRegistered = true;
            if (data != null) {
                // The old URL's listener is dropped so only one URL is listened to at a time.
                if (listenedUrl != null) {
                    DownloadListenerRegistry.getInstance().unregister(listenedUrl, downloadListener);
                }
                listenedUrl = data.getUrl();
                DownloadListenerRegistry.getInstance().register(listenedUrl, downloadListener);
            }
        } else {
            if (receiverRegistered ) {
                context.unregisterReceiver(receiver);
                receiverRegistered = false;
            }
            if (listenedUrl != null) {
                DownloadListenerRegistry.getInstance().unregister(listenedUrl, downloadListener);
            }
        }
        if (EmergencyConfig.debug) {
            Log.e("emergency_new", "processReceiver   mHasRegistRecever=" + receiverRegistered);
        }
    }

    /**
     * Optional; switchData calls onChanged on it after applying new data.
     */
    public void setCallback(AppContextHolder callback) {
        this.callback = callback;
    }
}
