/*
 * Builds a dialog from the common_dialog layout and exposes its parts: a title view, a scrolling
 * content holder, a button panel and a custom-view container. Caller views go into the scroll
 * holder through setContentView(View) or into the custom container through addCustomView. Input
 * dispatch is intercepted, so a touch clears any selected view, the search key is swallowed and
 * the back key cancels the timer if one is set. Progress messages reach the dialog's callback
 * through its CommonDialogHandler.
 */
package com.duapps.antivirus.handler;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.duapps.antivirus.R;

import java.util.Timer;

/**
 * 通用对话框
 */
public class CommonDialog extends Dialog {
    /**
     * Messages with what == 1 posted here are forwarded to callback.onProgress, so callback must
     * be set before such a message arrives.
     */
    private Handler handler = new CommonDialogHandler(this);
    TextView titleView;
    private ScrollView contentHolder;
    private View buttonPanel;
    private TextView okButton;
    private TextView selectedView;
    private Context context;
    private LinearLayout customContainer;
    private Timer timer;
    ProgressCallback callback;

    public CommonDialog(Context context) {
        super(context, R.style.MyTheme_CustomDialog);
        // This is the layout-id overload inherited from Dialog, not the View overload below, and
        // it must run before the findViewById calls, which would otherwise find nothing.
        setContentView(R.layout.common_dialog);

        contentHolder = (ScrollView) findViewById(R.id.content_holder);
        buttonPanel = findViewById(R.id.btn_panel);
        okButton = (TextView) findViewById(R.id.ok_btn);
        titleView = (TextView) findViewById(R.id.title);
        customContainer = (LinearLayout) findViewById(R.id.content_holder3);
        this.context = context;

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setTitle(int i) {
        // The string is upper-cased with the default locale, and the view is made visible on every
        // call.
        titleView.setText(getContext().getString(i).toUpperCase());
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentView(View view) {
        // A ScrollView accepts only one direct child, so the old content is removed before the new
        // view is added.
        contentHolder.removeAllViews();
        contentHolder.addView(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A view marked selected loses that state as soon as a touch arrives, before the event is
        // dispatched.
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // 屏蔽搜索键
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Returning true consumes the search key so it is never dispatched further.
            return true;
        }
        // 返回键时取消计时器
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Replaces the contents of the dialog's custom area and centres the view.
     */
    public void addCustomView(View view) {
        if (customContainer != null) {
            customContainer.removeAllViews();
            // The container's own layout params object is reused with its gravity set to centre,
            // so that change stays on the params object.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customContainer.getLayoutParams();
            params.gravity = Gravity.CENTER;
            customContainer.addView(view, params);
        }
    }
}
