/*
 * Runs a repeating pull on its own HandlerThread every six hours and records each pull time in
 * AppLockPrefs. As a result, after a restart the first pull waits out the rest of the interval.
 * init must run once before getInstance. start and stop toggle the volatile running flag, which
 * the posted task checks before each pull.
 */
package com.daldato.applock.a;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.daldato.applock.b.AppLockPrefs;
import com.daldato.applock.b.LogUtil;

public class CmsPullScheduler {

    private static final String TAG = "CmsServerPullScheduler";

    private static CmsPullScheduler instance;
    private final Context context;

    /**
     * 6 * 3600 * 1000 = 21,600,000 ms; the int product fits before it is widened to long.
     */
    private static final long CMS_PULL_INTERVAL = 6 * 3600 * 1000;

    Handler handler;
    volatile boolean running;
    CmsServerPuller puller;

    public static CmsPullScheduler init(Context context){
        if(instance != null){
            throw new RuntimeException("already initialized");
        }
        instance = new CmsPullScheduler(context);
        return instance;
    }
    public static CmsPullScheduler getInstance(){
        if(instance == null){
            throw new RuntimeException("Hasn't been initialized");
        }
        return instance;
    }
    private CmsPullScheduler(Context context){
        this.context = context.getApplicationContext();
    }
    public void start(){
        if(running){
            LogUtil.error(TAG, "already start");
            return;
        }
        running = true;
        LogUtil.debug(TAG, "start");
        final AppLockPrefs prefs = AppLockPrefs.getInstance();
        puller = new CmsServerPuller(context.getApplicationContext());
        HandlerThread handlerThread = new HandlerThread("AppLockPullScheduler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        long lastPullTime = prefs.getLastPullTime();
        long ct = System.currentTimeMillis();
        long delayMillis = 0;
        // Example: a last pull at 1,000,000 and now at 5,000,000 gives 1,000,000 + 21,600,000 -
        // 5,000,000 = 17,600,000 ms. With no stored time, the default 0 makes the delay 0.
        if(ct < lastPullTime + CMS_PULL_INTERVAL){
            delayMillis = (lastPullTime + CMS_PULL_INTERVAL) - ct;
        }
        handler.postDelayed(new Runnable(){
            @Override
            public void run(){
                if(!running || puller == null || handler == null){
                    return;
                }
                LogUtil.debug(TAG, "pull");
                // The pull time is recorded after canPull whatever it returns.
                puller.canPull();
                prefs.setLastPullTime(System.currentTimeMillis());
                handler.postDelayed(this, CMS_PULL_INTERVAL);
            }

        }, delayMillis);
    }

    public void stop(){
        LogUtil.debug(TAG, "end");
        if(!running){
            LogUtil.error(TAG, "already end");
            return;
        }
        running = false;

        if(handler != null){
            final Handler oldHandler = handler;
            // Quitting from a message on the same looper lets tasks queued earlier run first, and
            // they return because running is false. Fields are cleared only if no later start has
            // replaced handler.
            oldHandler.post(new Runnable(){
                @Override
                public void run(){
                    oldHandler.getLooper().quit();
                    if(handler == oldHandler){
                        puller = null;
                        handler = null;
                    }
                }
            });
        }
    }

}
