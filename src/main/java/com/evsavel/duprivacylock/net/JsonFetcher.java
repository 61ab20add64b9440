/*
 * Fetches a URL with an Apache HTTP GET, reads the whole body as UTF-8 text and parses it into a
 * JSONObject. Both public methods append their token after a '?' as a single query parameter and
 * pass the result to fetchJson. I/O and parse failures are logged or printed instead of thrown, so
 * callers receive null when no JSON object could be built.
 */
package com.evsavel.duprivacylock.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * get json from net
 */
public class JsonFetcher
{
    public JSONObject getJsonWithAccessToken(String baseURL, String accessToken)
    {
        return fetchJson(baseURL + "?access_token=" + accessToken);
    }

    public JSONObject getJsonWithToken(String baseURL, String token)
    {
        return fetchJson(baseURL + "?token=" + token);
    }

    private JSONObject fetchJson(String url)
    {
        InputStream is = null;

        // 从url获取json
        String strResult = "";
        try
        {
            // A fresh client per call; only the entity's stream is kept, and it is read in the
            // next block.
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Content-Type", "application/x-www-form-urlencoded");
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity httpentity = response.getEntity();

            is = httpentity.getContent();

        }
        catch (UnsupportedEncodingException e)
        {

            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {

            e.printStackTrace();
        }
        catch (IOException e)
        {

            e.printStackTrace();
        }

        try
        {
            // The body is decoded as UTF-8 with an 8-char buffer.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine drops line terminators, so lines are joined with nothing between them; in
            // valid JSON that only removes whitespace between tokens.
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
            is.close();
            strResult = sb.toString();
            Log.e("JSONStr", strResult);
        }
        catch (Exception e)
        {
            e.getMessage();
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }
        finally
        {
            // Also closes the stream on the path where reading threw before the explicit close.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    Log.e("Buffer Error", "Error closing stream " + e.toString());
                }
            }
        }
        // put in json
        JSONObject jsonObj = null;
        try
        {
            // A body that is not a JSON object, an array included, is logged here and the method
            // returns null.
            jsonObj = new JSONObject(strResult);
        }
        catch (JSONException e)
        {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        return jsonObj;
    }
}
