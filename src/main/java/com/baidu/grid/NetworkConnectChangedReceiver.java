/*
 * Listens for connectivity-change broadcasts through one shared receiver held in static fields.
 * register attaches it to the application context. When onReceive sees a wifi or mobile network,
 * it tells VideoAndGifPreDownload and then detaches itself through unregister. The static
 * isRegisted flag guards both paths: a second register call does nothing until unregister clears
 * the flag, after which register can arm the receiver again for the next time the network comes
 * up.
 */
package com.baidu.grid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.baidu.common.pkgutil.AppUtil;
import com.baidu.grid.download.VideoAndGifPreDownload;
import com.baidu.scenery.log.DebugLog;

/**
 * 监听网络变化，广播接收器
 *
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    public static final String TAG = "SDKGrid";
    public static boolean isRegisted = false;

    public static NetworkConnectChangedReceiver receiver = null;

    /**
     * 注册广播接收器
     *
     * @param context
     */
    public static void register(Context context) {
        // Returns early when already registered, so repeated calls never add the receiver a second
        // time.
        if (isRegisted || context == null) {
            return;
        }

        // Registration and unregistration both go through the application context, so the two
        // calls act on the same context type whatever context the caller passes.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return;
        }

        // The single instance is reused across register and unregister cycles, so unregister
        // removes exactly the object that was registered.
        if (receiver == null) {
            receiver = new NetworkConnectChangedReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        appContext.registerReceiver(receiver, filter);
        // The flag is set only after registerReceiver returns, and unregister checks it, so
        // unregister never runs before a registration.
        isRegisted = true;
    }

    /**
     * 反注册广播接收器
     *
     * @param context
     */
    public void unregister(Context context) {
        if (!isRegisted || receiver == null || context == null) {
            return;
        }

        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return;
        }

        appContext.unregisterReceiver(receiver);
        isRegisted = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Only the strings "wifi" and "mobile" count as connected; any other value takes the
            // no-network branch and keeps the receiver registered.
            String networkType = AppUtil.getActiveNetworkType(context);//判断当前网络类型
            // 网络连接可用
            if (networkType.equals("wifi") || networkType.equals("mobile")) {
                VideoAndGifPreDownload.onNetworkChange();
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.debug(TAG, "Receiver 当前没有网络连接，请确保你已经打开网络2");
                }
            }
            // One-shot: the first connectivity broadcast that shows a network up removes
            // the receiver.
            if (networkType.equals("wifi") || networkType.equals("mobile")) {
                unregister(context);
            }
        }
    }
}
