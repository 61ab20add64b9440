package com.baidu.poll;

/**
 * Stand-in for the holder of the notification-ad poller (an ad service, not rebuilt): no poller
 * is installed, so the grid's poll alarm and install attribution find none.
 */
public class PollerHolder {

    public static Poller getPoller() {
        return null;
    }
}
