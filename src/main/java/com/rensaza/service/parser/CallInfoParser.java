package com.rensaza.service.parser;

import com.rensaza.service.data.CallInfo;

import org.json.JSONObject;

/**
 * Reads the lookup server's answer: {"number", "title", "tag", "type", "loc", "carrier", "e164"}.
 */
public class CallInfoParser {
    /** @return the info, or null when the answer names no number */
    public CallInfo parse(JSONObject json) {
        if (json == null || json.optString("number", "").length() == 0) {
            return null;
        }
        return CallInfo.fromJson(json);
    }
}
