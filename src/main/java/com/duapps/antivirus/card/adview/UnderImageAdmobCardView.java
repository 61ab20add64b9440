/*
 * Shows a native ad as a 233 dp card, inflating the content layout for type code 0 and the install
 * layout for 1, and nothing for other codes. All view lookup and binding come from the parent.
 */
package com.duapps.antivirus.card.adview;

import android.content.Context;

import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;
import com.duapps.antivirus.card.ui.AdmobAdView;

public class UnderImageAdmobCardView extends AdmobAdView {

    @Override
    protected void buildLayout() {
        int type = nativeAd.getAdmobAdType();
        if (type == 0) {
            inflate(getContext(), R.layout.ad_under_image_admob_content, this);
        } else if (type == 1) {
            inflate(getContext(), R.layout.ad_under_image_admob_install, this);
        }
    }

    @Override
    public int getDesirePostHeight() {
        return Utils.dip2px(getContext(), 233);
    }

    public UnderImageAdmobCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }
}
