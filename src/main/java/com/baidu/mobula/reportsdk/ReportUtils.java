package com.baidu.mobula.reportsdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * Helpers of the report client: gzip of a report body, and the country code the reports carry.
 */
final class ReportUtils {

    static byte[] gzip(String body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(body.getBytes("UTF-8"));
        } finally {
            gzip.close();
        }
        return out.toByteArray();
    }

    /** The country of the device's locale, e.g. "US". */
    static String getLc() {
        return Locale.getDefault().getCountry();
    }
}
