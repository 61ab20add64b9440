package com.duapps.antivirus.base;

import android.os.Bundle;

/**
 * A screen with a toolbar: its layout comes from getLayoutId, and the toolbar's back arrow goes
 * back.
 */
public abstract class BaseToolbarActivity extends BaseActivity implements OnNavigateBackListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    protected abstract boolean isFeatureEnabled();

    protected abstract String getPageName();

    @Override
    public void onNavigateBack() {
        onBackPressed();
    }
}
