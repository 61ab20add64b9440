/*
 * Thrown by RemoteConfig when no non-empty value is stored for a key; the message carries the key.
 */
package com.duapps.antivirus.handler;

public class ConfigNotFoundException extends Exception {
    public ConfigNotFoundException(String key) {
        super("本地还没有这条配置 " + key);
    }
}
