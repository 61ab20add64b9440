/*
 * Adapter callbacks; onRiskCountChanged is passed the level-4 (danger) item count.
 */
package com.duapps.antivirus.security.antivirus.scanner;

public interface ScanAdapterListener {
    public void onDataChanged();

    public void onRiskCountChanged(int size);
}
