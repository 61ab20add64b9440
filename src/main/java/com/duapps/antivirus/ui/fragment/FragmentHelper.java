package com.duapps.antivirus.ui.fragment;

/**
 * Start step of the launch screens: loads the splash-ad config before the splash needs it.
 */
public final class FragmentHelper {
    private static final FragmentHelper INSTANCE = new FragmentHelper();

    public static FragmentHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        SplashAdController.getInstance().loadDataChannel();
    }
}
