package com.baidu.scenery.dispatcher;

import android.os.Bundle;

/** Hands an app that left the front to the switch-app popup. */
public class AppExitDispatcher implements AppMonitor.AppExitListener {
    private static final AppExitDispatcher INSTANCE = new AppExitDispatcher();

    public static AppExitDispatcher getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAppExit(String pkg) {
        Bundle extras = new Bundle();
        extras.putString("scener_extra_switchapp_exit_pkgname", pkg);
        SceneryHandler.getInstance().dispatchScene("scenery_switch_app", extras);
    }
}
