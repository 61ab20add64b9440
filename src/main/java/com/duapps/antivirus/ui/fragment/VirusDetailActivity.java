/*
 * Hosts VirusDetailFragment under a title bar whose back action finishes the activity, and passes
 * the intent's argument bundle on to the fragment. After fragments resume, a content fragment that
 * implements ClickableItem can supply a settings button for the title bar.
 */
package com.duapps.antivirus.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.security.antivirus.fragment.VirusDetailFragment;

/**
 * 病毒详情页面
 */
public class VirusDetailActivity extends SingleInstanceActivity {

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virus_detail);
        titleBar = TitleBar.create(this, R.id.title_bar).setTitleRes(R.string.virus_details_title)
                .setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        finish();
                    }
                });
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only when the container is empty, so a fragment restored after
        // recreation is not duplicated.
        if (fragmentManager.findFragmentById(R.id.content) == null) {
            Fragment fragment = new VirusDetailFragment();
            fragment.setArguments(getIntent().getBundleExtra("argument"));
            fragmentManager.beginTransaction().add(R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof ClickableItem) {
            ClickableItem clickableItem = (ClickableItem) fragment;
            int viewType = clickableItem.getViewType();
            // A view type of zero or below leaves the title bar without a settings button.
            if (viewType > 0) {
                titleBar.setSettingsButton(viewType, clickableItem.getClickListener());
            }
        }
    }
}
