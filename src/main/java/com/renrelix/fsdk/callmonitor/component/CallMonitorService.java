/*
 * Background service that receives CallMessage objects and feeds them into a shared SceneType
 * message pool, whose handler thread runs them through a CallStateHandler. onCreate builds that
 * pool and, on a background runner, registers a CallStateListener through PhoneStateRegistrar.
 * Messages then come from two paths: intents started by CallMonitorReceiver, and the listener. Its
 * static fields are shared with the listener and the registrar, and onDestroy resets them so a
 * later onCreate starts over.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import call.dispatch.CallStateHandler;
import app.util.CallTypeHelper;
import app.util.SceneType;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

public class CallMonitorService extends Service {
    public static final String TAG = CallMonitorService.class.getSimpleName();

    /**
     * At most one listener is registered. PhoneStateRegistrar creates it only while this is null,
     * and onDestroy unregisters it and sets it back to null.
     */
    static volatile PhoneStateListener phoneStateListener;
    static SceneType messagePool;
    public static Context appContext;
    /**
     * Wall-clock time before which CallStateListener drops call-state callbacks. Zero means none
     * are dropped.
     */
    static long ignoreCallsUntil;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        StringBuilder sb = new StringBuilder("CallMonitorService onCreate");
        sb.append(getClass().getSigners()).append(" mMessagePool ");
        sb.append(messagePool).append(" getContext:: ").append(appContext);
        // The pool and its handler are set up only once per service life. The handler runs on the
        // pool's own handler thread, with CallStateHandler as its callback.
        if (messagePool == null) {
            messagePool = SceneType.getInstance();
            final CallStateHandler callStateHandler = new CallStateHandler();
            SceneType sceneType = messagePool;
            sceneType.handler = new Handler(sceneType.handlerThread.getLooper(), callStateHandler);
        }
        try {
            // Registration runs off the calling thread. Any throwable is printed, and the service
            // keeps running without the listener.
            CallTypeHelper.runInBackground(new PhoneStateRegistrar(this));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the pool makes the listener and onStartCommand drop later messages until
        // onCreate runs again.
        messagePool = null;
        ignoreCallsUntil = 0L;
        if (phoneStateListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
                    .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new StringBuilder(" CallMonitorService onStartCommand ").append(intent);
        // START_STICKY restarts can deliver a null intent, and it is ignored.
        if (intent != null) {
            CallMessage message = intent.getParcelableExtra(KEY_CALL_MESSAGE);
            if (message != null && messagePool != null) {
                messagePool.postMessage(message);
            }
            // A stop request is still checked for a message first, then the service stops itself.
            if (STOP_SERVICE_ACTION.equals(intent.getAction())) {
                stopSelf();
            }
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    public static void startService(Context context) {
        try {
            context.startService(new Intent(context, CallMonitorService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startWithMessage(Context context, String action, CallMessage message) {
        try {
            Intent intent = new Intent(context, CallMonitorService.class);
            intent.setAction(action);
            intent.putExtra(KEY_CALL_MESSAGE, message);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_CALL_MESSAGE = "call_message_key";
    public static final String STOP_SERVICE_ACTION = "STOP_SERVICE_ACTION";

    /**
     * Stopping goes through startService with the stop action, so the request flows through
     * onStartCommand. If the service was not running, it is created and then stops itself.
     */
    public static void requestStop(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, CallMonitorService.class);
            intent.setAction(STOP_SERVICE_ACTION);
            context.startService(intent);
        }
    }
}
