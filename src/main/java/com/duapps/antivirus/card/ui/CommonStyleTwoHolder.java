/*
 * Inflates the second common card style and keeps its card title, picture, two content lines and
 * action button for the card to bind.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;

public class CommonStyleTwoHolder extends CardHolder {

    /**
     * 创建view
     */
    @Override
    public View createView(Activity context, BaseCard card, int position, EntranceType type) {
        // The row is inflated without a parent, and every field is set only in this method.
        view = LayoutInflater.from(context).inflate(R.layout.result_card_common_style_two, null);
        cardTitle = (TextView) view.findViewById(R.id.card_title);
        picture = (ImageView) view.findViewById(R.id.picture);
        contentLineOne = (TextView) view.findViewById(R.id.content_line_one);
        contentLineTwo = (TextView) view.findViewById(R.id.content_line_two);
        // accCleanButton is the view with id acc_clean, and it is null if the layout has no such
        // view.
        accCleanButton = (TextView) view.findViewById(R.id.acc_clean);
        return view;
    }

    /**
     * cardTitle is the card's heading, found by card_title rather than by the title id the other
     * common styles use.
     */
    public TextView cardTitle;

    public ImageView picture;

    public TextView contentLineOne;

    public TextView contentLineTwo;

    public TextView accCleanButton;
}
