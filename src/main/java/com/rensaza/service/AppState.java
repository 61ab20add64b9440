package com.rensaza.service;

import android.app.Activity;
import android.content.Context;

import com.rensaza.service.main.AddTagDetailActivity;

/**
 * The caller-ID SDK's process state: the application context and its screens now shown.
 */
public class AppState {
    private static final AppState INSTANCE = new AppState();
    private Context context;
    private Activity bottomSheetActivity;
    private Activity addTagActivity;
    private Activity add2ContactsActivity;

    public static AppState getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public synchronized Context getContext() {
        return context;
    }

    /** Records the after-call sheet shown now (null when it closes); it also gives the context. */
    public synchronized void setActivity(Activity activity) {
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        bottomSheetActivity = activity;
    }

    public synchronized Activity getBottomSheetActivity() {
        return bottomSheetActivity;
    }

    public synchronized void setAddTagActivity(AddTagDetailActivity activity) {
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        addTagActivity = activity;
    }

    public synchronized Activity getAddTagActivity() {
        return addTagActivity;
    }

    public synchronized void setAdd2ContactsActivity(Activity activity) {
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        add2ContactsActivity = activity;
    }

    public synchronized Activity getAdd2ContactsActivity() {
        return add2ContactsActivity;
    }
}
