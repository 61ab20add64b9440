/*
 * Shows a native ad as a 180 dp trigger card. It inflates a content layout for type code 0, an app
 * layout for 1, and nothing for other codes. After the parent's view lookup, it hides the view
 * with id mopub unless the ad comes from the MP channel.
 */
package com.duapps.antivirus.card.adview;

import android.content.Context;
import android.view.View;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;
import com.duapps.antivirus.card.ui.AdmobAdView;

public class AdmobTriggerCardView extends AdmobAdView {

    @Override
    public int getDesirePostHeight() {
        return Utils.dip2px(getContext(), 180);
    }

    @Override
    protected void buildLayout() {
        int type = nativeAd.getAdmobAdType();
        if (type == 0) {
            inflate(getContext(), R.layout.ad_trigger_admob_content, this);
        } else if (type == 1) {
            inflate(getContext(), R.layout.ad_trigger_admob_app, this);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        if (nativeAd.getAdChannelType() != DuNativeAd.CHANNEL_TYPE_MP) {
            findViewById(R.id.mopub).setVisibility(View.GONE);
        }
    }

    public AdmobTriggerCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }
}
