/*
 * SimpleAdapter binder that sets String data on TextViews itself. For any other view or data type
 * it returns false, so SimpleAdapter applies its default binding.
 */
package com.duapps.antivirus.base;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

class TextBinder implements SimpleAdapter.ViewBinder {
    @Override
    public boolean setViewValue(View view, Object data,
            String textRepresentation) {
        if (view instanceof TextView && data instanceof String) {
            ((TextView)view).setText((String)data);
            return true;
        }
        return false;
    }
}
