/*
 * The same detail page as RecommendFragment, but with the title container hidden. newInstance
 * builds the same argument bundle, so onCreate reads the ad the same way. handleTitleBar hides the
 * container instead of filling it, and does nothing when the layout has no such container.
 */
package com.baidu.grid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.common.download.AdData;
import com.baidu.scenery.IdResources;

public class RecommendFragmentWithoutTitleBar extends RecommendFragment implements View.OnClickListener {

    public static RecommendFragmentWithoutTitleBar newInstance(AdData adData, String from) {
        RecommendFragmentWithoutTitleBar fragment = new RecommendFragmentWithoutTitleBar();

        Bundle bundle = new Bundle();
        bundle.putParcelable(ADDATA, adData);
        bundle.putString(FROM, from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void handleTitleBar() {
        LinearLayout titleLayout = (LinearLayout) findViewById(IdResources.ll_title_container);
        if(titleLayout != null){
            titleLayout.setVisibility(View.GONE);
        }
    }


}
