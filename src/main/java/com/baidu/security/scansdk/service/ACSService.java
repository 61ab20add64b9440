/*
 * An Android started service that handles two intent actions: refreshing the local scan library
 * and reporting install info to a server. onCreate sets up the native layer with the application
 * context before any intent is handled. onStart checks timestamps kept in ScanPreferences, stores
 * the new attempt time, then hands a runnable to the shared NetworkExecutor, and that runnable
 * calls back into this service. sendInstallInfo builds a JSON report and sets the success flag
 * only after the upload returns true, which stops later triggers.
 */
package com.baidu.security.scansdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.security.scansdk.common.CommonConst;
import com.baidu.security.scansdk.common.DeviceUtil;
import com.baidu.security.scansdk.network.NetworkExecutor;
import com.baidu.security.scansdk.network.engine.EngineUploader;
import com.baidu.security.scansdk.pref.ScanPreferences;
import com.trustgo.common.TrustgoJni;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use this service to update the local scan library and to upload install info.
 */
public class ACSService extends Service {

    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started with intents.
        return null;
    }

    /* (non-Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per service creation, before onStart handles any intent.
        TrustgoJni.initTrustgoJniNative(getApplicationContext());
    }

    /* (non-Javadoc)
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Intents without an action, or with an action other than the two below, are ignored.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals("update_local_scan_library")) {
                // Example: with a frequency of 24 and a last update 10 hours ago, the gap is
                // 36,000,000 ms, below 86,400,000 ms, so the update is skipped. The 3600L makes
                // the product long arithmetic.
                ScanPreferences pref = new ScanPreferences(getApplicationContext());
                // Skip the update if the last one is within the configured frequency (in hours).
                if (System.currentTimeMillis() - pref.getLastUpdateLibTime() < pref.getUpdateFrequency() * 3600L * 1000) {
                    if (CommonConst.DEBUG) {
                        Log.i("avscan", "ACSService update lib alarm trigger exception, time not ready yet "
                                + ", frequency : " + pref.getUpdateFrequency() + " ; current time gap : " + (System.currentTimeMillis() - pref.getLastUpdateLibTime()));
                    }
                } else {
                    // The time is stored before the work is queued, so another trigger inside the
                    // window is skipped even if this update is still running or fails.
                    pref.setLastUpdateLibTime(System.currentTimeMillis());
                    NetworkExecutor networkExecutor = NetworkExecutor.getInstance();
                    networkExecutor.execute(new LibraryUpdateRunnable(this));
                }
            } else if (action.equals("check_send_init_data")) {
                // The window is 86,400,000 ms. Example: a last attempt 23 hours ago is skipped,
                // and any attempt is skipped once the success flag is set.
                ScanPreferences pref = new ScanPreferences(getApplicationContext());
                // Upload only if not yet successful and the last attempt is more than a day ago.
                if (pref.getSendInstallInfoSuccess() == true || System.currentTimeMillis() - pref.getLastSendInitTime() <= 24 * 3600 * 1000) {
                    //do nothing
                } else {
                    if (CommonConst.DEBUG) {
                        Log.i("avscan", "ACSService do upload info , old pref.getSendInstallInfoSuccess() : "
                                + pref.getSendInstallInfoSuccess() + " ; current time gap : " + (System.currentTimeMillis() - pref.getLastSendInitTime()));
                    }
                    // Stamping before queueing means a failed upload is retried only after another
                    // full day.
                    pref.setLastSendInitTime(System.currentTimeMillis());
                    NetworkExecutor networkExecutor = NetworkExecutor.getInstance();
                    networkExecutor.execute(new SendInstallInfoRunnable(this));
                }
            }
        }
    }

    /**
     * Send install info to the server until an upload succeeds.
     */
    protected synchronized void sendInstallInfo() {
        // synchronized makes concurrent runnables on this service take turns, so the flag check
        // and the flag set cannot interleave.
        JSONObject jsonInfo = new JSONObject();
        ScanPreferences prefer = new ScanPreferences(getApplicationContext());

        if (prefer.getSendInstallInfoSuccess()) {
            return;
        }
        boolean success = false;
        try {
            jsonInfo.put("pkg", getPackageName());
            jsonInfo.put("uid", DeviceUtil.getDeviceID(getApplicationContext()));
            jsonInfo.put("id", "199903002");
            jsonInfo.put("type", "5");
            jsonInfo.put("name", CommonConst.getAppName(getApplicationContext()));
            jsonInfo.put("sdk_name", "avscan");
            jsonInfo.put("sdk_version", "5.3.1.0");

            //data
            JSONObject data = new JSONObject();
            data.put("system_version", CommonConst.getAndroidVersion());
            data.put("manufactory", DeviceUtil.getManufacturer());
            data.put("product_module", DeviceUtil.getModel());
            data.put("build_id", DeviceUtil.getBuildId());
            String imsi = DeviceUtil.getIMSI(getApplicationContext());
            // Requiring more than five characters keeps substring(3, 5) in range. Characters 0 to
            // 2 become mcc and 3 to 4 become mnc; a shorter or empty IMSI sends empty values.
            if (!TextUtils.isEmpty(imsi) && imsi.length() > 5) {
                data.put("mcc", imsi.substring(0, 3));
                data.put("mnc", imsi.substring(3, 5));
            } else {
                data.put("mcc", "");
                data.put("mnc", "");
            }
            data.put("app_version", CommonConst.getPkgVersion(getApplicationContext()));
            data.put("rom", DeviceUtil.getRom());
            // Seconds since the epoch, not milliseconds.
            data.put("client_datetime", System.currentTimeMillis() / 1000);

            jsonInfo.put("data", data);

            // The JSON is sent as a string. A JSONException while building it skips the upload and
            // leaves success false.
            success = new EngineUploader(this, null).upload(jsonInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //if uploading failed, then return.
        if (!success) {
            return;
        }
        // Persisted only after a true result, so onStart's flag check lets a failed report be
        // retried later.
        prefer.setSendInstallInfoSuccess(true);
    }

}
