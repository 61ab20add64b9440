/*
 * Full-screen dialog that shows a spinning image and a message. The spin starts in onStart and is
 * cleared in onStop. setMessage resolves a string resource and shows it at once if the dialog is
 * visible; otherwise onStart writes it when the dialog appears.
 */
package com.duapps.search.ui.view;

import com.duapps.search.R;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;


public class LoadingDialog extends Dialog {

    private TextView messageView;
    private ImageView spinner;
    private String message;

    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.Loading_Dialog_Fullscreen);
        this.context = context;

        setContentView(R.layout.search_loading_dialog_layout);
        messageView = (TextView) findViewById(R.id.loading_text);
        spinner = (ImageView) findViewById(R.id.loading_circle);
    }

    private void startSpin() {
        // Turns the image about its own centre once per second at constant speed, repeating until
        // onStop clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        spinner.startAnimation(rotateAnimation);
    }

    @Override
    protected void onStart() {
        super.onStart();

        startSpin();
        updateText();
    }

    @Override
    protected void onStop() {
        super.onStop();

        spinner.clearAnimation();
    }

    public void setMessage(int resId) {
        message = context.getString(resId);
        // While the dialog is hidden, the text is only stored, and onStart writes it later.
        if (isShowing()) {
            updateText();
        }
    }

    private void updateText() {
        messageView.setText(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the search key keeps it from reaching default dialog handling; every other key
        // falls through.
        if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
