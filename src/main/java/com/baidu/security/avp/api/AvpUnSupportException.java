package com.baidu.security.avp.api;

/**
 * Thrown by engine calls that this package, edition or OS version does not support.
 */
public class AvpUnSupportException extends Exception {
    public AvpUnSupportException(String message) {
        super(message);
    }
}
