/*
 * Base for card items. It supplies the application context from AppContextHolder and stores the
 * type, with no view and no cleanup unless a subclass overrides them.
 */
package com.lemon.sweetcandy.notification.guide;

import android.content.Context;
import android.view.View;

import com.lemon.sweetcandy.AppContextHolder;

public abstract class BaseCardItem implements CardContent {

    protected Context context = AppContextHolder.getContext();
    protected int type;


    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    public View getView() {
        return null;
    }

    @Override
    public void destroy() {
    }
}
