/*
 * Replacement of the Wi-Fi check's connection servers (not part of the app; setting duapps.wifi.server), which the
 * sources name as speedrank.example/overseathird/getspeedrank: a request that arrives proves the connection, and is
 * answered 200 and logged to data/log/wifi.log.
 */
package replacements;

import java.io.File;

public class WifiCheck extends Replacement {
    public WifiCheck(File data) {
        super(data);
    }

    @Override
    protected Answer answer(Request request) throws Exception {
        log("wifi", "connection check " + request.path);
        return new Answer(200, "{\"responseHeader\":{\"status\":200}}");
    }
}
