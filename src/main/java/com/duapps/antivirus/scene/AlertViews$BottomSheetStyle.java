package com.duapps.antivirus.scene;

import android.annotation.SuppressLint;
import android.app.PendingIntent;

import com.duapps.antivirus.R;

@SuppressLint("ParcelCreator")
public class AlertViews$BottomSheetStyle extends AlertViews$Style {

    public AlertViews$BottomSheetStyle() {
        layoutId = R.layout.layout_bottom_sheet_style;
    }

    public AlertViews$BottomSheetStyle setMessage(CharSequence message) {
        actions.add(new AlertViews$ReflectionAction(R.id.message, "setText",
                AlertViews$ReflectionAction.TYPE_CHAR_SEQUENCE, message));
        return this;
    }

    public AlertViews$BottomSheetStyle setPositiveButton(CharSequence text, PendingIntent clickIntent) {
        actions.add(new AlertViews$ReflectionAction(R.id.positive, "setText",
                AlertViews$ReflectionAction.TYPE_CHAR_SEQUENCE, text));
        actions.add(new AlertViews$OnClickAction(R.id.positive, clickIntent));
        return this;
    }

    public AlertViews$BottomSheetStyle setNegativeButton(CharSequence text, PendingIntent clickIntent) {
        actions.add(new AlertViews$ReflectionAction(R.id.negative, "setText",
                AlertViews$ReflectionAction.TYPE_CHAR_SEQUENCE, text));
        actions.add(new AlertViews$OnClickAction(R.id.negative, clickIntent));
        return this;
    }

    public AlertViews$BottomSheetStyle setCheckBox(PendingIntent sendNeverRemindIntent) {
        actions.add(new AlertViews$OnCheckAction(R.id.checkbox, sendNeverRemindIntent));
        return this;
    }
}
