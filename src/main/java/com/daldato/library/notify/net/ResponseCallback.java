package com.daldato.library.notify.net;

/** The answer of a request to the notify server: the HTTP status and the body (null on failure). */
public interface ResponseCallback {
    void onResponse(int statusCode, byte[] data);
}
