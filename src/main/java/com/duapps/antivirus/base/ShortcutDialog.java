/*
 * Dialog prompting to add a shortcut. The constructor inflates its layout, caches the title,
 * description, confirm, close and top image views, and upper-cases the confirm label. The setters
 * then fill these in before the dialog is shown.
 */
package com.duapps.antivirus.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;

public class ShortcutDialog extends Dialog {
    private FontTextView titleView, descriptionView;
    private TextView addNowButton;
    private ImageView closeButton;
    private ImageView topImage;

    public ShortcutDialog(Context context) {
        super(context, R.style.MyTheme_TransDialog);
        setContentView(R.layout.dialog_create_shortcut);

        titleView = (FontTextView) findViewById(R.id.title);
        descriptionView = (FontTextView) findViewById(R.id.description);
        addNowButton = (TextView) findViewById(R.id.add_now);
        // Upper-cases only the label text in the layout at construction; text set later is not
        // changed.
        addNowButton.setText(addNowButton.getText().toString().toUpperCase());
        closeButton = (ImageView) findViewById(R.id.close_button);
        topImage = (ImageView) findViewById(R.id.top_img);
    }

    public void setTitleRes(int res) {
        // Resource ids of zero or below are ignored, keeping the layout's default; the description
        // and image setters follow the same rule.
        if (res > 0) {
            titleView.setText(res);
        }
    }

    public void setContentRes(int res) {
        if (res > 0) {
            descriptionView.setText(res);
        }
    }

    public void setIconRes(int res) {
        if (res > 0) {
            topImage.setImageResource(res);
        }
    }

    /**
     * Unlike the other setters there is no id check: the close image and its click handler are
     * always replaced.
     */
    public void setCloseButton(int res, View.OnClickListener l) {
        closeButton.setImageResource(res);
        closeButton.setOnClickListener(l);
    }

    /**
     * Clicking does not dismiss the dialog by itself; a listener that wants that must call
     * dismiss.
     */
    public void setConfirmListener(View.OnClickListener l) {
        addNowButton.setOnClickListener(l);
    }

}
