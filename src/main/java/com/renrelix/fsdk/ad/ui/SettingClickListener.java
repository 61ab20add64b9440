/*
 * Handles a card header's settings button: the card's settingListener takes precedence, and
 * without one GlobalActions opens settings with code 23.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

import com.renrelix.fsdk.global.GlobalActions;

final class SettingClickListener implements View.OnClickListener {
    final BaseAdCard card;

    SettingClickListener(final BaseAdCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        if (card.settingListener != null) {
            card.settingListener.onAction();
            return;
        }
        GlobalActions.openSettings(23);
    }
}
