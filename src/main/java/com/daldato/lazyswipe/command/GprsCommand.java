package com.daldato.lazyswipe.command;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Mobile data switch. The state is the global "mobile_data" setting; switching goes through the
 * connectivity service where the platform allows it, else the data settings screen is opened.
 */
public class GprsCommand extends SettingCommand {
    ContentResolver resolver;
    private final GprsObserver observer;

    public GprsCommand(Context context) {
        super(context);
        resolver = this.context.getContentResolver();
        observer = new GprsObserver(this, new Handler());
    }

    @Override
    public boolean isEnabled() {
        enabled = Settings.Global.getInt(resolver, "mobile_data", 0) == 1;
        return enabled;
    }

    @Override
    public void applyState(boolean enable) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method m = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            m.setAccessible(true);
            m.invoke(cm, enable);
            enabled = enable;
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void toggle() {
        setEnabledInt(isEnabled() ? 0 : 1);
    }

    @Override
    public String getName() {
        return "mobile_data";
    }

    @Override
    public void setListener(CommandListener listener) {
        this.listener = listener;
        observer.register();
    }
}
