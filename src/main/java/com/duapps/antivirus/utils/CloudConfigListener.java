package com.duapps.antivirus.utils;

/**
 * Told when data arrives on a cloud data channel.
 */
public interface CloudConfigListener {
    void onConfigReceived(String data);
}
