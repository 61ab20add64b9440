/*
 * Inflates the rating card and sets the texts of its rate and complain buttons. It keeps the star,
 * content, top and button views for the card to bind.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;

public class RateCardHolder extends CardHolder {

    /**
     * 创建view
     */
    @Override
    public View createView(Activity context, BaseCard card, int position, EntranceType type) {
        // The view is inflated through the application instance, while the button strings are read
        // from the passed activity's resources.
        view = LayoutInflater.from(AntivirusApp.getInstance()).inflate(
                R.layout.resultcard_listviewitem_rate, null);
        rateStar = (RateCardStar) this.view.findViewById(R.id.rate_star);
        rateContent = (TextView) this.view.findViewById(R.id.rate_content_mem);

        rateButton = (TextView) this.view.findViewById(R.id.rate_button);
        // The rate_5_star string is parsed as HTML, so markup inside it renders as styling.
        rateButton.setText(Html.fromHtml(context.getResources().getString(R.string.rate_5_star)));
        topView = (FrameLayout) this.view.findViewById(R.id.rate_topview);
        complainButton = (TextView) this.view.findViewById(R.id.complain_button);
        // getText keeps any styling spans defined in the string resource.
        complainButton.setText(context.getResources().getText(R.string.rate_1_two_4_star));
        // This is looked up by the same id as rateContent, so both fields refer to the same
        // TextView.
        rateContentAlt = (TextView) this.view.findViewById(R.id.rate_content_mem);
        return view;
    }

    public RateCardStar rateStar;

    public TextView rateContent;

    public TextView rateButton;

    public FrameLayout topView;

    public TextView complainButton;

    public TextView rateContentAlt;
}
