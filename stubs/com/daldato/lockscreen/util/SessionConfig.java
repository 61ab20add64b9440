package com.daldato.lockscreen.util;

/**
 * Stand-in for the lock-screen ad SDK's session settings (an ad service, not rebuilt): the SDK's set-up would give
 * the ad session id; nothing here sets one, so it stays 0 and the unlock receiver asks for no ad.
 */
public class SessionConfig {
    public static int sid;
}
