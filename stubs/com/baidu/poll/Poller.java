package com.baidu.poll;

/**
 * Stand-in for the notification-ad poller of the grid ad SDK (an ad service, not rebuilt): what
 * the grid's poll alarm asks to fetch and show notification ads.
 */
public interface Poller {
    void poll();
}
