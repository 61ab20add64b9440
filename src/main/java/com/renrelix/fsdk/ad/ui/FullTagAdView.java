/*
 * A call card where the user assigns a category to the caller's number, with a container for an
 * ad. It has two panes that onClick swaps by visibility: the main pane with header, number,
 * carrier and three quick tags, and a form of eleven category options plus a button back.
 * createView must run first, because bindData dereferences the cached views without null checks. A
 * category click shows a thank-you toast, marks the number as tagged and reports it with its
 * category code.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.init.SdkInitializer;
import app.util.BlockSettings;
import app.util.TimeFormatter;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import net.selladex.RensaZaApi;

/**
 * Full tag card.
 */
public final class FullTagAdView extends BaseAdCard implements View.OnClickListener {
    private View rootView;
    /**
     * Hidden together with tagLayout and the base class's labelView and infoView while the form is
     * shown.
     */
    private View expandedLayout;
    private TextView numberText;
    private TextView serverText;
    private View tagLayout;
    private TextView spamTag;
    private TextView scamTag;
    private TextView expressTag;
    private TextView moreTagText;
    private LinearLayout adContainer;
    /**
     * Holds the full option list; it is invisible while the main pane is shown.
     */
    private View moreTagForm;
    private TextView topNumberText;
    private TextView spamOption;
    private TextView expressOption;
    private TextView scamOption;
    private TextView transportationOption;
    private TextView shoppingOption;
    private TextView foodOption;
    private TextView serviceOption;
    private TextView healthOption;
    private TextView educationOption;
    private TextView travelOption;
    private TextView hotelOption;
    /**
     * Returns from the form to the main pane, while moreTagText opens the form.
     */
    private TextView moreTagButton;

    public FullTagAdView(PhoneNumberInfo info, int pid, int scene, boolean isMiss, long ringTime, boolean outGoing) {
        super(info, pid, scene, isMiss, ringTime, outGoing);
    }

