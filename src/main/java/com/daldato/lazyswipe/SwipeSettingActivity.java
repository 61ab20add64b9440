package com.daldato.lazyswipe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.daldato.lazyswipe.adapter.SettingMenuAdapter;
import com.daldato.lazyswipe.adapter.SettingSelectListener;
import com.daldato.lazyswipe.settings.item.SearchBarToggleItem;
import com.daldato.lazyswipe.settings.item.SearchSettingsItem;
import com.daldato.lazyswipe.settings.item.SettingItem;
import com.daldato.lazyswipe.settings.item.ShowOccasionItem;
import com.daldato.lazyswipe.settings.item.SilentAppsItem;
import com.daldato.lazyswipe.settings.item.SwipeToggleItem;
import com.daldato.lazyswipe.settings.item.TipItem;
import com.daldato.lazyswipe.settings.item.TriggerAreaItem;
import com.daldato.lazyswipe.settings.item.TriggerModeItem;
import com.daldato.lazyswipe.utils.StatsReporter;

import java.util.ArrayList;
import java.util.List;

/** The swipe settings page: the list of setting rows that DuSwipeManager.openPanel opens. */
public class SwipeSettingActivity extends Activity implements SettingSelectListener {
    static final String EXTRA_FROM_SWIPE = "from_swipe";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.swipe_setting_layout);
        List<SettingItem> items = new ArrayList<SettingItem>();
        items.add(new SwipeToggleItem(this));
        items.add(new TriggerModeItem(this, true));
        items.add(new TriggerAreaItem(this));
        items.add(new ShowOccasionItem(this));
        items.add(new SilentAppsItem(this));
        items.add(new SearchBarToggleItem(this));
        items.add(new SearchSettingsItem(this));
        items.add(new TipItem(this));
        ((ListView) findViewById(IdResources.setting_menu_list)).setAdapter(new SettingMenuAdapter(this, items, this));
        findViewById(IdResources.title_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String from = getIntent().getBooleanExtra(EXTRA_FROM_SWIPE, false) ? "swipe"
                : LazySwipeManager.getInstance().isFromGuideDialog() ? "guide" : "host";
        LazySwipeManager.getInstance().setFromGuideDialog(false);
        StatsReporter.report(this, "ds_sspk", from);
    }

    @Override
    public void onSelected(int type) {
        StatsReporter.report(this, "ds_ssik", String.valueOf(type));
    }
}
