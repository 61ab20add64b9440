package com.daldato.library.util;

import android.content.Context;
import android.widget.Toast;

import com.daldato.library.DxLibrary;
import com.daldato.library.thread.ThreadPool;

public final class ToastHelper {
    private ToastHelper() {
    }

    /** Shows the text as a toast of the application, on the main thread. */
    public static void show(final String text, final int duration) {
        final Context c = DxLibrary.getContext();
        if (c == null || text == null) {
            return;
        }
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(c, text, duration).show();
            }
        });
    }
}
