/*
 * Full-screen recommendation fragment that hides the title container entirely instead of restyling
 * it. Creation mirrors the parent and uses the same argument keys.
 */
package com.baidu.grid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.common.download.AdData;
import com.baidu.scenery.IdResources;

public class FullScreenRecommendFragmentWithoutTitlebar extends FullScreenRecommendFragment {

    public static RecommendFragment newInstance(AdData adData, String from) {
        RecommendFragment fragment = new FullScreenRecommendFragmentWithoutTitlebar();
        Bundle bundle = new Bundle();
        bundle.putParcelable("addata", adData);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces the parent handling without calling super, so no transparency is applied; a missing
     * container is tolerated.
     */
    @Override
    protected void handleTitleBar() {
        LinearLayout titleLayout = (LinearLayout)findViewById(IdResources.ll_title_container);
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
    }

}
