package com.baidu.resultcard.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.resultcard.ResultCardContext;

/**
 * The recommendation card that result pages show: the title and line of one sister app and an
 * install button that opens its Google Play page (referrer names the entry key).
 */
public class ResultCardView extends FrameLayout {
    private final ResultCardContext.Recommendation recommendation;
    private final String key;
    private OnClickListener cardClickListener;

    public ResultCardView(Context context, ResultCardContext.Recommendation recommendation, String key) {
        super(context);
        this.recommendation = recommendation;
        this.key = key;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(recommendation.titleRes);
        TextView desc = new TextView(context);
        desc.setText(recommendation.descRes);
        Button install = new Button(context);
        install.setText(com.duapps.antivirus.R.string.grid_rc_install);
        install.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListener != null) {
                    cardClickListener.onClick(ResultCardView.this);
                }
                openStore();
            }
        });
        box.addView(title);
        box.addView(desc);
        box.addView(install);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The host card's listener, told of a tap before the store opens (it reports the click). */
    public void setCardOnClickListener(OnClickListener listener) {
        cardClickListener = listener;
    }

    public String getPackageName() {
        return recommendation.packageName;
    }

    /** The Play store address of the recommended app, with this card's entry as referrer. */
    public String getStoreUrl() {
        return "https://play.google.com/store/apps/details?id=" + recommendation.packageName
                + "&referrer=" + Uri.encode("utm_source=resultcard&utm_medium=" + key);
    }

    void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser nor store: nothing to open
        }
    }
}
