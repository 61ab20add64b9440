package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A progress dialog that sets every TextView in its window to size 16 once it is created.
 */
class ShareToHideActivity$1 extends ProgressDialog {
    final ShareToHideActivity activity;

    ShareToHideActivity$1(ShareToHideActivity activity, Context context, int theme) {
        super(context, theme);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = this.getWindow().getDecorView();
        applyTextSize(decorView);
    }

    /**
     * Recurses depth-first into ViewGroups. Leaf TextViews, buttons included, get 16 in
     * scaled-pixel units.
     */
    private void applyTextSize(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) view;

            int n = root.getChildCount();
            for (int i = 0; i < n; i++) {
                View child = root.getChildAt(i);
                applyTextSize(child);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTextSize(16);
        }
    }
}
