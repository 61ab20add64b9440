/*
 * A call card that lets the user assign a category to the caller's number, with a container for an
 * ad. createView inflates the layout, caches its views and schedules CollapseExpandRunnable.
 * bindData then fills in number, carrier and call time and makes this view the click listener of
 * every tag, option and the close icon, so it must follow createView. In onClick, the Others
 * toggle expands or collapses the ExpandLayout and relabels the three quick tags, the close icon
 * hands off to a listener, and the remaining clicks report a category. The ExpandLayout's expanded
 * flag is state shared with CollapseExpandRunnable, and it decides what a quick tag reports.
 */
package com.renrelix.fsdk.ad.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.BlockSettings;
import app.util.TimeFormatter;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.widget.ExpandLayout;
import com.renrelix.fsdk.global.GlobalActions;
import net.selladex.RensaZaApi;

public final class ExpandableTagAdView extends BaseAdCard implements View.OnClickListener {
    private View rootView;
    /**
     * Package-private, with adContainer, so TagAdOutsideTouchListener can read their on-screen
     * bounds; setBackground also paints this view rather than the root.
     */
    View contentView;
    LinearLayout adContainer;
    /**
     * The three quick tags change meaning with expandLayout.expanded: this one is Spam when
     * collapsed and Education when expanded, scamTag is Scam or Hotel, and expressTag is Express
     * or Travel.
     */
    private TextView toggleSpamTag;
    private TextView scamTag;
    private TextView expressTag;
    /**
     * Toggles the expand layout; it reads Others while collapsed and shows a close label while
     * expanded.
     */
    private TextView moreTagText;
    private TextView callTimeText;
    private TextView callNumberText;
    private TextView callServerText;
    private ImageView closeImage;
    /**
     * Its expanded flag is set by CollapseExpandRunnable and by the Others toggle, and onClick
     * reads it to pick a quick tag's category.
     */
    ExpandLayout expandLayout;
    /**
     * Fixed-category options: each reports the same code whatever the expand state is.
     */
    private TextView spamOption;
    private TextView expressOption;
    private TextView scamOption;
    private TextView transportationOption;
    private TextView shoppingOption;
    private TextView foodOption;
    private TextView serviceOption;
    private TextView healthOption;
    /**
     * Reused by TagAdOutsideTouchListener for the content bounds on every touch, which avoids
     * allocating a new Rect each time.
     */
    Rect touchRect = new Rect();

    public ExpandableTagAdView(PhoneNumberInfo info,
                               int pid, int scene, boolean isMiss,
                               long ringTime, boolean outGoing) {
        super(info, pid, scene, isMiss, ringTime, outGoing);
    }

