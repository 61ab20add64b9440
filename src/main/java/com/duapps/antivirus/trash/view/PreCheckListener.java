package com.duapps.antivirus.trash.view;

/**
 * CheckBoxPreAction click check listener.
 */
public interface PreCheckListener {
    /**
     * Called in place of the normal click handling, so the box does not toggle by itself.
     */
    void onPreCheck();
}
