/*
 * Replacement of the attribution and report servers (not part of the app): the IPL report server (setting
 * iplclient.server, ipl.example/report) and the Mobula report server (mobula.report.url, the string
 * mobula_report_url_prod). Each report is accepted, appended to data/log/NAME.log and answered 204.
 */
package replacements;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.zip.GZIPInputStream;

public class Reports extends Replacement {
    private final String name;

    public Reports(File data, String name) {
        super(data);
        this.name = name;
    }

    @Override
    protected Answer answer(Request request) throws Exception {
        byte[] body = request.body;
        if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            // the Mobula reports go gzipped
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        log(name, request.method + " " + request.path + " " + new String(body, "UTF-8"));
        return new Answer(204, (byte[]) null);
    }
}
