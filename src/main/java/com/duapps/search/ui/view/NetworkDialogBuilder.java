/*
 * Builds a themed dialog offering mobile-data and WLAN choices plus a cancel control, configured
 * through chained setters before create is called. create inflates the layout, sizes the dialog
 * from the screen width, and wires a click handler only for each listener set at that moment, so
 * setters called afterwards do not change a dialog already created. The mobile and WLAN handlers
 * first change their own icon and text colour and then call their listener with the dialog. The
 * dialog is returned without being shown.
 */
package com.duapps.search.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.search.R;

public class NetworkDialogBuilder {
    Context context;

    private String title;
    DialogInterface.OnClickListener wlanListener;
    DialogInterface.OnClickListener mobileListener;
    DialogInterface.OnClickListener cancelListener;
    /**
     * These view fields are filled by create and read by the click handlers at click time, so they
     * refer to the views from the most recent create call.
     */
    ImageView wlanImage;
    ImageView mobileImage;

    TextView wlanText;
    TextView mobileText;
    ImageView cancelImage;

    public NetworkDialogBuilder(Context context) {
        this.context = context;
    }

    public NetworkDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public NetworkDialogBuilder setMobileListener(DialogInterface.OnClickListener
                                                          mobileListener) {
        this.mobileListener = mobileListener;
        return this;
    }

    public NetworkDialogBuilder setWlanListener(DialogInterface.OnClickListener
                                                        wlanListener) {
        this.wlanListener = wlanListener;
        return this;
    }

    public NetworkDialogBuilder setCancelListener(DialogInterface.OnClickListener
                                                          cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public ThemedDialog create() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ThemedDialog dialog = new ThemedDialog(context, R.style.FullHeightDialog);
        View view = inflater.inflate(R.layout.search_enable_network_dialog_layout, null);
        wlanImage = (ImageView) view.findViewById(R.id.search_wlan_image);
        wlanText = (TextView) view.findViewById(R.id.search_wlan_text);
        mobileImage = (ImageView) view.findViewById(R.id.search_mobile_image);
        mobileText = (TextView) view.findViewById(R.id.search_mobile_text);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The width is the screen width minus the margin on both sides, so a 1080 px screen with a
        // 48 px margin gives 984 px; the height wraps the content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(screenWidth - context.getResources().getDimensionPixelSize(R.dimen.yahoo_search_dialog_margin) * 2, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (mobileListener != null) {
            view.findViewById(R.id.search_mobile_image).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View view) {
                    mobileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.search_mobile_enable));
                    mobileText.setTextColor(Color.parseColor("#FF00D32D"));
                    // The listener receives this dialog and BUTTON1, and it runs after the icon
                    // and colour have changed.
                    mobileListener.onClick(dialog, DialogInterface.BUTTON1);
                }
            });
        }
        if (wlanListener != null) {
            view.findViewById(R.id.search_wlan_image).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View view) {
                    wlanImage.setImageDrawable(context.getResources().getDrawable(R.drawable.search_wlan_enable));
                    wlanText.setTextColor(Color.parseColor("#FF00D32D"));
                    // The listener receives this dialog and BUTTON2, and it runs after the icon
                    // and colour have changed.
                    wlanListener.onClick(dialog, DialogInterface.BUTTON2);
                }
            });
        }
        if (cancelListener != null) {
            // cancelImage is looked up only when a cancel listener exists, so otherwise it stays
            // null.
            cancelImage = (ImageView) view.findViewById(R.id.cancel);
            view.findViewById(R.id.cancel_area).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on the surrounding cancel area are forwarded to the cancel image, so
                    // both routes end in the single listener below.
                    cancelImage.performClick();
                }
            });
            cancelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelListener.onClick(dialog, DialogInterface.BUTTON2);
                }
            });
        }
        // Without a title, the title text from the layout is kept.
        if (title != null) {
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }
        return dialog;
    }
}
