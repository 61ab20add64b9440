package io.presage.interstitial;

import android.view.View;

final class CloseButtonController$CloseClickListener
implements View.OnClickListener {
    CloseButtonController$CloseClickListener(CloseButtonController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // A click closes the ad through the owning activity.
        CloseButtonController.getActivity(this.controller).closeAd();
    }

    final CloseButtonController controller;
}
