package com.daldato.lockscreen.util;

import com.lemon.sweetcandy.util.DebugLog;

/** The lock screen's log under the older package's name; the lock screen's DebugLog is the one that writes. */
public class LockScreenLog extends DebugLog {
}