    @Override
    public final void createView() {
        // Without a context nothing is inflated, so bindData then does nothing and getView returns
        // null.
        if (this.contextRef != null) {
            // SDK initialization runs with the card's context before the layout is inflated, on
            // every createView call.
            SdkInitializer.init(this.contextRef.get());
            this.rootView = View.inflate(this.contextRef.get(), LayoutResources.renrelix_tag_full_layout, null);
            this.expandedLayout = this.rootView.findViewById(ViewIdentifiers.ll1);
            this.numberText = ((TextView)this.rootView.findViewById(ViewIdentifiers.renrelix_number));
            this.serverText = ((TextView)this.rootView.findViewById(ViewIdentifiers.renrelix_server));
            this.tagLayout = this.rootView.findViewById(ViewIdentifiers.tag_ll);
            this.spamTag = ((TextView)this.rootView.findViewById(ViewIdentifiers.renrelix_tag_spam));
            this.scamTag = ((TextView)this.rootView.findViewById(ViewIdentifiers.renrelix_tag_scam));
            this.expressTag = ((TextView)this.rootView.findViewById(ViewIdentifiers.renrelix_tag_express));
            this.moreTagText = ((TextView)this.rootView.findViewById(ViewIdentifiers.more_tag_tv));
            this.adContainer = ((LinearLayout)this.rootView.findViewById(ViewIdentifiers.renrelix_ad_container));
            this.moreTagForm = this.rootView.findViewById(ViewIdentifiers.more_tag_form);
            this.topNumberText = ((TextView)this.rootView.findViewById(ViewIdentifiers.top_number_tv));
            this.spamOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv1));
            this.expressOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv2));
            this.scamOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv3));
            this.transportationOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv4));
            this.shoppingOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv5));
            this.foodOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv6));
            this.serviceOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv7));
            this.healthOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv8));
            this.educationOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv9));
            this.travelOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv10));
            this.hotelOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv11));
            this.moreTagButton = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv12));
        }
    }

    @Override
    public final void bindData() {
        if ((this.contextRef != null) && (this.numberInfo != null)) {
            // The duration is formatted even when it is zero, unlike ExpandableTagAdView, which
            // hides its time row; the string is handed to the base class's setupHeader.
            String timeStr = TimeFormatter.formatTimestamp(this.callDuration);
            setupHeader(this.rootView, timeStr);
            this.numberText.setText(this.numberInfo.number);
            this.serverText.setText(this.numberInfo.carrier);
            this.spamTag.setOnClickListener(this);
            this.scamTag.setOnClickListener(this);
            this.expressTag.setOnClickListener(this);
            this.moreTagText.setOnClickListener(this);
            // The number appears twice: once in the main pane and once at the top of the form.
            this.topNumberText.setText(this.numberInfo.number);
            this.spamOption.setOnClickListener(this);
            this.expressOption.setOnClickListener(this);
            this.scamOption.setOnClickListener(this);
            this.transportationOption.setOnClickListener(this);
            this.shoppingOption.setOnClickListener(this);
            this.foodOption.setOnClickListener(this);
            this.serviceOption.setOnClickListener(this);
            this.healthOption.setOnClickListener(this);
            this.educationOption.setOnClickListener(this);
            this.travelOption.setOnClickListener(this);
            this.hotelOption.setOnClickListener(this);
            this.moreTagButton.setOnClickListener(this);
        }
    }

    @Override
    public final void setBackground(int resId) {
        // Paints the whole root view, and any resource id is passed through once the view exists.
        if (this.rootView != null)
            this.rootView.setBackgroundResource(resId);
    }

    @Override
    public final LinearLayout getAdContainer() {
        return this.adContainer;
    }

    @Override
    public final View getView() {
        return this.rootView;
    }

    @Override
    public final void onClick(View view) {
        // labelView and infoView come from the base class and may be null, hence the checks;
        // INVISIBLE rather than GONE keeps each pane's layout space, so switching panes does not
        // move the other views.
        if (view == this.moreTagButton) {
            if (this.labelView != null)
                this.labelView.setVisibility(View.VISIBLE);
            if (this.infoView != null)
                this.infoView.setVisibility(View.VISIBLE);
            this.expandedLayout.setVisibility(View.VISIBLE);
            this.tagLayout.setVisibility(View.VISIBLE);
            this.moreTagForm.setVisibility(View.INVISIBLE);
        } else if (view == moreTagText) {
            // Opening the form hides every part of the main pane and shows the option list.
            if (this.labelView != null)
                this.labelView.setVisibility(View.INVISIBLE);
            if (this.infoView != null)
                this.infoView.setVisibility(View.INVISIBLE);
            this.expandedLayout.setVisibility(View.INVISIBLE);
            this.tagLayout.setVisibility(View.INVISIBLE);
            this.moreTagForm.setVisibility(View.VISIBLE);
        } else {
            // tag and label default to -1 and ""; each quick tag shares its block with the
            // matching option, so spamTag and spamOption both give 14 and Spam.
            BlockSettings settings = BlockSettings.getInstance();
            int tag = -1;
            String label = "";
            if ((view == this.spamOption) || (view == this.spamTag)) {
                tag = 14;
                label = "Spam";
            }

            if ((view == this.expressOption) || (view == this.expressTag)) {
                tag = 4;
                label = "Express";
            }

            if ((view == this.scamOption) || (view == this.scamTag)) {
                tag = 13;
                label = "Scam";
            }

            if (view == this.transportationOption) {
                tag = 5;
                label = "Transportation";
            }

            if (view == this.shoppingOption) {
                tag = 12;
                label = "Shopping";
            }

            if (view == this.foodOption) {
                tag = 2;
                label = "Food";
            }

            if (view == this.serviceOption) {
                tag = 1;
                label = "Service";
            }

            if (view == this.healthOption) {
                tag = 6;
                label = "Health";
            }

            // The last three options have no quick tag on this card; hotelOption, for example,
            // gives 3 and Hotel.
            if (view == this.educationOption) {
                tag = 10;
                label = "Education";
            }

            if (view == this.travelOption) {
                tag = 7;
                label = "Travel";
            }

            if (view == this.hotelOption) {
                tag = 3;
                label = "Hotel";
            }

            // Toast on the SDK application context, then the number is marked as tagged, then the
            // number, its E.164 form, the label and the code are reported.
            Toast.makeText(RenreLixSdk.getAppContext(), StringResources.du_caller_thanks, Toast.LENGTH_LONG).show();
            BlockSettings.markTagged(this.numberInfo.number);
            RensaZaApi.reportAndStore(this.numberInfo.number, this.numberInfo.e164, label, tag);
        }
    }
}