    @Override
    public final void createView() {
        // Without a context nothing is inflated and every view field stays null, so bindData then
        // does nothing and getView returns null.
        if (this.contextRef != null) {
            this.rootView = View.inflate(this.contextRef.get(), LayoutResources.renrelix_tag_layout, null);
            this.toggleSpamTag = ((TextView)this.rootView.findViewById(ViewIdentifiers.du_caller_tag_spam));
            this.scamTag = ((TextView)this.rootView.findViewById(ViewIdentifiers.du_caller_tag_scam));
            this.expressTag = ((TextView)this.rootView.findViewById(ViewIdentifiers.du_caller_tag_express));
            this.moreTagText = ((TextView)this.rootView.findViewById(ViewIdentifiers.more_tag_tv));
            this.callTimeText = ((TextView)this.rootView.findViewById(ViewIdentifiers.du_caller_call_info_time));
            this.callNumberText = ((TextView)this.rootView.findViewById(ViewIdentifiers.du_caller_call_info_number));
            this.callServerText = ((TextView)this.rootView.findViewById(ViewIdentifiers.du_caller_call_info_server));
            this.closeImage = ((ImageView)this.rootView.findViewById(ViewIdentifiers.du_caller_call_info_close));
            this.adContainer = ((LinearLayout)this.rootView.findViewById(ViewIdentifiers.renrelix_ad_container));
            this.contentView = this.rootView.findViewById(ViewIdentifiers.content);

            // The root's touch listener closes the card on touches outside the content and ad
            // areas, so it depends on contentView and adContainer being found just above.
            this.rootView.setOnTouchListener(new TagAdOutsideTouchListener(this));
            TextView appNameView = (TextView)this.rootView.findViewById(ViewIdentifiers.app_name_tv);
            BlockSettings settings = BlockSettings.getInstance();
            String appName = settings.getAppName();
            // TextUtils.isEmpty is true for both null and "", so the name row shows only when a
            // name is configured.
            if (!TextUtils.isEmpty(appName)) {
                appNameView.setVisibility(View.VISIBLE);
                appNameView.setText(appName);
            } else {
                appNameView.setVisibility(View.GONE);
            }
            this.expandLayout = ((ExpandLayout)this.rootView.findViewById(ViewIdentifiers.expand_layout));
            this.spamOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv1));
            this.expressOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv2));
            this.scamOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv3));
            this.transportationOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv4));
            this.shoppingOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv5));
            this.foodOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv6));
            this.serviceOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv7));
            this.healthOption = ((TextView)this.rootView.findViewById(ViewIdentifiers.tv8));
            // Ten milliseconds later, on the expand layout's handler, CollapseExpandRunnable
            // clears expanded and zeroes the content height without animation, so the card starts
            // in the state where onClick reads the quick tags as Spam, Express and Scam.
            this.expandLayout.postDelayed(new CollapseExpandRunnable(this), 10L);
        }
    }

    @Override
    public final void bindData() {
        // The views are dereferenced without null checks, so createView must have run with a
        // context; a missing numberInfo skips binding entirely and leaves no click listeners
        // attached.
        if ((this.contextRef != null) && (this.numberInfo != null)) {
            this.toggleSpamTag.setOnClickListener(this);
            this.scamTag.setOnClickListener(this);
            this.expressTag.setOnClickListener(this);
            this.moreTagText.setOnClickListener(this);
            // A zero or negative duration hides the time row instead of showing a formatted zero.
            if (this.callDuration > 0L) {
                this.callTimeText.setText(TimeFormatter.formatTimestamp(this.callDuration));
            } else {
                this.callTimeText.setVisibility(View.GONE);
            }
            this.callNumberText.setText(this.numberInfo.number);
            this.callServerText.setText(this.numberInfo.carrier);
            this.closeImage.setOnClickListener(this);
            this.spamOption.setOnClickListener(this);
            this.expressOption.setOnClickListener(this);
            this.scamOption.setOnClickListener(this);
            this.transportationOption.setOnClickListener(this);
            this.shoppingOption.setOnClickListener(this);
            this.foodOption.setOnClickListener(this);
            this.serviceOption.setOnClickListener(this);
            healthOption.setOnClickListener(this);
        }
    }

    @Override
    public final void setBackground(int resId) {
        // Ignores non-positive resource ids and calls made before createView.
        if ((this.contentView != null) && (resId > 0))
            this.contentView.setBackgroundResource(resId);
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
        // The close icon prefers the card's setting listener and falls back to global action 23
        // only when none is set.
        if (view == this.closeImage) {
            if (settingListener != null) {
                settingListener.onAction();
            } else {
                GlobalActions.dispatch(23);
            }
        } else if (view == this.moreTagText) {
            // The three quick tags switch between the common and the extra categories
            if (this.expandLayout.expanded) {
                // Collapsing: the flag is flipped before animateToggle runs, then the quick tags
                // get back their Spam, Express and Scam labels and icons and the toggle reads
                // Others.
                this.expandLayout.expanded = false;
                this.expandLayout.animateToggle(this.expandLayout.animDuration);
                this.toggleSpamTag.setText(StringResources.du_caller_tag_spam);
                Drawable drawable4 = contextRef.get().getResources().getDrawable(ResourceIds.renrelix_ad_spam_selector);
                // setCompoundDrawables draws with the drawable's current bounds, which start
                // empty, so each icon is given its minimum width and height before it is attached.
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                this.toggleSpamTag.setCompoundDrawables(null, drawable4, null, null);
                this.expressTag.setText(StringResources.du_caller_tag_express);
                Drawable drawable3 = contextRef.get().getResources().getDrawable(ResourceIds.renrelix_ad_express_selector);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                this.expressTag.setCompoundDrawables(null, drawable3, null, null);
                this.scamTag.setText(StringResources.du_caller_tag_scam);
                Drawable drawable2 = contextRef.get().getResources().getDrawable(ResourceIds.renrelix_ad_scam_selector);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                this.scamTag.setCompoundDrawables(null, drawable2, null, null);
                this.moreTagText.setText(StringResources.du_caller_others);
                Drawable drawable1 = contextRef.get().getResources().getDrawable(ResourceIds.renrelix_ad_other_selector);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                this.moreTagText.setCompoundDrawables(null, drawable1, null, null);
            } else {
                // Expanding: the quick tags become Education, Travel and Hotel, and the toggle
                // switches to a close label and icon.
                this.expandLayout.expanded = true;
                this.expandLayout.animateToggle(this.expandLayout.animDuration);
                this.toggleSpamTag.setText(StringResources.du_caller_tag_education);
                Drawable drawable1 = this.contextRef.get().getResources().getDrawable(ResourceIds.renrelix_ad_education_selector);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                this.toggleSpamTag.setCompoundDrawables(null, drawable1, null, null);
                this.expressTag.setText(StringResources.du_caller_tag_travel);
                Drawable drawable2 = this.contextRef.get().getResources().getDrawable(ResourceIds.renrelix_ad_travel_selector);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                this.expressTag.setCompoundDrawables(null, drawable2, null, null);
                this.scamTag.setText(StringResources.du_caller_tag_hotel);
                Drawable drawable3 = this.contextRef.get().getResources().getDrawable(ResourceIds.renrelix_ad_hotel_selector);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                this.scamTag.setCompoundDrawables(null, drawable3, null, null);
                this.moreTagText.setText(StringResources.du_caller_tag_close);
                Drawable drawable4 = this.contextRef.get().getResources().getDrawable(ResourceIds.dc_close_blue);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                this.moreTagText.setCompoundDrawables(null, drawable4, null, null);
            }
        } else {
            // Here the click is a category choice. tag and label start at -1 and ""; the ifs are
            // independent, but each compares against a different view, so the block for the
            // clicked view is the one that assigns them.
            BlockSettings settings = BlockSettings.getInstance();
            int tag = -1;
            String label = "";
            if (view == this.spamOption) {
                tag = 14;
                label = "Spam";
            }

            if (view == this.expressOption) {
                tag = 4;
                label = "Express";
            }

            if (view == this.scamOption) {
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

            // Quick tags read the expand state at click time: tapping toggleSpamTag while expanded
            // gives 10 and Education, while collapsed 14 and Spam, the same as spamOption.
            if (view == this.toggleSpamTag) {
                if (this.expandLayout.expanded) {
                    tag = 10;
                    label = "Education";
                } else {
                    tag = 14;
                    label = "Spam";
                }
            }

            if (view == this.expressTag) {
                if (this.expandLayout.expanded) {
                    tag = 7;
                    label = "Travel";
                } else {
                    tag = 4;
                    label = "Express";
                }
            }

            if (view == this.scamTag) {
                if (this.expandLayout.expanded) {
                    tag = 3;
                    label = "Hotel";
                } else {
                    tag = 13;
                    label = "Scam";
                }
            }

            // The thank-you toast uses the SDK's application context rather than the card's; the
            // number is then marked as tagged before the report call receives the number, its
            // E.164 form, the label and the code.
            Toast.makeText(RenreLixSdk.getAppContext(), StringResources.du_caller_thanks, Toast.LENGTH_LONG).show();
            BlockSettings.markTagged(this.numberInfo.number);
            RensaZaApi.reportAndStore(this.numberInfo.number, this.numberInfo.e164, label, tag);
        }
    }
}
