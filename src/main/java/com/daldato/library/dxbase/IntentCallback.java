package com.daldato.library.dxbase;

import android.content.Intent;

/** Called with a broadcast the library listens for. */
public interface IntentCallback {
    void onIntent(Intent intent);
}
