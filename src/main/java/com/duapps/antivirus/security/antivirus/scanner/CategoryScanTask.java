/*
 * Contract for one typed scan category that reports to a TaskListener.
 */
package com.duapps.antivirus.security.antivirus.scanner;

public interface CategoryScanTask {
    void setListener(TaskListener listener);

    void setType(int type);

    void start();

    void cancel();

    int getType();
}
