// Replacement for the trending view loader of the Yahoo Search trending SDK (named from its use), whose service can't be
// had here: it asks the server that the setting yahoo.trending.server names (the replacement servers' /v1/trends/) for
// the trending words, a JSON array of {"keyword", "clickUrl"}, and hands the listener a view a word (the word, linked
// to its search address), at most the settings' count. It tells the SDK's error when no server is set or none answers.
package com.yahoo.search.android.trending.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.yahoo.search.android.trending.b.TrendingSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class TrendingViewLoader {
    /** The SDK's error code for a service that could not be reached. */
    public static final int ERROR_SERVICE_UNAVAILABLE = 1001;
    /** The setting (system property) that names the trending server. */
    public static final String SERVER_PROPERTY = "yahoo.trending.server";

    public void load(final Context context, final TrendingViewListener listener, final TrendingSettings settings) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray trends;
                try {
                    trends = new JSONArray(fetch(settings));
                } catch (Exception e) {
                    trends = null;
                }
                final JSONArray answer = trends;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == null) {
                            listener.onTrendingViewError(ERROR_SERVICE_UNAVAILABLE,
                                    "trending service unavailable for app " + settings.appId);
                            return;
                        }
                        ArrayList<TextView> views = new ArrayList<TextView>();
                        for (int i = 0; i < answer.length() && views.size() < settings.count; i++) {
                            JSONObject trend = answer.optJSONObject(i);
                            SpannableString word = new SpannableString(trend.optString("keyword"));
                            word.setSpan(new URLSpan(trend.optString("clickUrl")), 0, word.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            TextView view = new TextView(context);
                            view.setText(word);
                            views.add(view);
                        }
                        listener.onTrendingViewReady(views);
                    }
                });
            }
        }).start();
    }

    /** The server's answer to the request for this app's trending words. */
    private static String fetch(TrendingSettings settings) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            throw new IOException("no trending server set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "?appid="
                + URLEncoder.encode(settings.appId, "UTF-8") + "&count=" + settings.count).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (connection.getResponseCode() != 200) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }
}
