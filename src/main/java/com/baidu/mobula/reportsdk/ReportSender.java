/*
 * Sends report bodies as gzip-compressed POSTs through the DownloadManager singleton's synchronous
 * postSync and returns its integer result unchanged. When logging is enabled, the debug output
 * includes the uncompressed body.
 */
package com.baidu.mobula.reportsdk;

import android.content.Context;

import com.daldato.library.download.DownloadManager;

import java.io.IOException;
import java.util.HashMap;

/**
 * Utility for Statistic Reporting. based on {@link DownloadManager}.
 * 
 */
public final class ReportSender {
    private static int postPayload(Context context, String uri, byte[] data,
            HashMap<String, String> headers, String userAgent, int flags) {
        if (Logger.isEnabled()) {
            // data.length here is the compressed size, not the length of the original body.
            Logger.logDebug("MobulaReport", "Try to post to " + uri + " contentLen=" + data.length);
        }
        int result = DownloadManager.getInstance().postSync(context, flags, uri, data, headers,
                userAgent);
        if (Logger.isEnabled()) {
            Logger.logDebug("MobulaReport", "Post result: " + result);
        }
        return result;
    }
    
    /**
     * Post gzip-compressed body to report server.
     * 
     * @throws IOException
     */
    public static int postReport(Context context, String uri, String body) throws IOException {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Encoding", "gzip");
        headers.put("Accept-Encoding", "gzip");

        // Compresses the body to match the Content-Encoding header set above.
        final byte[] contentData = ReportUtils.gzip(body);

        if (Logger.isEnabled()) {
            Logger.logDebug("MobulaReport", "request uri:" + uri + ",body:" + body + ",headers:"
                    + headers);
        }
        // Posts with a fixed desktop browser user agent and a fixed flags value passed straight to
        // postSync.
        return postPayload(
                context,
                uri,
                contentData,
                headers,
                "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.2.18) Gecko/20110628 Ubuntu/10.04 (lucid) Firefox/3.6.18",
                131073);
    }
}
