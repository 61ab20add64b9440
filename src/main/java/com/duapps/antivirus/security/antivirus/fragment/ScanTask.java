/*
 * Declares one no-argument execute method for a runnable scan step.
 */
package com.duapps.antivirus.security.antivirus.fragment;

public interface ScanTask {
    public void execute();
}
