/*
 * Shows a native ad as a trigger card whose layout follows the ad: the small layout when there is
 * no cover URL, the large one otherwise. findViews hides the view with id mopub for channels other
 * than MP and rounds only the top corners of the cover by 3 dp. After the parent's binding,
 * bindData adds an AdChoicesView for FB-channel ads.
 */
package com.duapps.antivirus.card.adview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;
import com.duapps.antivirus.card.ui.MopubAdCardView;
import com.duapps.antivirus.handler.DisplayUtils;
import com.facebook.ads.AdChoicesView;

public class TriggerCardView extends MopubAdCardView {

    private LinearLayout adChoicesContainer;

    @Override
    protected void buildLayout() {
        if (TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
            inflate(getContext(), R.layout.ad_trigger_small, this);
        } else {
            inflate(getContext(), R.layout.ad_trigger_large, this);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        adChoicesContainer = (LinearLayout) findViewById(R.id.fb_adchoices_view);
        if (nativeAd.getAdChannelType() != DuNativeAd.CHANNEL_TYPE_MP) {
            findViewById(R.id.mopub).setVisibility(View.GONE);
        }
        // The cover found in the layout must be a RoundImageView, or the cast throws. Only the
        // top-left and top-right corners get the radius; the bottom corners stay square.
        if (coverImage != null) {
            int cornerRadius = DisplayUtils.dpToPxLegacy(getContext(), 3f);
            ((RoundImageView) coverImage).setCornerRadii(cornerRadius, cornerRadius, 0, 0);
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        if (nativeAd != null && nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_FB) {
            // For FB ads, getRealData must be a Facebook NativeAd, or the cast throws.
            com.facebook.ads.NativeAd fbNativeAd = (com.facebook.ads.NativeAd) nativeAd.getRealData();
            AdChoicesView adChoicesView = new AdChoicesView(getContext(), fbNativeAd, true);
            adChoicesContainer.addView(adChoicesView);
            adChoicesContainer.setVisibility(VISIBLE);
        }
    }

    public TriggerCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }
}
