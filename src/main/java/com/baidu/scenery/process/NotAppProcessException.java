package com.baidu.scenery.process;

/** The process at a pid is not an app's process (no app cgroup, or it has gone). */
public class NotAppProcessException extends Exception {
    public NotAppProcessException(String message) {
        super(message);
    }
}
