package net.selladex;

import android.text.TextUtils;

import app.config.RemoteConfig;
import app.util.BlockSettings;
import app.util.DeviceInfo;
import app.util.FileCleaner;
import app.util.SystemInfo;

import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.core.SdkUrlBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A background job that fetches remote configuration by one of two routes, chosen by
 * RemoteConfig.useAdUnionConfig. The normal route sends the default body and a query of SDK,
 * token, lc, module, device and language values through HttpClient.request. A 304 resets block
 * settings to fixed values, and a 200 with a body hands conf.data to ConfigParser.parseData. The
 * ad-union route does a plain GET and hands the whole JSON to ConfigParser.parse. On any other
 * outcome the method returns and leaves existing settings unchanged.
 */
final class ConfigFetchTask implements Runnable {
    @Override
    public final void run() {
        ByteArrayOutputStream output = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            if (!RemoteConfig.getInstance().useAdUnionConfig) {
                // Lazily creates the shared ConfigFetcher.api client the first time this route
                // runs.
                if (ConfigFetcher.api == null) {
                    ConfigFetcher.api = new HttpClient();
                }


                StringBuilder requestparams = new StringBuilder();
                requestparams.append(SdkUrlBuilder.buildQueryString());
                // The separator is added only when the base query is non-empty, so the string
                // never starts with "&".
                if (requestparams.length() != 0) {
                    requestparams.append("&");
                }
                requestparams.append("tk=").append(FileCleaner.getToken(RenreLixSdk.getAppContext()));

                String fileLc = SystemInfo.readLcFile(RenreLixSdk.getAppContext());
                // A missing or empty lc file value is replaced by a fixed default.
                if (fileLc == null || TextUtils.isEmpty(fileLc)) {
                    fileLc = "ducallersdk";
                }
                requestparams.append("&lc=").append(fileLc);

                //增加module=renrelix
                requestparams.append("&");
                requestparams.append("module=renrelix");

                requestparams.append("&");
                requestparams.append("DEVICE_ID=").append(DeviceInfo.getAndroidId());

                requestparams.append("&");
                requestparams.append("lang=");
                DeviceInfo.getInstance();
                requestparams.append(DeviceInfo.getLanguage());

                ConfigServerResponse resp = HttpClient.request(ConfigFetcher.buildConfigUrl(), ConfigFetcher.buildDefaultConfig(), requestparams.toString());

                if (null == resp) {
                    return;
                }

                new StringBuilder("request response code:").append(resp.statusCode);

                // A 304 applies the fixed default block settings; every other non-200 status
                // returns without changes.
                if (HttpURLConnection.HTTP_OK != resp.statusCode) {
                    if (HttpURLConnection.HTTP_NOT_MODIFIED == resp.statusCode) {
                        BlockSettings.getInstance();
                        BlockSettings.applyConfig(false, 0, 0, 0, 0, 0, false, false, false, false, "A", 0, 3);
                    }
                    return;
                }

                if (TextUtils.isEmpty(resp.body)) {
                    return;
                }

                new StringBuilder("request result:").append(resp.body);

                JSONObject json = null;
                try {
                    JSONObject registerResp = new JSONObject(resp.body);
                    // The body must have the shape {"conf":{"data":{...}}}; if either level is
                    // missing, nothing is parsed.
                    json = registerResp.optJSONObject("conf");
                    if (json != null) {
                        new StringBuilder("conf:").append(json);
                        JSONObject configData = json.optJSONObject("data");
                        if (configData != null) {
                            new StringBuilder("json : ").append(configData);
                            new ConfigParser();
                            ConfigParser.parseData(configData);
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (JSONException e) {
                    return;
                }
            } else {
                String url = ConfigFetcher.buildConfigUrl();
                // No context yields a null URL, so the fetch is skipped.
                if (url == null || TextUtils.isEmpty(url)) {
                    return;
                } else {

                    try {
                        URL request = new URL(url);
                        conn = (HttpURLConnection) request.openConnection();
                        // Both the connect and read timeouts are 10 000 ms.
                        conn.setReadTimeout(10 * 1000);
                        conn.setConnectTimeout(10 * 1000);// 连接超时的最长时间
                        conn.setRequestMethod("GET");
                        int status = conn.getResponseCode();
                        if (status == HttpURLConnection.HTTP_OK) {
                            is = conn.getInputStream();
                            byte[] buf = new byte[1024];
                            int data = 0;
                            String result = null;
                            output = new ByteArrayOutputStream();
                            // Reads 1024-byte chunks until read returns -1, building the full body
                            // in memory.
                            while (-1 != (data = is.read(buf))) {
                                output.write(buf, 0, data);
                            }
                            output.close();
                            byte[] resultByte = output.toByteArray();
                            // Decodes the bytes with the platform default charset.
                            result = new String(resultByte);
                            if (result != null && !TextUtils.isEmpty(result)) {
                                new ConfigParser();
                                ConfigParser.parse(new JSONObject(result));
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes whatever was opened; closing a ByteArrayOutputStream a
            // second time has no effect.
            try {
                if (is != null) {
                    is.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }

        }
    }

}
