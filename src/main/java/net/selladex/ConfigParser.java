package net.selladex;

import org.json.JSONObject;

import app.util.BlockSettings;

/**
 * Reads the caller-ID config that the server sends into BlockSettings. A key that is missing
 * takes the value that a 304 answer (no config) gives.
 */
final class ConfigParser {

    /** The config of mode A: {"conf":{"data":{...}}}'s data. */
    static void parseData(JSONObject data) {
        BlockSettings.applyConfig(data.optBoolean("limit_ignored", false), data.optInt("show_limit", 0),
                data.optInt("adWaiting_time", 0), data.optInt("policy_limit", 0), data.optInt("conf_utime", 0),
                data.optInt("pkg_utime", 0), data.optBoolean("card_incoming", false), data.optBoolean("card_outgoing", false),
                data.optBoolean("card_unanswered", false), data.optBoolean("card_default", false),
                data.optString("ab_group", "A"), data.optInt("advanced_mode", 0), data.optInt("guide_limit", 3));
    }

    /** The ad-union config of mode B: the same keys, under "data" or at the top. */
    static void parse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        parseData(data != null ? data : json);
    }
}
