/*
 * Replacement (not part of the app) for the self-update server (UpdateConfig's server, setting duapps.update.url).
 * GET /update/api/apps?pkg=&vc=&env= reads the latest version from data/update/latest.properties (versionCode,
 * versionName, description, updateType, priority, apk): above the asking vc, it answers the JSON that UpdateInfo reads,
 * with the APK's size and its URL on this program; else {} (no update). GET /update/<apk> serves the APK file from
 * data/update.
 */
package replacements;

import org.json.JSONObject;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;

public class AppUpdate extends Replacement {
    private final String base;

    public AppUpdate(File data, String base) {
        super(data);
        this.base = base;
    }

    @Override
    protected Answer answer(Request request) throws Exception {
        if (!request.path.equals("/update/api/apps")) {
            File apk = data("update/" + request.path.substring("/update/".length()));
            return apk.isFile() && !request.path.contains("..") ? new Answer(200, Files.readAllBytes(apk.toPath()))
                    : new Answer(404, (byte[]) null);
        }
        Properties latest = new Properties();
        try (FileReader in = new FileReader(data("update/latest.properties"))) {
            latest.load(in);
        }
        int code = Integer.parseInt(latest.getProperty("versionCode").trim());
        String vc = request.query.get("vc");
        if (vc != null && code <= Integer.parseInt(vc)) {
            return new Answer(200, "{}");
        }
        String apk = latest.getProperty("apk");
        return new Answer(200, new JSONObject().put("versionCode", code)
                .put("versionName", latest.getProperty("versionName"))
                .put("description", latest.getProperty("description", ""))
                .put("updateType", Integer.parseInt(latest.getProperty("updateType", "0")))
                .put("priority", Integer.parseInt(latest.getProperty("priority", "0")))
                .put("url", base + "/update/" + apk)
                .put("fileSize", data("update/" + apk).length()).toString());
    }
}
