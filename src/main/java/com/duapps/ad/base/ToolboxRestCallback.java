package com.duapps.ad.base;

/**
 * Result of an ad server request: onStart, then onSuccess with the HTTP status and the parsed
 * result, or onFail with an error code and message.
 */
public interface ToolboxRestCallback<T> {
    void onStart();

    void onSuccess(int status, T result);

    void onFail(int status, String msg);
}
