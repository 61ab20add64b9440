/*
 * SimpleAdapter binder that writes String data straight into TextViews and returns true. For any
 * other view or data it returns false so the adapter uses its default binding.
 */
package com.duapps.antivirus.base;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

/**
 * Set string value into the TextView.
 *
 */
class TextViewBinder implements SimpleAdapter.ViewBinder {
    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if (view instanceof TextView && data instanceof String) {
            TextView text = (TextView) view;
            text.setText((String) data);
            return true;
        }

        return false;
    }
}
