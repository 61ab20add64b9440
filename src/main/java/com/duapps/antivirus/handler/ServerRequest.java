/*
 * Builds GET URLs by appending optional query text to a base URL, then sends them through
 * HttpClient with the "utf-8" charset and returns the response as a String. Each overload
 * delegates to the next, and httpGet passes no headers or extra parameters. Both shorter forms
 * request the basic stat parameters. Only buildUrl decides where separators go.
 */
package com.duapps.antivirus.handler;

import android.content.Context;

import com.daldato.DXStatService.stat.StatParams;
import com.duapps.antivirus.base.HttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ServerRequest {

    public static String httpGet(Context context, String baseUrl, String params) throws IOException {
        return httpGetWithParams(context, baseUrl, params, null, null, null);
    }

    public static String httpGetWithParams(Context context, String baseUrl, String params, HashMap<String, String> headers, List<String> urlKeyValues,
                                           HashMap<String, String> extendParam) throws IOException {
        return httpGetWithParams(context, baseUrl, params, headers, urlKeyValues, extendParam, true);
    }

    public static String httpGetWithParams(Context context, String baseUrl, String params, HashMap<String, String> headers, List<String> urlKeyValues,
                                           HashMap<String, String> extendParam, boolean needBasicParams) throws IOException {
        String url = buildUrl(context, baseUrl, params, needBasicParams);
        return HttpClient.create().get(context, url, "utf-8", headers, urlKeyValues, extendParam);
    }

    public static String buildUrl(Context context, String baseUrl, String params, boolean needBasicParams) {
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        if (!baseUrl.contains("?")) {
            sb.append('?');
        } else if (!baseUrl.endsWith("?")) {
            sb.append("&");
        }
        if (needBasicParams) {
            sb.append(StatParams.getBasicParams(context));
        }
        if (params != null) {
            // The '&' is added only after basic params; with needBasicParams false, params follow
            // the separator directly. If both are absent, the URL ends in '?' or '&'.
            if (needBasicParams) {
                sb.append("&");
            }
            sb.append(params);
        }
        return sb.toString();
    }

}
