package com.duapps.antivirus.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.u;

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
        // The title bar's back action only finishes this screen.
        titleBar = TitleBar.create(this, R.id.title_bar).setTitleRes(R.string.virus_details_title)
                .setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        finish();
                    }
                });
        u fragmentManager = f();
        if (fragmentManager.a(R.id.content) == null) {
            Fragment fragment = new VirusDetailFragment();
            fragment.g(getIntent().getBundleExtra("argument"));
            fragmentManager.a().a(R.id.content, fragment).a();
        }
    }

    @Override
    protected void b() {
        super.b();
        Fragment fragment = f().a(R.id.content);
        // A settings button is added only when the current fragment is a ClickableItem with a
        // positive view type.
        if (fragment instanceof ClickableItem) {
            ClickableItem clickableItem = (ClickableItem) fragment;
            int viewType = clickableItem.getViewType();
            if (viewType > 0) {
                titleBar.setSettingsButton(viewType, clickableItem.getClickListener());
            }
        }
    }
}
