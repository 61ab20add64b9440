/*
 * Declares an IOException subclass with only a no-argument constructor, so it carries no message
 * or cause.
 */
package com.duapps.antivirus.handler;

import java.io.IOException;

public class RequestException extends IOException {

    private static final long serialVersionUID = 1L;

    public RequestException() {
    }

}
