/*
 * Carries an HTTP or internal status code and a message through a throw, with both folded into the
 * text, e.g. "Http status exception-9 msg=post error".
 */
package com.daldato.library.download;

/**
 * Extends Throwable directly, so it is checked and must be declared, as post does.
 */
public class HttpStatusException extends Throwable {

    private static final long serialVersionUID = 1L;
    private int statusCode;
    private String statusMessage;

    public HttpStatusException(int statusCode, String statusMessage) {
        super("Http status exception-" + statusCode + " msg=" + statusMessage);
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        if (null == statusMessage) {
            return null;
        }
        return statusMessage;
    }
}
