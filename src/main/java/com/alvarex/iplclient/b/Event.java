package com.alvarex.iplclient.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named event with a value, as the app tracks it.
 */
public class Event {
    private final String name;
    private final String value;

    public Event(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("event", name).put("value", value).put("ts", System.currentTimeMillis());
    }
}
