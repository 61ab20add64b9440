package com.baidu.security.net;

/** Timeouts of every engine HTTP request, set from AvpEngineParam. */
public class HttpSettings {
    public static int HTTP_CONNECTION_TIMEOUT = 10000;
    public static int HTTP_READ_TIMEOUT = 10000;
}
