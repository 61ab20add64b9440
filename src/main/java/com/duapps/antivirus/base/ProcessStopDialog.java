/*
 * Custom dialog with an optional top image, a title bar, a scrollable content area, an extra
 * content holder and two buttons, all filled in by the caller after construction. The title bar is
 * hidden until setTitle runs, and the button panel is shown only once a button is set. Each button
 * wraps the listener it is given in DismissClickListener; with no listener it gets
 * CancelClickListener instead. The package-visible listener field is what DialogMessageHandler
 * calls, and the handler is built with this dialog. Touches clear the selected view, the search
 * key is swallowed and the back key stops the timer.
 */
package com.duapps.antivirus.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldato.library.DxLibrary;
import com.duapps.antivirus.R;

import java.util.Timer;

public class ProcessStopDialog extends Dialog {

    private final ProcessItem item;
    
    private View buttonPanel;
    private View topImage;
    private View titleLayout;
    private ScrollView scrollView;
    private LinearLayout contentHolder;
    private LinearLayout contentHolder3;
    private TextView okButton;
    private TextView cancelButton;
    private TextView selectedView;
    
    private StopDialogCallback callback;
    private Timer timer;
    private Context context;
    TextView titleView;
    /**
     * Receives the index that DialogMessageHandler takes from a message's arg1; it must be set
     * before such a message arrives.
     */
    SelectionListener listener;
    private Handler handler = new DialogMessageHandler(this);

    public ProcessStopDialog(Context context, ProcessItem item,
            StopDialogCallback callback) {
        super(context, R.style.MyTheme_CustomDialog);
        // This call uses the layout-resource overload. The View overload below is overridden to
        // fill scrollView, which is still null at this point.
        setContentView(R.layout.process_stop_dialog);
        
        topImage = findViewById(R.id.top_img);
        scrollView = (ScrollView) findViewById(R.id.content_holder);
        contentHolder = (LinearLayout) findViewById(R.id.content_holder2);
        contentHolder3 = (LinearLayout) findViewById(R.id.content_holder3);
        titleView = (TextView)findViewById(R.id.title);
        titleLayout = findViewById(R.id.title_layout);
        // The title bar stays hidden until setTitle makes it visible.
        titleLayout.setVisibility(View.GONE);
        buttonPanel =  findViewById(R.id.btn_panel);
        okButton = (TextView)findViewById(R.id.ok_btn);
        cancelButton = (TextView)findViewById(R.id.cancel_btn);
        this.context = context;
        this.item = item;
        this.callback = callback;
        // Touching outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }
  
    public void showTopImage(){
        topImage.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void setTitle(int resId) {
        if(titleLayout.getVisibility()!= View.VISIBLE)
            titleLayout.setVisibility(View.VISIBLE);
        // Only setTitle(int) is overridden here. The resolved string is shown in upper case, so a
        // title "Stop" displays as "STOP".
        titleView.setText(getContext().getString(resId).toUpperCase());
    }
    
    @Override
    public void setContentView(View view) {
       // Replaces whatever the scroll area held with the single given view.
       ViewGroup vp = scrollView;
       vp.removeAllViews();
       vp.addView(view);
    }
    
    public void addContent(View view) {
        // Appends to the extra holder, so repeated calls stack views rather than replacing them.
        contentHolder3.addView(view);
    }
    
    public void setOkButton(int resId, android.view.View.OnClickListener listener, int btnstyle){
            String text = null;
            // A resId of 0 passes null text, which keeps the button's current text. Strings are
            // resolved through DxLibrary's context, not the dialog's.
            if(resId != 0){
                text = DxLibrary.getContext().getResources().getString(resId);
            }
            setOkButton(text, listener, btnstyle);
    }
    public void setOkButton(String text, android.view.View.OnClickListener listener, int btnstyle) {

        // Setting either button reveals the whole button panel.
        buttonPanel.setVisibility(View.VISIBLE);         
        TextView btnView = okButton;
        applyButtonStyle(btnView, btnstyle);
        btnView.setVisibility(View.VISIBLE);
        if (text != null) {
            btnView.setText(text);
        } 
        // Without a listener the button only cancels the dialog, and only while it is showing.
        if (listener != null) {
            btnView.setOnClickListener(new DismissClickListener(this, listener));
        } else {
            btnView.setOnClickListener(new CancelClickListener(this));
        }

    }

    public void setCancelButtonStyle(int btnstyle) 
    {
        applyButtonStyle(cancelButton, btnstyle);
    }
    
    private void applyButtonStyle(TextView btn, int btnstyle)
    {
        // Style 1 selects the "other" button colors; any other value selects the default colors.
        if (btnstyle == 1) {
            btn.setTextColor(context.getResources().getColorStateList(R.color.common_dialog_other_button_color));
        }
        else {
            btn.setTextColor(context.getResources().getColorStateList(R.color.common_dialog_button_color));
        }
    }
    
    public void setCancelButton(int resid, android.view.View.OnClickListener listener, int btnstyle){
        String text = null;
        if(resid != 0){
            text = DxLibrary.getContext().getResources().getString(resid);
        }
        setCancelButton(text,listener,btnstyle);
    }

    public void setCancelButton(int resid, android.view.View.OnClickListener listener){
        String text = null;
        if(resid != 0){
            text = DxLibrary.getContext().getResources().getString(resid);
        }
        setCancelButton(text,listener);
    }
    
    public void setCancelButton(String text, android.view.View.OnClickListener listener) {
        // Style 0 selects the default button colors.
        setCancelButton(text, listener, 0);
    }
    
    public void setCancelButton(String text, android.view.View.OnClickListener listener, int btnstyle) {

        buttonPanel.setVisibility(View.VISIBLE);
        // This looks up the same view the cancelButton field holds, since both use
        // R.id.cancel_btn.
        TextView btnView = (TextView) findViewById(R.id.cancel_btn);
        applyButtonStyle(btnView, btnstyle);
        btnView.setVisibility(View.VISIBLE);
        if (text != null) {
            btnView.setText(text);
        } 
        if (listener != null) {
            btnView.setOnClickListener(new DismissClickListener(this, listener));
        } else {
            btnView.setOnClickListener(new CancelClickListener(this));
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
            // Any touch on the dialog clears the selection highlight before normal dispatch.
            if (selectedView != null) {
                selectedView.setSelected(false);
                selectedView = null;
            }

        return super.dispatchTouchEvent(event);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int key = event.getKeyCode();
        if (key == KeyEvent.KEYCODE_SEARCH) {
            // The search key is consumed so it never reaches the dialog.
            return true;
        }

        // The back key cancels and drops the timer if one exists, then still goes to the dialog so
        // it can close.
        if (key == KeyEvent.KEYCODE_BACK && timer != null) {
            timer.cancel();
            timer = null;
        }
        return super.dispatchKeyEvent(event);
    }
}
