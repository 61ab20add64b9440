package com.renrelix.fsdk.core;

import android.content.Context;

import com.duapps.ad.base.DuAdNetwork;
import com.renrelix.fsdk.callmonitor.component.CallMonitorService;

import net.selladex.ConfigFetcher;

/**
 * The caller-ID SDK's context: the application context and the ad placement of its after-call
 * cards, given by {@link #init}.
 */
public final class RenreLixSdk {
    private static volatile Context sAppContext;
    private static volatile int sPid;
    private static volatile boolean sAdReady;

    private RenreLixSdk() {
    }

    /** Keeps the context and placement, starts the call monitor and pulls the remote config when it is stale. */
    public static void init(Context context, int pid) {
        sAppContext = context.getApplicationContext();
        sPid = pid;
        CallMonitorService.startService(sAppContext);
        ConfigFetcher.fetchConfigIfStale();
    }

    /** @return the application context, or null before {@link #init} */
    public static Context getAppContext() {
        return sAppContext;
    }

    public static int getPid() {
        return sPid;
    }

    /** Whether the cards can carry ads now: the SDK and the ad SDK are set up. The answer is kept for {@link #isAdReadyCached}. */
    public static boolean isAdReady() {
        sAdReady = sAppContext != null && sPid > 0 && DuAdNetwork.getInstance() != null;
        return sAdReady;
    }

    /** The last answer of {@link #isAdReady}. */
    public static boolean isAdReadyCached() {
        return sAdReady;
    }
}
