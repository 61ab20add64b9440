package com.baidu.security.util;

/** LogUtils under the name the vulnerability engine uses. */
public class LogUtil extends LogUtils {
}
