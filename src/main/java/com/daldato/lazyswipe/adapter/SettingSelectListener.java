package com.daldato.lazyswipe.adapter;

/**
 * Told the type of a setting row after its click is handled. It is not called when a disabled
 * row's click is rejected.
 */
public interface SettingSelectListener {
    void onSelected(int type);
}
