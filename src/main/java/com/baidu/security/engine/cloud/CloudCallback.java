package com.baidu.security.engine.cloud;

/**
 * The cloud engine's callbacks; the same events as CloudScanListener.
 */
public interface CloudCallback extends CloudScanListener {
}
