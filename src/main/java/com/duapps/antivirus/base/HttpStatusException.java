/*
 * IOException for a non-200 HTTP status, whose message embeds the code, e.g. "Http status
 * exception-404".
 */
package com.duapps.antivirus.base;

import java.io.IOException;

public class HttpStatusException extends IOException {
    private static final long serialVersionUID = 1L;
    private int statusCode;

    public HttpStatusException(int statusCode) {
        super("Http status exception-" + statusCode);
        this.statusCode = statusCode;
    }
}
