/*
 * Replacement (not part of the app) for the cloud config and push channel that the app's NotifyManager and
 * NotifyDispatcher ask (NotifyConfig.serverUrl, setting duapps.notify.url): a plain stand-in, as the rules ask of a
 * server that commands other machines. GET /notify/get?key=K answers with the file data/config/K, 404 where there is
 * none. Each key asked is logged to data/log/config.log.
 */
package replacements;

import java.io.File;

public class ConfigChannel extends Replacement {
    public ConfigChannel(File data) {
        super(data);
    }

    @Override
    protected Answer answer(Request request) throws Exception {
        String key = request.query.get("key");
        log("config", key);
        String text = key == null || key.isEmpty() || key.contains("/") ? null : read("config/" + key);
        return text == null ? new Answer(404, (byte[]) null) : new Answer(200, text);
    }
}
