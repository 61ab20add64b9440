package com.rensaza.service.lookup;

import android.net.Uri;

import com.rensaza.service.net.Request;
import com.rensaza.service.net.ResponseListener;

/**
 * A lookup of one number on the caller-ID server. The server is a setting: the sources name none,
 * and a run or a test points it at its own.
 */
public class LookupRequest extends Request {
    /** The lookup address; the number goes in its "number" parameter. */
    public static String serverUrl = System.getProperty("whosdk.lookup.server", "http://localhost/whosdk/lookup");
    public ResponseListener listener;

    public LookupRequest(String number) {
        super(number, Uri.parse(serverUrl).buildUpon().appendQueryParameter("number", number).build().toString());
    }
}
