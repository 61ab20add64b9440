package com.belbelix.androidsdk.logging;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belbelix.androidsdk.ConfigKeys;
import com.belbelix.androidsdk.DeviceInfo;
import com.belbelix.androidsdk.MediaUtils;
import com.belbelix.androidsdk.SdkConfig;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Send log messages to console and remote endpoint
 */
public class Logger {

    /**
     * Tag shared by every LogCat line from this class.
     */
    static final java.lang.String TAG = "AdSdk";

    /**
     * Bound to the main looper so all batching timers run on the UI thread, while the network work
     * goes to the executor.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A single thread, so flushes and HTTP posts run one at a time and in order.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor();

    static String endpointUrl = "https://logs.sdk.example";

    /**
     * Read lazily from config on the first log call and falls back to 1000 ms; it sets both the
     * debounce delay and the re-dispatch delay.
     */
    static Integer batchTimeout;

    /**
     * Control if log messages are printed in the LogCat
     */
    protected static boolean enabled = false;

    /**
     * Control the logging levels
     */
    protected static LogLevel minLevel = null;

    /**
     * Object that holds the parameters
     * added to every remote log
     */
    protected static JSONObject customParams = new JSONObject();

    /**
     * Append the specified parameter in the list
     * that will be included in remote logs
     *
     * @param name
     * @param value
     */
    public static void addParam(String name, String value) {
        try {
            customParams.put(name, value);
        } catch (JSONException e) {
            // Fail silently
        }
    }

    /**
     * Append the ad identifier in the list
     * that will be included in remote logs
     *
     * @param adId
     */
    public static void setAdId(String adId) {
        addParam("adId", adId);
    }

    /**
     * Append the ad placement in the list
     * that will be included in remote logs
     *
     * @param placement
     */
    public static void setPlacement(String placement) {
        addParam("placement", placement);
    }

    /**
     * Disable logging messages in the LogCat
     */
    public static void disable() {
        enabled = false;
    }

    /**
     * Enable logging messages in the LogCat
     * and set an appropriate logging level
     *
     * @param level
     */
    public static void setLevel(String level) {
        // Only the four exact upper-case names are accepted; anything else, including lower case,
        // maps to ALL. A null level throws here.
        if (level.equals("ERROR") || level.equals("WARN") || level.equals("INFO") || level.equals("DEBUG")) {
            minLevel = LogLevel.valueOf(level);
        } else {
            // Because ALL ranks just above DEBUG, this prints everything that has a visible case
            // in printToLogcat.
            minLevel = LogLevel.valueOf("ALL");
        }
        enabled = true;
    }

    /**
     * Log important events without custom parameters
     *
     * @param level
     * @param msg
     */
    public static void log(LogLevel level, String msg) {
        log(level, msg, null, new String[]{});
    }

    /**
     * Log important events
     *
     * @param level
     * @param msg
     * @param error     The {#link Throwable}
     * @param keyValues Key-Value pairs
     */
    public static void log(LogLevel level, String msg, Throwable error, String... keyValues) {
        log(false, level, msg, error, keyValues);
    }

    /**
     * Log important events
     *
     * @param dropLog   Skip printing in the LogCat
     * @param level
     * @param msg
     * @param error     The {#link Throwable}
     * @param keyValues Key-Value pairs
     */
    public static void log(boolean dropLog, LogLevel level, String msg, Throwable error, String... keyValues) {
        // Null or empty messages are ignored entirely, both for LogCat and for the remote
        // endpoint.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (batchTimeout == null) {
            batchTimeout = MediaUtils.getInteger("general", ConfigKeys.loggerBatchTimeout);
            if (batchTimeout == null) {
                batchTimeout = 1000;
            }
        }
        // The instance holds no state; it only exists to reach the instance methods. All shared
        // state is static.
        Logger logger = new Logger();

