/*
 * Client for the lookup server. buildRequestUrl joins the server, path, language, query, package
 * and SDK tag. httpGet returns the body only on HTTP 200. lookupNumber reads a status/data
 * envelope, decrypts data into a PhoneNumberInfo, overlays the local type and saves the result.
 * reportCall sends its report on the calling thread, while reportNumber queues a ReportTask on the
 * executor.
 */
package net.selladex;

import android.text.TextUtils;

import app.util.CallTypeHelper;
import app.util.DesCipher;
import app.util.DeviceInfo;
import app.util.MediaUtils;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.SdkUrlBuilder;
import com.renrelix.fsdk.provider.NumberTypeProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public final class RensaZaApi {

    public static PhoneNumberInfo lookupNumber(String phoneNum)
            throws IOException, KeyManagementException, NoSuchAlgorithmException, JSONException {
        // httpGet returns null on an empty URL or a non-200 status, and lookupNumber then returns
        // null.
        String result = httpGet(buildRequestUrl(new NumberQueryParams(phoneNum)));
        PhoneNumberInfo ret = null;
        if (!TextUtils.isEmpty(result)) {
            EncryptedItem item = new EncryptedItem();
            JSONObject respJS = new JSONObject(result);
            // getJSONObject and getInt throw JSONException when status or code is missing, and
            // that exception reaches the caller.
            JSONObject statusJS = respJS.getJSONObject("status");
            int code = statusJS.getInt("code");
            if (code == 0) {
                ret = new PhoneNumberInfo();
                String encodedData = respJS.optString("data");

                final String ver = DeviceInfo.getPackageName()
                        + DeviceInfo.getVersionCode() + DeviceInfo.getLicense();
                // An empty digest of package, version code and license leaves the result null even
                // on a successful response.
                if (TextUtils.isEmpty(MediaUtils.digest(ver))) {
                    ret = null;
                } else {
                    // If decrypt returns null, the lookup result is null.
                    String data = DesCipher.decrypt(encodedData);
                    if (null != data) {
                        JSONObject respDataJS = new JSONObject(data);
                        ret.name = respDataJS.optString("title");
                        ret.tag = respDataJS.optString("tag");
                        ret.location = respDataJS.optString("loc");
                        ret.carrier = respDataJS.optString("carrier");
                        ret.type = respDataJS.optInt("type");
                        ret.e164 = respDataJS.optString("e164");
                        new StringBuilder("formatnumber:").append(ret.e164);
                    } else {
                        ret = null;
                    }
                }
            }

        }

        // A stored local type overrides the server type, and a stored type of 0 also clears the
        // tag; for example, server type 5 with tag "x" and local type 0 gives type 0 with an empty
        // tag.
        if (null != ret) {
            int natType = NumberTypeProvider.getType(phoneNum);
            if (-1 != natType) {
                ret.type = natType;
                if (natType == 0) {
                    ret.tag = "";
                }
            }
            ret.number = phoneNum;
            // Only non-null results are saved, with number set to the raw input string.
            CallTypeHelper.saveNumberInfo(ret);
        }
        return ret;
    }

    /**
     * Builds URLs shaped like lookupServer + path + "?la=" + language + "&" + query + "&form=" +
     * package + "&env=" + sdkTag.
     */
    static String buildRequestUrl(RequestParams params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        sb.append(SdkUrlBuilder.lookupServer)
                .append(params.getPath())
                .append("?la=");
        DeviceInfo.getInstance();
        sb.append(DeviceInfo.getLanguage());
        sb.append("&").append(params.getQuery());
        sb.append("&form=").append(DeviceInfo.getPackageName());
        sb.append("&env=").append(SdkUrlBuilder.sdkTag);
        return sb.toString();
    }

    /**
     * Reports the given call to the server.
     */
    public static void reportCall(CallMessage msg, boolean incoming) {
        // Any failure is logged and dropped; the request runs on the calling thread.
        try {
            httpGet(buildRequestUrl(new CallStatusParams(msg, incoming)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportNumber(String phoneNum,
                                    String e164, String name, int type) {
        CallTypeHelper.execute(new ReportTask(phoneNum, e164, name, type));
    }

    /**
     * Returns null for a null or empty URL or a non-200 status. Connection and read errors
     * propagate, and each timeout is 10 000 ms.
     */
    static String httpGet(String url)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        String result = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream output = null;
        if (url != null && !TextUtils.isEmpty(url)) {
            URL request = new URL(url);
            conn = (HttpURLConnection) request.openConnection();

            conn.setRequestMethod("GET");
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);

            int status = conn.getResponseCode();

            if (status == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                output = new ByteArrayOutputStream();

                byte[] buf = new byte[1024];
                int data = 0;

                while (-1 != (data = is.read(buf))) {
                    output.write(buf, 0, data);
                }
                is.close();
                output.close();

                byte[] resultByte = output.toByteArray();
                result = new String(resultByte);
            }
        }
        return result;
    }

    /**
     * The type is stored locally first so later lookups see it at once; the server report then
     * runs in the background.
     */
    public static void reportAndStore(String phoneNumber, String e164, String name, int type) {
        NumberTypeProvider.setType(phoneNumber, type);
        reportNumber(phoneNumber, e164, name, type);
    }
}
