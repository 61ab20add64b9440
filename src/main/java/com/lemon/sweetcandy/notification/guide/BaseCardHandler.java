/*
 * Base for card lifecycle handlers; gives each the application context from AppContextHolder at
 * construction.
 */
package com.lemon.sweetcandy.notification.guide;

import android.content.Context;

import com.lemon.sweetcandy.AppContextHolder;

public abstract class BaseCardHandler implements CardLifecycle {

    protected Context context = AppContextHolder.getContext();

}
