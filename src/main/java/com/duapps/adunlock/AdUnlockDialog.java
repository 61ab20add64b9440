package com.duapps.adunlock;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;

/** Offers the feature the ad unlocks: "turn on" enables it (and reports the click), "cancel" closes. */
public class AdUnlockDialog extends Dialog {
    final AdUnlockState state;
    final String source;
    final Object nativeAd;

    public AdUnlockDialog(Context context, Object nativeAd, final AdUnlockState state, final String source) {
        super(context);
        this.state = state;
        this.source = source;
        this.nativeAd = nativeAd;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(R.string.ad_unlock_message);
        root.addView(text);
        Button on = new Button(context);
        on.setText(R.string.ad_unlock_enable);
        on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUnlockManager.setEnabled(getContext(), state, true);
                AdUnlockManager.reportEnableClick(getContext(), state, source);
                dismiss();
            }
        });
        root.addView(on);
        setContentView(root);
        AdUnlockManager.reportShow(context, state, source);
    }
}