        if (!dropLog) {
            logger.printToLogcat(level, msg, error);
        }
        logger.propagate(level, msg, error, keyValues);
    }

    /**
     * Print log messages in LogCat
     *
     * @param currLevel
     * @param msg
     * @param error
     */
    void printToLogcat(LogLevel currLevel, String msg, Throwable error) {
        // Messages below minLevel are dropped using the enum order. While logging is disabled,
        // minLevel may still be null.
        if (!enabled || currLevel.compareTo(minLevel) < 0) {
            return;
        }

        // append exception name to message
        if (error != null) {
            msg += ": " + error.toString();
        }

        switch (currLevel) {
            case ERROR:
                Log.e(TAG, "[ERROR]: " + msg);
                break;
            case WARN:
                Log.w(TAG, "[WARN]:  " + msg);
                break;
            case INFO:
                Log.i(TAG, "[INFO]:  " + msg);
                break;
            // DEBUG passes the level check only when minLevel is DEBUG, and it is still suppressed
            // here.
            case DEBUG:
                // debug messages are not printed
                break;
            default:
                // Only ALL reaches this branch, since every other constant has its own case.
                Log.d(TAG, "[ALL]:   " + msg);
                break;
        }
    }

    /**
     * Submit a request to a remote endpoint
     * for further logging and analyzing
     *
     * @param currLevel
     * @param msg
     * @param error
     * @param keyValues Key-Value pairs
     */
    void propagate(LogLevel currLevel, String msg, Throwable error, String... keyValues) {
        try {
            String prop = MediaUtils.getString("general", ConfigKeys.logger);
            if (TextUtils.isEmpty(prop)) {
                prop = MediaUtils.getDefaultString(ConfigKeys.logger);
            }

            // Stays null when the configured name is not a LogLevel constant; remote logging is
            // then switched off.
            LogLevel level = null;
            try {
                // Upper-cased so a configured value such as "warn" matches WARN. A null prop
                // throws and is caught below.
                level = LogLevel.valueOf(prop.toUpperCase());
            } catch (Exception e) {
                // do nothing
            }

            // Do not include in remote logs if given level is below the configured one
            if (level == null || currLevel.compareTo(level) < 0) {
                return;
            }

            Map<String, String> params = new HashMap<>();

            params.put("level", currLevel.toString());
            params.put("message", msg);
            params.put("stacktrace", Log.getStackTraceString(error));
            params.put("timestamp", Long.toString(System.currentTimeMillis()));

            // Custom params are written after the base fields, so a custom "level" or "message"
            // overrides them.
            Iterator<String> keys = customParams.keys();
            while (keys.hasNext()) {
                String item = keys.next();
                params.put(item, customParams.optString(item));
            }

            // Config values overwrite any custom param with the same key, and per-call keyValues
            // are written last, so they override everything.
            SdkConfig config = SdkConfig.getInstance();
            if (config != null) {
                params.put("apiKey", config.getApiKey());
                params.put("sandbox", (config.isSandbox()) ? "TRUE" : "FALSE");
                params.put("sdk", SdkConfig.getSdkVersion());

                DeviceInfo deviceInfo = config.getDeviceInfo();
                if (deviceInfo != null) {
                    params.put("buildVersion", deviceInfo.getBuildVersion());
                    params.put("deviceModel", deviceInfo.getDeviceModel());

                    params.put("platform", deviceInfo.getPlatform());
                    params.put("os", deviceInfo.getOs());

                    params.put("package", deviceInfo.getPackageName());
                    params.put("appName", deviceInfo.getAppName());
                    params.put("appVersion", deviceInfo.getAppVersion());

                    params.put("uuid", deviceInfo.getUuid());
                    params.put("carrier", deviceInfo.getCarrier());
                    params.put("language", deviceInfo.getLanguage());

                    params.put("mcc", deviceInfo.getMcc());
                    params.put("mnc", deviceInfo.getMnc());
                    params.put("connectionType", deviceInfo.getConnectionType());
                    params.put("orientation", deviceInfo.getOrientation());
                    params.put("simCountryIso", deviceInfo.getSimCountryIso());
                }
            }

            // Add key-value pairs
            if (keyValues != null) {
                // Pairs are read as key then value. For {"a","1","b"}, "a" is mapped to "1" and
                // "b" is stored under "extra".
                for (int i = 0, len = keyValues.length; i < len; i += 2) {
                    if (i + 1 < len) {
                        params.put(keyValues[i], keyValues[i + 1]);
                    } else {
                        // We have odd number of pairs
                        // So append the last one
                        params.put("extra", keyValues[i]);
                    }
                }
            }

            // Add message to batch queue
            enqueue(new JSONObject(params));
        } catch (Exception e) {
            // Reported at INFO so it only appears when LogCat printing is enabled at ALL or INFO.
            printToLogcat(LogLevel.INFO, "Could not propagate event to remote endpoint", e);
        }
    }

    /**
     * Filled from the calling thread in enqueue and drained on the executor thread in flushTask,
     * with both sides synchronizing on the list itself.
     */
    static List<String> pendingLogs = new ArrayList<>();

    static Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            executor.submit(flushTask);
        }
    };

    /**
     * Joins every pending serialized object into one JSON array, e.g. two entries give
     * "[{...},{...}]", then clears the list before posting.
     */
    static Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // When the queue is empty nothing is sent and no new dispatch is scheduled, so the
            // cycle ends until the next enqueue.
            if (pendingLogs.size() > 0) {
                // append logs into one json array
                String data;
                synchronized (pendingLogs) {
                    data = "[" + TextUtils.join(",", pendingLogs) + "]";
                    pendingLogs.clear();
                }

                // dispatch event to a remote endpoint
                Logger.postJson(endpointUrl, data);

                // reschedule dispatch
                mainHandler.postDelayed(dispatchTask, batchTimeout);
            }
        }
    };

    /**
     * Append the given object in the batch queue
     * and dispatch accordingly
     *
     * @param data
     */
    void enqueue(JSONObject data) {
        // Append data in the queue, and do not execute on the main thread
        synchronized (pendingLogs) {
            pendingLogs.add(data.toString());
        }

        // Cancels any pending dispatch so each new log restarts the wait; a steady stream of logs
        // less than batchTimeout apart keeps postponing the send.
        mainHandler.removeCallbacks(dispatchTask);

        // Do NOT call executor.submit() but wait for batchTimeout
        // Any logging messages during this interval will be included in this batch.
        mainHandler.postDelayed(dispatchTask, batchTimeout);
    }

    /**
     * Submit a {#code POST} request
     *
     * @param endpointUrl
     * @param data
     */
    static void postJson(String endpointUrl, String data) {
        try {
            URL object = new URL(endpointUrl);
            HttpURLConnection con = (HttpURLConnection) object.openConnection();
            try {
                // update connection timeout & read timeout
                Integer reqTimeout = MediaUtils.readInteger("general", ConfigKeys.loggerReqTimeout);
                if (reqTimeout != null) {
                    con.setConnectTimeout(reqTimeout);
                    con.setReadTimeout(reqTimeout);
                }
                con.setRequestProperty("Content-Type", "application/json");
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                // Uses the platform default charset for the request body.
                OutputStreamWriter writer = new OutputStreamWriter(con.getOutputStream());
                writer.write(data);
                writer.flush();
                writer.close();

                // make request
                con.getResponseCode();
            } catch (Exception e) {
                // Fail silently
            } finally {
                // Runs even after a write failure, so the connection is released.
                con.disconnect();
            }
        } catch (Exception e) {
            // Fail silently
        }
    }
}
