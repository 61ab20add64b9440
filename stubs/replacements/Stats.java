/*
 * Replacement (not part of the app) for the stats, feedback and token service (ApiConfig's URLs in ServiceConfig,
 * setting duapps.service.server; the lock screen's AdStrategy.feedbackUrl, setting sweetcandy.feedback.url). Each
 * POST under /service/ is appended, with its query, to a log file named after the rest of its path
 * (data/log/api_data.log, feedback.log, lockscreen_feedback.log, api_tokens.log) and answered 200; /service/api/tokens
 * answers a token, the SHA-1 of what was posted, as {"token": "..."}.
 */
package replacements;

import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Stats extends Replacement {
    public Stats(File data) {
        super(data);
    }

    @Override
    protected Answer answer(Request request) throws Exception {
        String name = request.path.substring("/service/".length()).replace('/', '_');
        log(name, request.query + " " + request.text());
        if (!name.equals("api_tokens")) {
            return new Answer(200, "{}");
        }
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(request.body);
        return new Answer(200, new JSONObject().put("token", String.format("%040x", new BigInteger(1, sha1))).toString());
    }
}
