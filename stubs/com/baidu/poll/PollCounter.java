package com.baidu.poll;

/**
 * Stand-in for the poll counter of the notification-ad SDK (an ad service, not rebuilt): none
 * exists, so the grid's reset finds nothing to reset.
 */
public class PollCounter {

    public static PollCounter getInstance() {
        return null;
    }

    public void reset() {
    }
}
