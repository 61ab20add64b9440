package com.rensaza.service.net;

import org.json.JSONObject;

/**
 * The answer to a {@link Request}: its JSON, or an error code and message.
 */
public interface ResponseListener {
    void onSuccess(Request request, JSONObject json);

    void onFailure(Request request, int code, String message);
}
