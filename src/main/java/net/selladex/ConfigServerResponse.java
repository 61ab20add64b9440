package net.selladex;

/**
 * The config server's answer to a POST: its status code, and the body when the status is OK.
 */
public final class ConfigServerResponse {

    public int statusCode;
    public String body;

    public ConfigServerResponse(int code, String body) {
        this.statusCode = code;
        this.body = body;
    }
}
