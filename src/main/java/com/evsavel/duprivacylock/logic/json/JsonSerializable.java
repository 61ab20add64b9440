/*
 * Contract for objects that write themselves to a JSONObject and refill themselves from one.
 */
package com.evsavel.duprivacylock.logic.json;

import org.json.JSONObject;

public interface JsonSerializable
{
    JSONObject toJson();
    void fromJson(JSONObject json);
}
