/*
 * Replacement (not part of the app) for the caller-ID SDK's config server (SdkUrlBuilder.configServer, setting
 * renrelix.config.server): a plain stand-in of a config channel. POST /appLock/getConf answers
 * {"conf":{"data":<data/caller/conf.json>}}, the data's conf_utime being the file's time in seconds; 304 where the
 * posted conf_utime is that time or later (the config is unchanged), 404 where there is no file. Each request is
 * logged to data/log/caller.log.
 */
package replacements;

import org.json.JSONObject;

import java.io.File;

public class CallerConfig extends Replacement {
    public CallerConfig(File data) {
        super(data);
    }

    @Override
    protected Answer answer(Request request) throws Exception {
        log("caller", request.query + " " + request.text());
        String text = read("caller/conf.json");
        if (text == null) {
            return new Answer(404, (byte[]) null);
        }
        JSONObject conf = new JSONObject(text);
        long time = data("caller/conf.json").lastModified() / 1000;
        conf.put("conf_utime", conf.optLong("conf_utime", time));
        JSONObject posted = request.body.length == 0 ? new JSONObject() : new JSONObject(request.text());
        if (posted.optLong("conf_utime", 0) >= conf.getLong("conf_utime")) {
            return new Answer(304, (byte[]) null);
        }
        return new Answer(200, new JSONObject().put("conf", new JSONObject().put("data", conf)).toString());
    }
}
