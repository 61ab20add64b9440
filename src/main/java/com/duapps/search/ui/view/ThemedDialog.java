package com.duapps.search.ui.view;

import android.app.Dialog;
import android.content.Context;

/** A dialog in the given theme (the search module's full-height dialog style). */
public class ThemedDialog extends Dialog {
    public ThemedDialog(Context context, int theme) {
        super(context, theme);
    }
}
