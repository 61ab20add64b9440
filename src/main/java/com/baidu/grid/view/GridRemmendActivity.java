package com.baidu.grid.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.baidu.common.download.AdData;
import com.baidu.scenery.ContextHolder;
import com.baidu.scenery.IdResources;
import com.baidu.scenery.LayoutResources;

public class GridRemmendActivity extends FragmentActivity {

    private static final String ADDATA = "addata";

    private AdData mAdData;


    /**
     * Null ad data starts nothing. The activity class is chosen by screen type; init checks
     * isDefaultScreen again to pick the matching fragment.
     */
    public static void show(Context context, AdData adData, String from) {
        if (adData == null) {
            return;
        }
        Intent intent;
        if(adData.isDefaultScreen()){
            intent = new Intent(ContextHolder.getContext(), GridRemmendActivity.class);
        }else{
            intent = new Intent(ContextHolder.getContext(), GridRecommendFullScreenActivity.class);
        }
        // The cast requires AdData to be Parcelable; init reads it back with getParcelableExtra
        // under the same key.
        intent.putExtra(ADDATA, (Parcelable) adData);
        intent.putExtra(RecommendFragment.FROM, from);
        // A non-Activity context cannot start an activity without NEW_TASK; the page is also kept
        // out of recents.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_grid_recommed);
        init(getIntent());
    }

    /**
     * Runs from both onCreate and onNewIntent, so every new intent builds a fresh fragment for its
     * ad. The intent must carry ad data.
     */
    private void init(Intent intent) {
        if (intent != null) {
            mAdData = intent.getParcelableExtra(ADDATA);
            String from = intent.getStringExtra(RecommendFragment.FROM);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            RecommendFragment displayFg = null;
            if(mAdData.isDefaultScreen()){
                displayFg = RecommendFragment.newInstance(mAdData, from);
            }else{
                displayFg = FullScreenRecommendFragment.newInstance(mAdData, from);
            }
            ft.b(IdResources.fl_content_contianer, displayFg);
            ft.c();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

}
