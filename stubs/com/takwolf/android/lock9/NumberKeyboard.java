/*
 * Stand-in for the number-pad helper of the modified Android-Lock9View fork
 * (com.takwolf.android.lock9), which no registry serves. It binds the keys of the PIN layouts
 * (ids number_key_0 .. number_key_9 and number_key_delete) to the four digit boxes and the hidden
 * text field that the lock screens watch.
 */
package com.takwolf.android.lock9;

import android.app.Activity;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class NumberKeyboard implements View.OnClickListener {
    private Activity activity;
    private final boolean reset;
    private final View root;
    private final List<View> keys = new ArrayList<>();
    private List<EditText> inputs = new ArrayList<>();
    private Vibrator vibrator;

    /** reset: the pad of a screen that sets a new PIN; root: the layout holding the keys, or null for the activity's own. */
    public NumberKeyboard(Activity activity, boolean reset, View root) {
        this.activity = activity;
        this.reset = reset;
        this.root = root;
        String[] names = {"number_key_0", "number_key_1", "number_key_2", "number_key_3", "number_key_4",
                "number_key_5", "number_key_6", "number_key_7", "number_key_8", "number_key_9", "number_key_delete"};
        for (int i = 0; i < names.length; i++) {
            int id = activity.getResources().getIdentifier(names[i], "id", activity.getPackageName());
            View key = id == 0 ? null : (root != null ? root.findViewById(id) : activity.findViewById(id));
            if (key != null) {
                key.setTag(i == 10 ? null : String.valueOf(i));
                key.setOnClickListener(this);
                keys.add(key);
            }
        }
    }

    /** The four digit boxes, then the field that holds the whole PIN. */
    public void setInputs(List<EditText> inputs) {
        this.inputs = inputs;
    }

    public void setVibrator(Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    /** Turns the keys on (with empty boxes, ready for a new PIN) or off. */
    public void setKeysEnabled(boolean enabled) {
        if (enabled) {
            for (EditText input : inputs) {
                input.setText("");
            }
        }
        for (View key : keys) {
            key.setEnabled(enabled);
        }
    }

    /** Lets go of the screen. */
    public void release() {
        for (View key : keys) {
            key.setOnClickListener(null);
        }
        keys.clear();
        activity = null;
    }

    @Override
    public void onClick(View key) {
        if (inputs.size() < 5) {
            return;
        }
        if (vibrator != null) {
            vibrator.vibrate(20);
        }
        EditText text = inputs.get(4);
        String pin = text.getText().toString();
        Object digit = key.getTag();
        if (digit == null) {
            if (!pin.isEmpty()) {
                inputs.get(pin.length() - 1 < 4 ? pin.length() - 1 : 3).setText("");
                text.setText(pin.substring(0, pin.length() - 1));
            }
        } else if (pin.length() < 4) {
            inputs.get(pin.length()).setText("*");
            text.setText(pin + digit);
        }
    }
}
