/*
 * Single-method callback taking a DxPreference and an untyped value.
 */
package com.duapps.antivirus.base;

public interface ConfigChangeListener {
    void onChanged(DxPreference preference, Object value);
}
