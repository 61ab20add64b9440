package com.duapps.antivirus.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldato.library.DxLibrary;
import com.duapps.antivirus.R;

import java.util.Timer;

/**
 * A dialog built from R.layout.common_dialog with a title row, message, content area and up to
 * three buttons. Each setter makes its own part visible when it is used.
 */
public class CommonDialog extends Dialog {
    private TextView titleView;
    private FontTextView okButton;
    private FontTextView cancelButton;
    private ImageView icon;
    private int iconRes;
    private Drawable iconDrawable;
    private Context context;

    private ScrollView contentHolder;
    private LinearLayout contentHolder2;
    private LinearLayout contentHolder3;
    private View buttonPanel;

    private TextView selectedButton;
    private Timer timer;

    /**
     * Messages with what == 1 are passed to listener, so listener must be set before such a
     * message reaches this handler.
     */
    private Handler handler = new DialogHandler(this);
    ProgressListener listener;

    public CommonDialog(final Context context) {
        super(context, R.style.MyTheme_CustomDialog);
        setContentView(R.layout.common_dialog);
        contentHolder = (ScrollView) findViewById(R.id.content_holder);
        contentHolder2 = (LinearLayout) findViewById(R.id.content_holder2);
        contentHolder3 = (LinearLayout) findViewById(R.id.content_holder3);
        buttonPanel = findViewById(R.id.btn_panel);

        icon = (ImageView) findViewById(R.id.icon);
        okButton = (FontTextView) findViewById(R.id.ok_btn);
        cancelButton = (FontTextView) findViewById(R.id.cancel_btn);
        titleView = (TextView) findViewById(R.id.title);
        this.context = context;
        // Touching outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setTitle(int resId) {
        // Titles given as resources are upper-cased here. setTitleText shows its string unchanged.
        setTitleText(getContext().getString(resId).toUpperCase());
    }

