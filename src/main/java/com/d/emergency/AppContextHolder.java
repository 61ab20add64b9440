package com.d.emergency;

/** Told when new emergency-update data has arrived. */
public interface AppContextHolder {
    void onChanged();
}
