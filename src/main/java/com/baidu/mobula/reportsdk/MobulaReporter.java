package com.baidu.mobula.reportsdk;

import android.content.Context;

import com.duapps.antivirus.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Mobula report client: each report (a type such as "behavior" and a JSON event) goes with the
 * device parameters, gzipped, to the report server (the system property mobula.report.url, else the setting mobula_report_url_prod or _dev, by
 * ReportSdk's environment), one at a time on its own thread.
 */
public class MobulaReporter {
    private static MobulaReporter instance;
    private final Context context;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    private MobulaReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MobulaReporter getInstance(Context context) {
        if (instance == null) {
            instance = new MobulaReporter(context);
        }
        return instance;
    }

    /** Sends event (JSON text) under type; priority is carried along for the server. */
    public void report(final String type, final String event, final int priority) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int code = ReportSender.postReport(context, getReportUrl(), buildBody(type, event, priority));
                    if (Logger.isEnabled()) {
                        Logger.logDebug("MobulaReport", type + " sent: " + code);
                    }
                } catch (IOException | JSONException | RuntimeException e) {
                    if (Logger.isEnabled()) {
                        Logger.logDebug("MobulaReport", type + " not sent: " + e);
                    }
                }
            }
        });
    }

    String getReportUrl() {
        return System.getProperty("mobula.report.url", context.getString("dev".equals(ReportSdk.getEnvironment())
                ? R.string.mobula_report_url_dev : R.string.mobula_report_url_prod));
    }

    String buildBody(String type, String event, int priority) throws JSONException {
        JSONObject body = new JSONObject();
        for (Map.Entry<String, String> param : ReportParams.buildParams(context, ReportSdk.getInstance(context).getAppKey()).entrySet()) {
            body.put(param.getKey(), param.getValue());
        }
        body.put("type", type);
        body.put("prio", priority);
        body.put("data", new JSONArray().put(new JSONObject(event)));
        return body.toString();
    }
}