    /**
     * A non-empty title is shown with iconRes if it is nonzero, else with iconDrawable. If neither
     * is set, the icon is hidden and the title takes over the icon's padding. A null or empty
     * title hides the whole title row and the icon.
     */
    public void setTitleText(String title) {
        titleView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            } else if (iconDrawable != null) {
                icon.setImageDrawable(iconDrawable);
            } else {
                titleView.setPadding(icon.getPaddingLeft(), icon.getPaddingTop(), icon.getPaddingRight(),
                        icon.getPaddingBottom());
                icon.setVisibility(View.GONE);
            }
        } else {
            View tv = findViewById(R.id.title_layout);
            tv.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Only the child of the inner scroll holder is replaced, so the title and button panel from
     * the layout stay in place. The constructor's setContentView(int) call does not come here.
     */
    @Override
    public void setContentView(View view) {
        ViewGroup holder = contentHolder;
        holder.removeAllViews();
        holder.addView(view);
    }

    /**
     * Set horizontal padding for the content holder.
     *
     * @param padding left and right padding
     */
    public void setHorizontalPadding(int padding) {
        // Top and bottom padding are kept as they are.
        contentHolder.setPadding(
                padding, contentHolder.getPaddingTop(),
                padding, contentHolder.getPaddingBottom());
    }

    /**
     * Set a simple text message in the dialog.
     *
     * @param resId id of the message string
     */
    public void setMessage(int resId) {
        TextView view = (TextView) findViewById(R.id.message);
        view.setText(resId);
        view.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        TextView view = (TextView) findViewById(R.id.message);
        view.setText(message);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * A zero resId keeps the label the layout already has. delay has no effect on the button.
     */
    public void setOkButton(int resId, View.OnClickListener listener, int delay) {

        // The label is read through ContextHolder's context, not this dialog's context.
        String label = resId != 0 ? DxLibrary.getContext().getResources().getString(resId) : null;
        setOkButton(label, listener, delay);
    }

    /**
     * This shows both the button panel and the OK button. A null label keeps the current text.
     * With a listener, the dialog is dismissed before the listener runs. Without one, a click
     * cancels the dialog, so only then does an OnCancelListener fire.
     */
    public void setOkButton(String label, View.OnClickListener listener, int delay) {
        buttonPanel.setVisibility(View.VISIBLE);

        TextView button = okButton;
        button.setVisibility(View.VISIBLE);
        if (label != null) {
            button.setText(label);
        }
        if (listener != null) {
            button.setOnClickListener(new DismissingClickListener(this, listener));
        } else {
            button.setOnClickListener(new DismissOnClickListener(this));
        }
    }

    /**
     * Set the OK button; clicking it dismisses this dialog.
     *
     * @param resId    - id of string by which the button is labeled.
     * @param listener - listener which is called by clicking the button
     */
    public void setOkButton(int resId, View.OnClickListener listener) {
        setOkButton(resId, listener, 0);
    }

    /**
     * Set the cancel button; clicking it dismisses this dialog.
     *
     * @param resId    - id of string by which the button is labeled.
     * @param listener - listener which is called by clicking the button
     * @param delay    - unused
     */
    public void setCancelButton(int resId, View.OnClickListener listener, int delay) {

        String label = resId != 0 ? DxLibrary.getContext().getResources().getString(resId) : null;
        setCancelButton(label, listener, delay);
    }

    /**
     * Set the cancel button; clicking it dismisses this dialog.
     *
     * @param resId    - id of string by which the button is labeled.
     * @param listener - listener which is called by clicking the button
     */

    public void setCancelButton(int resId, View.OnClickListener listener) {
        String label = resId != 0 ? DxLibrary.getContext().getResources().getString(resId) : null;
        setCancelButton(label, listener, 0);
    }

    public void setOkButton(String label, View.OnClickListener listener) {
        setOkButton(label, listener, 0);
    }

    /**
     * Follows the same rules as setOkButton, applied to the button with id cancel_btn.
     */
    public void setCancelButton(String label, View.OnClickListener listener, int delay) {
        buttonPanel.setVisibility(View.VISIBLE);

        FontTextView button = (FontTextView) findViewById(R.id.cancel_btn);
        button.setVisibility(View.VISIBLE);
        if (label != null) {
            button.setText(label);
        }
        if (listener != null) {
            button.setOnClickListener(new DismissingClickListener(this, listener));
        } else {
            button.setOnClickListener(new DismissOnClickListener(this));
        }
    }

    /**
     * The scan pages' names for the buttons: positive is the OK button, negative the cancel
     * button; the last argument is the unused delay.
     */
    public void setPositiveButton(int resId, View.OnClickListener listener, int delay) {
        setOkButton(resId, listener, delay);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener, int delay) {
        setCancelButton(resId, listener, delay);
    }

    public void setNegativeButtonText(String label, View.OnClickListener listener, int delay) {
        setCancelButton(label, listener, delay);
    }

    /** Hides the button panel and its buttons, so only the buttons set afterwards show. */
    public void prepareButtons() {
        buttonPanel.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    /** Shows button which (as in selectButton) as the highlighted one. */
    public void setButtonStyle(int which) {
        selectButton(which);
    }

    public void setBody(View view) {
        setContentView(view);
    }

    public void setMessageTopMargin(int px) {
        View message = findViewById(R.id.message);
        ViewGroup.LayoutParams params = message.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = px;
            message.setLayoutParams(params);
        }
    }

    // 1: ok button, 2: middle button, 3: cancel button
    public void selectButton(int which) {
        // The chosen button stays selected until the next touch event clears it in
        // dispatchTouchEvent.
        if (which == 1) {
            selectedButton = okButton;
        } else if (which == 2) {
            selectedButton = (TextView) findViewById(R.id.mid_btn);
        } else if (which == 3) {
            selectedButton = (TextView) findViewById(R.id.cancel_btn);
        } else {
            selectedButton = null;
        }
        if (null != selectedButton) {
            selectedButton.setSelected(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch drops the key-driven selection before the event is delivered.
        if (selectedButton != null) {
            selectedButton.setSelected(false);
            selectedButton = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getKeyCode();
        // The search key is consumed and never reaches the dialog. Back cancels and clears the
        // timer, then is handled as usual.
        if (action == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else if (action == KeyEvent.KEYCODE_BACK) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        return super.dispatchKeyEvent(event);
    }

}
