package net.selladex;

import app.util.DesCipher;

import com.renrelix.fsdk.core.RenreLixSdk;

import java.net.URLEncoder;

/**
 * Builds the query for /rensaza/report from a ReportTask: the DES-encrypted number and e164, tag,
 * type, timestamp, and "adsdk_" plus the app package. Any exception stops the building and returns
 * whatever query has been built so far.
 */
final class ReportParams implements RequestParams {
    final ReportTask task;

    ReportParams(ReportTask task) {
        this.task = task;
    }

    @Override
    public final String getPath() {
        return "/rensaza/report";
    }

    @Override
    public final String getQuery() {
        // For example, a null tag makes URLEncoder.encode throw, so only the sc and e164 parts are
        // returned.
        StringBuilder requestparams = new StringBuilder();
        try {
            requestparams.append("&sc=").append(URLEncoder.encode(DesCipher.encrypt(task.number), "utf-8"));
            requestparams.append("&e164=").append(URLEncoder.encode(DesCipher.encrypt(task.e164Number), "utf-8"));
            requestparams.append("&tag=").append(URLEncoder.encode(task.tag, "utf-8"));
            requestparams.append("&type=").append(URLEncoder.encode(String.valueOf(task.type), "utf-8"));
            requestparams.append("&ts=").append(URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "utf-8"));
            requestparams.append("&tn=").append(URLEncoder.encode("adsdk_" + RenreLixSdk.getAppContext().getPackageName(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestparams.toString();
    }
}
